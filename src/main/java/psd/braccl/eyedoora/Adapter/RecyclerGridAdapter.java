/*
 * Drives a draggable list of cameras, one row per MyDeviceModel, with play, events, delete,
 * motion, share and setting controls. Each row reads its model from devices and its live
 * connection status from the shared CameraList singleton at the same index, and onItemMove swaps
 * entries in both lists. Binding also asks MyLocalDatabase whether the user is admin of the camera
 * at that index, which decides whether the motion and share controls appear. Taps reach
 * OnListItemClickListener with the row position, an action code and the saved status. Touching the
 * dot handle starts a drag through OnStartDragListener.
 */
package psd.braccl.eyedoora.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.camera.model.CPPCamera;
import com.belnevel.camera.model.CameraList;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;

import psd.braccl.eyedoora.Database.MyLocalDatabase;
import psd.braccl.eyedoora.Listener.ItemTouchHelperAdapter;
import psd.braccl.eyedoora.Listener.ItemTouchHelperViewHolder;
import psd.braccl.eyedoora.Listener.OnListItemClickListener;
import psd.braccl.eyedoora.Listener.OnStartDragListener;
import psd.braccl.eyedoora.Model.MyDeviceModel;
import psd.braccl.eyedoora.R;

public class RecyclerGridAdapter extends RecyclerView.Adapter<RecyclerGridAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Told to start a drag when the handle is pressed.
     */
    public final OnStartDragListener mDragStartListener;

    /**
     * Held by reference; onItemMove and onItemDismiss change it in place.
     */
    public ArrayList<MyDeviceModel> devices;
    public Context context;

    public OnListItemClickListener listener;

    public RecyclerGridAdapter(Context activity, OnStartDragListener dragListener, ArrayList<MyDeviceModel> devices, OnListItemClickListener listener) {
        mDragStartListener = dragListener;
        this.devices = devices;
        this.context = activity;
        this.listener = listener;
    }

    /**
     * Holds one row's views, plus the position and status captured at bind time, which onClick
     * reports.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder, View.OnClickListener {

        public final TextView tv_camera_name;
        public ImageView camera_photo;
        public final ImageView handleView;
        public ImageView isNotificationAvailable;
        public ImageView img_delete,img_motion;
        /**
         * Set from the camera list in onBindViewHolder; it stays null when the camera list has no
         * entry for this row.
         */
        public String status;
        public int position;
        public LinearLayout deleteLayout, motionLayout, eventsLayout, settingLayout,shareLayout;
        public ImageView bt_play_button, online;
        public TextView tv_camera_status, bt_last_status,motion_status;
        public RelativeLayout bt_img_bell;

        public ItemViewHolder(View itemView) {
            super(itemView);
            motion_status = (TextView) itemView.findViewById(R.id.bt_motion_status);

            tv_camera_name = (TextView) itemView.findViewById(R.id.bt_camera_name);
            tv_camera_status = (TextView) itemView.findViewById(R.id.tv_camera_status);
            bt_last_status = (TextView) itemView.findViewById(R.id.bt_last_status);
            handleView = (ImageView) itemView.findViewById(R.id.list_dot);
            camera_photo = (ImageView) itemView.findViewById(R.id.camera_photo);
            online = (ImageView) itemView.findViewById(R.id.online);
            bt_play_button = (ImageView) itemView.findViewById(R.id.bt_play_button);
            bt_img_bell = (RelativeLayout) itemView.findViewById(R.id.bel_rel);
            ImageView bt_img_bell1= (ImageView) itemView.findViewById(R.id.bt_img_bell);
            isNotificationAvailable= (ImageView) itemView.findViewById(R.id.imagecount);
            img_delete = (ImageView) itemView.findViewById(R.id.bt_img_delete);
            img_motion = (ImageView) itemView.findViewById(R.id.bt_img_motion);
            deleteLayout = (LinearLayout) itemView.findViewById(R.id.lldelete);
            motionLayout = (LinearLayout) itemView.findViewById(R.id.llmotion);
            eventsLayout = (LinearLayout) itemView.findViewById(R.id.llevents);
            shareLayout=(LinearLayout) itemView.findViewById(R.id.layoutShareDevice);
            ImageView shareDevice= (ImageView) itemView.findViewById(R.id.shareDevice);

            settingLayout = (LinearLayout) itemView.findViewById(R.id.llsetting);
            ImageView bt_img_setting = (ImageView) itemView.findViewById(R.id.bt_img_setting);

            // Play and photo both report action 1; all seven handlers go to onClick below.
            bt_play_button.setOnClickListener(this);
            camera_photo.setOnClickListener(this);

            eventsLayout.setOnClickListener(this);
            deleteLayout.setOnClickListener(this);
            motionLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            settingLayout.setOnClickListener(this);
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Sends the position and status saved during bind, not values read at tap time.
         */
        @Override
        public void onClick(View v) {

            // second argument: 1 play, 2 events, 3 delete, 4 motion, 5 share, 6 setting
            switch (v.getId()) {
                case R.id.bt_play_button:
                    listener.onCameraListItemClickListener(position, 1,status);
                    break;
                case R.id.camera_photo:
                    listener.onCameraListItemClickListener(position, 1,status);
                    break;

                case R.id.llevents:
                    listener.onCameraListItemClickListener(position, 2,status);
                    break;
                case R.id.layoutShareDevice:
                    listener.onCameraListItemClickListener(position, 5,status);
                    break;

                case R.id.llsetting:
                    listener.onCameraListItemClickListener(position, 6,status);
                    break;
                case R.id.llmotion:
                    listener.onCameraListItemClickListener(position, 4,status);
                    break;
                case R.id.lldelete:
                    listener.onCameraListItemClickListener(position, 3,status);
                    break;

                default:
                    break;
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onItemSelected() {
            // Highlights the row while it is being dragged.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            // Zero is a fully transparent colour, which clears the highlight.
            itemView.setBackgroundColor(0);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not used.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.seemo_homepage_m, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {


        MyDeviceModel model = devices.get(position);
        String camera_name =model.getDevice_name();
        holder.tv_camera_name.setText(camera_name);

        // Saved so the click handler can report this row.
        holder.setPosition(position);
        try {
            // Opened on each bind and closed in the finally below, even if the lookup throws.
            MyLocalDatabase database = new MyLocalDatabase(context);
            database.open();
            try {

            // As a side effect, this sets the shared selected camera to this row's entry, so after
            // binding it points at whichever row was bound last. The isAdmin check reads that
            // camera's UID.
            CameraList.getInstance().setSelectCamera(CameraList.getInstance()._cameraList.get(position));

            boolean isAdmin = database.isAdmin(CameraList.getInstance().getSelectCamera().getUID());
            // Each branch sets visibility explicitly because holders are reused: a row hidden for
            // a non-admin camera must be shown again when it is rebound to an admin one.
            if (isAdmin) {
                holder.img_motion.setVisibility(View.VISIBLE);
                holder.motionLayout.setVisibility(View.VISIBLE);
                holder.shareLayout.setVisibility(View.VISIBLE);

                // Only the string "0" shows the disabled icon; null or any other value shows the
                // enabled one.
                if (model.getMotion_status()!=null&&model.getMotion_status().equals("0"))
                {
                    // The themed getDrawable overload needs API 21 (LOLLIPOP); older devices use
                    // the plain overload.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        holder.img_motion.setImageDrawable(context.getResources().getDrawable(R.drawable.motio_disable, context.getTheme()));
                    }else {

                        holder.img_motion.setImageDrawable(context.getResources().getDrawable(R.drawable.motio_disable));

                    }
                }else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        holder.img_motion.setImageDrawable(context.getResources().getDrawable(R.drawable.motion_enable, context.getTheme()));
                    }else {

                        holder.img_motion.setImageDrawable(context.getResources().getDrawable(R.drawable.motion_enable));

                    }
                }


            } else {
                // INVISIBLE keeps the motion control's space in the row, while GONE removes the
                // share control's space.
                holder.motionLayout.setVisibility(View.INVISIBLE);
                holder.shareLayout.setVisibility(View.GONE);
            }

            } finally {
                database.close();
            }

            // These texts and the drag handle are set only if nothing above threw; for example, a
            // camera list shorter than devices skips them.
            holder.tv_camera_status.setText(model.getDevice_status());
            holder.bt_last_status.setText(model.getLast_snapshot_date_time());

            holder.handleView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Starts a drag on the first touch of the handle; returning false leaves the
                    // event unconsumed.
                    if (MotionEventCompat.getActionMasked(event) ==
                            MotionEvent.ACTION_DOWN) {
                        mDragStartListener.onStartDrag(holder);
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            // The exception is printed and binding carries on with the steps below.
            e.printStackTrace();
        }

        // The bounds check lets a shorter camera list leave the model's status in place; when an
        // entry exists, its live status replaces the text set above.
        if (position < CameraList.getInstance()._cameraList.size()) {
            CPPCamera cppCamera = CameraList.getInstance()._cameraList.get(position);

            holder.tv_camera_status.setText(cppCamera.getStatus());
            holder.setStatus(cppCamera.getStatus());
            setStatus(holder.online, cppCamera.getStatus());
        }

        // A blank snapshot path clears any earlier load and shows the default picture. A null
        // path throws, because this line is outside the try.
        if (model.getDevice_last_snap().trim().length()>0){
            // A failed load shows the default picture.
            Glide.with(context).load(model.getDevice_last_snap()).centerCrop().error(R.drawable.default_new).into(holder.camera_photo);
        } else {
            // Cancels any pending load for this reused view, so a late result cannot replace the
            // default picture.
            Glide.clear(holder.camera_photo);
            holder.camera_photo.setImageResource(R.drawable.default_new);
        }



        // A null or non-numeric count throws NumberFormatException, since this line is outside the
        // try.
        int notificationCount= Integer.parseInt(model.getDevice_total_notification());
        // Any count above zero shows the badge; zero or a negative count hides it.
        if (notificationCount>0)
        {
            holder.isNotificationAvailable.setVisibility(View.VISIBLE);
        }else{
            holder.isNotificationAvailable.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        // Reports one row fewer than devices holds, so the last entry is never bound.
        return devices.size() - 1;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        // Swaps the two entries in devices, and in the camera list when both exist there, and
        // reports it as a move.
        Collections.swap(devices, fromPosition, toPosition);
        if (fromPosition < CameraList.getInstance()._cameraList.size() && toPosition < CameraList.getInstance()._cameraList.size()) {
            Collections.swap(CameraList.getInstance()._cameraList, fromPosition, toPosition);
        }
        notifyItemMoved(fromPosition, toPosition);
        // Returns true to report the move as applied.
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Only devices shrinks; the shared camera list is left as it is.
        devices.remove(position);
        notifyItemRemoved(position);
    }




    /**
     * Maps a connection status string to the online indicator icon; two pairs of statuses share an
     * icon.
     */
    public void setStatus(ImageView image, String status) {
        // A null status throws, because switching on a String calls its hashCode. An unlisted
        // status leaves the earlier icon, which on a reused row may be another camera's.
        switch (status) {
            case "Connecting":
                image.setImageResource(R.drawable.seemo_connecting);
                break;

            case "Online":
                image.setImageResource(R.drawable.online);
                break;
            case "Offline":
                image.setImageResource(R.drawable.offline);
                break;



            case "Connect Failed":
            case "Timeout":
                image.setImageResource(R.drawable.time_out);
                break;


            case "Wrong Password":
            case "Unknown Device":
                image.setImageResource(R.drawable.wrong_passward);
                break;




            default:
                break;
        }
    }



    private String getIfLessThenTen(int value) {


        String result;
        if (value < 10) {
            result = "0" + value;
        } else if (value < 100) {
            result = value + "";
        } else {
            result = 99 + "" + "+";
        }


        return result;
    }


}
