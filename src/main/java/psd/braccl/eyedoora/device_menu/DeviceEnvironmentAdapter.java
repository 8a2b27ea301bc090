/*
 * Feeds a list of DeviceEnvironment items to a RecyclerView, one row per item with its title and a
 * checkbox that reflects the item's selection flag. onCreateViewHolder inflates the rows and
 * onBindViewHolder fills them. The adapter keeps the caller's list reference without copying it,
 * so the caller's later edits show after a notify call. When the user taps a checkbox, the
 * registered listener receives the row's adapter position, but the adapter itself never changes
 * the item's flag.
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

public class DeviceEnvironmentAdapter extends RecyclerView.Adapter<DeviceEnvironmentAdapter.ViewHolder> {

    public Context context;
    public List<DeviceEnvironment> deviceEnvironmentList;

    public DeviceEnvironmentListener listener;

    public interface DeviceEnvironmentListener{

        void onDeviceEnvironmentClickListener(int position);
    }
    public DeviceEnvironmentAdapter(Context context, List<DeviceEnvironment> deviceEnvironmentList) {
        this.context = context;
        this.deviceEnvironmentList = deviceEnvironmentList;
    }

    @Override
    public int getItemCount() {
        return deviceEnvironmentList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        //Get the Environment Item From The List And Bind it With the Created Views
        DeviceEnvironment deviceEnvironment = deviceEnvironmentList.get(position);

        // A null entry returns early, leaving a recycled row showing the text and check state it
        // last displayed.
        if (deviceEnvironment == null) {

            return;
        }


        viewHolder.titleTextView.setText(deviceEnvironment.getDeviceEnvironmentTitle());

        // Both branches call setChecked so a recycled row never keeps another item's state; this
        // also fires the change listener set in the ViewHolder.
        if(deviceEnvironment.getDeviceEnvironmentIsSelected() == 1){

            viewHolder.deviceEnvironmentCheckBox.setChecked(true);
        }else {

            viewHolder.deviceEnvironmentCheckBox.setChecked(false);
        }

    }



    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {

        //Get the Context and Inflate the Environment Item Layout
        Context context = viewGroup.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        View view = layoutInflater.inflate(R.layout.device_environment_single, viewGroup, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleTextView;
        public CheckBox deviceEnvironmentCheckBox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.tvEnvironmentTitle);
            deviceEnvironmentCheckBox = itemView.findViewById(R.id.deviceEnvironmentCheckBox);

            deviceEnvironmentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                    // isPressed is true only during a user touch, so programmatic setChecked calls
                    // made while binding do not reach the listener.
                    if (buttonView.isPressed()) {

                        if (listener != null){

                            // Only the position is passed. The listener must update isSelected in
                            // the list and notify the adapter, or a later rebind restores the old
                            // check state. getAdapterPosition can return RecyclerView.NO_POSITION
                            // (-1) while the row is being removed.
                            listener.onDeviceEnvironmentClickListener(getAdapterPosition());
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
     * Replaces any earlier listener; with none set, a checkbox tap changes only the box on screen.
     */
    public void setDeviceEnvironmentListClickListener(DeviceEnvironmentListener listener){

        this.listener = listener;
    }

}
