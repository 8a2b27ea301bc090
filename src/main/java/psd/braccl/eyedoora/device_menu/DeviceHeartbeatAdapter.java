/*
 * Shows DeviceHeartbeat items in a RecyclerView, one row per item with its title and a checkbox
 * that mirrors the selection flag. Rows are inflated per holder and refilled on every bind from
 * the list the caller passed in, which is held by reference, not copied. A user tap on a checkbox
 * sends the row position to the registered listener, which is responsible for updating the item
 * and notifying the adapter.
 */
package psd.braccl.eyedoora.device_menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import psd.braccl.eyedoora.R;

public class DeviceHeartbeatAdapter extends RecyclerView.Adapter<DeviceHeartbeatAdapter.ViewHolder>  {

    public Context context;
    public List<DeviceHeartbeat> deviceHeartbeatList;

    public DeviceHeartbeatListener listener;

    public interface DeviceHeartbeatListener{

        void onDeviceHeartbeatClickListener(int position);
    }
    public DeviceHeartbeatAdapter(Context context, List<DeviceHeartbeat> deviceHeartbeatList) {
        this.context = context;
        this.deviceHeartbeatList = deviceHeartbeatList;
    }

    @Override
    public int getItemCount() {
        return deviceHeartbeatList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        //Get the Heartbeat Item From The List And Bind it With the Created Views
        DeviceHeartbeat deviceHeartbeat = deviceHeartbeatList.get(position);

        // A null entry skips binding, so the recycled row keeps the title and check state it last
        // showed.
        if (deviceHeartbeat == null) {

            return;
        }


        viewHolder.titleTextView.setText(deviceHeartbeat.getDeviceHeartbeatTitle());

        // Setting the box in both branches stops recycled rows from carrying another item's state;
        // this call also triggers the change listener.
        if(deviceHeartbeat.getDeviceHeartbeatIsSelected() == 1){

            viewHolder.deviceHeartbeatCheckBox.setChecked(true);
        }else {

            viewHolder.deviceHeartbeatCheckBox.setChecked(false);
        }

    }



    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {

        //Get the Context and Inflate the Heartbeat Item Layout
        Context context = viewGroup.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        View view = layoutInflater.inflate(R.layout.device_heartbeat_single, viewGroup, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleTextView;
        public CheckBox deviceHeartbeatCheckBox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.tvIRTitle);
            deviceHeartbeatCheckBox = itemView.findViewById(R.id.deviceHeartBeatCheckBox);

            deviceHeartbeatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                    // Filters out the listener calls caused by setChecked during binding, because
                    // only a real touch leaves the button pressed.
                    if (buttonView.isPressed()) {

                        if (listener != null){

                            // The item's isSelected is not touched here; unless the listener
                            // updates it and notifies the adapter, scrolling the row back restores
                            // the old state. The position can be RecyclerView.NO_POSITION (-1)
                            // during removal.
                            listener.onDeviceHeartbeatClickListener(getAdapterPosition());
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
     * Replaces any previous listener; without one, taps toggle only the on-screen checkbox.
     */
    public void setDeviceHeartbeatListClickListener(DeviceHeartbeatListener listener){

        this.listener = listener;
    }

}
