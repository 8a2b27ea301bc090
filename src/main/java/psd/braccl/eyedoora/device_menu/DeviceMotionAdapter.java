/*
 * Binds DeviceMotion items to a RecyclerView, one row per item with the item's title and a
 * checkbox that reflects its selection flag. Holders are inflated in onCreateViewHolder and
 * refilled from the caller's list, held by reference, on each bind. Checkbox taps made by the user
 * report the row's adapter position to the listener registered through setDeviceMenuClickListener;
 * the adapter never changes the item's flag itself.
 */
package psd.braccl.eyedoora.device_menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import psd.braccl.eyedoora.R;

public class DeviceMotionAdapter extends RecyclerView.Adapter<DeviceMotionAdapter.ViewHolder>  {


    public Context context;
    public List<DeviceMotion> deviceMotionList;

    public DeviceMotionListener listener;

    public interface DeviceMotionListener{

        void onDeviceMotionClickListener(int position);
    }
    public DeviceMotionAdapter(Context context, List<DeviceMotion> deviceMotionList) {
        this.context = context;
        this.deviceMotionList = deviceMotionList;
    }

    @Override
    public int getItemCount() {
        return deviceMotionList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        //Get the Motion Item From The List And Bind it With the Created Views
        DeviceMotion deviceMotion = deviceMotionList.get(position);

        // A null entry returns early, leaving a recycled row with the title and check state it
        // last displayed.
        if (deviceMotion == null) {

            return;
        }


        viewHolder.titleTextView.setText(deviceMotion.getDeviceMotionTitle());

        // Setting the box in both branches keeps recycled rows consistent; the call also fires the
        // checkbox's change listener.
        if(deviceMotion.getDeviceMotionIsSelected() == 1){

            viewHolder.deviceMotionCheckBox.setChecked(true);
        }else {

            viewHolder.deviceMotionCheckBox.setChecked(false);
        }

    }



    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {

        //Get the Context and Inflate the Motion Item Layout
        Context context = viewGroup.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        View view = layoutInflater.inflate(R.layout.device_motion_single, viewGroup, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleTextView;
        public CheckBox deviceMotionCheckBox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.tvMotonTitle);
            deviceMotionCheckBox = itemView.findViewById(R.id.deviceMotionCheckBox);
            LinearLayout ll = itemView.findViewById(R.id.motionLL);

            deviceMotionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                    // Only a user touch leaves the button pressed, so changes made by setChecked
                    // while binding are ignored here.
                    if (buttonView.isPressed()) {

                        if (listener != null){

                            // The listener must update isSelected and notify the adapter, or the
                            // old state returns on the next bind. The position may be
                            // RecyclerView.NO_POSITION (-1) for a row being removed.
                            listener.onDeviceMotionClickListener(getAdapterPosition());
                        }
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {


        }
    }


    /**
     * Replaces any earlier listener; with none registered, taps change only the checkbox shown.
     */
    public void setDeviceMenuClickListener(DeviceMotionListener listener){

        this.listener = listener;
    }

}
