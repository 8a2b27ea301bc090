/*
 * Shows a device event timeline of snapshots, recordings and messages, and opens a viewer when a
 * row is tapped. Each bind picks the icon, title and preview from the item's file type. A tap
 * copies the matching list from GlobalData into Values.mTimeLineItemList and starts
 * TouchImageSingle for snapshots or StockVideoActivity_M for recordings, with a start position.
 * The adapter position is used as an index into the GlobalData list that matches filterType, and
 * filterType also decides how the viewer's position is worked out.
 */
package psd.braccl.eyedoora.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Listener.OnListItemClickListener;
import psd.braccl.eyedoora.Model.DeviceTimeLineModel;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.StockPlayer.StockVideoActivity_M;
import psd.braccl.eyedoora.Temp.Values;
import psd.braccl.eyedoora.TouchImageSingle;

public class EventTimeLineAdapter extends RecyclerView.Adapter<EventTimeLineAdapter.MyViewHolder> {

    public ArrayList<DeviceTimeLineModel> items;
    public Context context;
    public String filterType;

    /**
     * The click listener argument is not stored; row taps are handled by the listener set in
     * onBindViewHolder.
     */
    public EventTimeLineAdapter(ArrayList<DeviceTimeLineModel> items, Context context, OnListItemClickListener onListitemClickListener, String filterType) {
        this.items = items;
        this.context = context;
        this.filterType = filterType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final DeviceTimeLineModel model = items.get(position);
        String file_type = model.getFile_type();
        // Capitalises the first letter for display, so "recording" becomes "Recording";
        // substring(0, 1) needs a type of at least one character.
        file_type =file_type.substring(0, 1).toUpperCase() + file_type.substring(1);
        holder.dateTime_type.setText(model.getTaken_time());
        holder.button_type.setText(model.getDevice_name());
        // "motion" and "dorebell" share the motion icon. Before Lollipop the getDrawable overload
        // without a theme is used, because the themed overload exists only from API 21.
        if (model.getFile_type().equals("motion") || model.getFile_type().equals("dorebell")) {
           holder.button_type.setText(model.getDevice_name());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                holder.eventTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.event_motion));
            } else {
                holder.eventTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.event_motion, context.getTheme()));
            }
        } else if (model.getFile_type().equals("recording")) {
          holder.button_type.setText(model.getDevice_name());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                holder.eventTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.event_video));
            } else {
                holder.eventTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.event_video, context.getTheme()));
            }
        } else if (model.getFile_type().equals("message")) {
           holder.button_type.setText(model.getDevice_name());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                holder.eventTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.event_msg));
            } else {
                holder.eventTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.event_msg, context.getTheme()));
            }
        }

        // Messages hide the image area, show their text, and use the capitalised type as the
        // title. Snapshots load file_url without a play button, and recordings show a placeholder
        // image with the play button.
        if (model.getFile_type().equals("message")) {
            holder.imageLayout.setVisibility(View.GONE);
            holder.messageText.setVisibility(View.VISIBLE);
            holder.messageText.setText(model.getMessage());
            holder.device_name.setText(file_type);
        } else {
            holder.imageLayout.setVisibility(View.VISIBLE);
            holder.messageText.setVisibility(View.GONE);
            if (model.getFile_type().equals("motion") || model.getFile_type().equals("dorebell")) {
                holder.device_name.setText("Snapshot");
                // INVISIBLE rather than GONE keeps the play button's space in the layout.
                holder.playButton.setVisibility(View.INVISIBLE);
                Picasso.with(context).load(model.getFile_url()).into(holder.cameraPhoto);
            } else if (model.getFile_type().equals("recording")) {
                holder.device_name.setText(file_type);
                holder.playButton.setVisibility(View.VISIBLE);
                Picasso.with(context).load(R.drawable.default_new).into(holder.cameraPhoto);
            }
        }

        // A new listener is set on every bind so that it captures this row's model and position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Under "ALL" the position indexes GlobalData.mItemList, and indexOf finds the
                // same object in the type-specific list. If row 2 is the first motion item, the
                // viewer opens at position 0.
                if (filterType.equals("ALL")) {
                    if (model.getFile_type().equals("motion") || model.getFile_type().equals("dorebell")) {
                        Intent intent = new Intent(context, TouchImageSingle.class);
                        intent.putExtra("url", GlobalData.mItemList.get(position).getFile_url());
                        intent.putExtra("position", GlobalData.mItemList_motion.indexOf(GlobalData.mItemList.get(position)));
                        // The viewer receives its items through Values.mTimeLineItemList, which is
                        // cleared and refilled before each launch so it holds only the matching
                        // type.
                        Values.mTimeLineItemList.clear();
                        Values.mTimeLineItemList.addAll(GlobalData.mItemList_motion);
                        // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a context that is not
                        // an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if (model.getFile_type().equals("recording")) {
                        Intent intent = new Intent(context, StockVideoActivity_M.class);
                        intent.putExtra("position", GlobalData.mItemList_doorbell.indexOf(GlobalData.mItemList.get(position)));
                        intent.putExtra("type", false);
                        Values.mTimeLineItemList.clear();
                        Values.mTimeLineItemList.addAll(GlobalData.mItemList_doorbell);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } else if (filterType.equals("Snapshot")) {
                    if (model.getFile_type().equals("motion") || model.getFile_type().equals("dorebell")) {
                        Intent intent = new Intent(context, TouchImageSingle.class);
                        intent.putExtra("url", GlobalData.mItemList_motion.get(position).getFile_url());
                        intent.putExtra("position", position);
                        Values.mTimeLineItemList.clear();
                        Values.mTimeLineItemList.addAll(GlobalData.mItemList_motion);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } else if (filterType.equals("recording")) {
                    if (model.getFile_type().equals("recording")) {
                        Intent intent = new Intent(context, StockVideoActivity_M.class);
                        intent.putExtra("position", position);
                        intent.putExtra("type", false);
                        Values.mTimeLineItemList.clear();
                        Values.mTimeLineItemList.addAll(GlobalData.mItemList_doorbell);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public EventTimeLineAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_row_new, parent, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView dateTime_type, device_name, button_type, isDownload, messageText;
        public RelativeLayout imageLayout;
        public ImageView cameraPhoto, playButton;
        public ImageView  eventTypeIcon;


        /**
         * deviceIcon, downloadIcon and downloadLayout are looked up only as locals and are not
         * kept in fields.
         */
        public MyViewHolder(View view) {
            super(view);

            dateTime_type = view.findViewById(R.id.date_name);
            device_name = view.findViewById(R.id.device_name);
            button_type = view.findViewById(R.id.button_type);
            isDownload = view.findViewById(R.id.isDownloaded);
            messageText = view.findViewById(R.id.messgae);
            ImageView deviceIcon = view.findViewById(R.id.device_icon);
            ImageView downloadIcon = view.findViewById(R.id.download_icon);

            cameraPhoto = view.findViewById(R.id.camera_photo);
            playButton = view.findViewById(R.id.bt_play_button);
            LinearLayout downloadLayout = view.findViewById(R.id.downloadLayout);

            imageLayout = view.findViewById(R.id.image_layout);
          eventTypeIcon=view.findViewById(R.id.ivEventType);

        }
    }
}
