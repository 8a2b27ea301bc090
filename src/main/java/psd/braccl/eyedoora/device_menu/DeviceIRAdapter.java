/*
 * Lists DeviceIR items in a RecyclerView, each row showing the item's title and a checkbox driven
 * by its selection flag. onCreateViewHolder inflates a row, and onBindViewHolder copies the title
 * and flag into it on every bind. User taps on a checkbox are reported as adapter positions to the
 * listener; the list the caller passed in is used directly and is never modified here.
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

public class DeviceIRAdapter extends RecyclerView.Adapter<DeviceIRAdapter.ViewHolder> {


    public Context context;
    public List<DeviceIR> deviceIRList;

    public DeviceIRListener listener;

    public interface DeviceIRListener{

        void onDeviceIRClickListener(int position);
    }

    public DeviceIRAdapter(Context context, List<DeviceIR> deviceIRList) {
        this.context = context;
        this.deviceIRList = deviceIRList;
    }

    @Override
    public int getItemCount() {
        return deviceIRList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        //Get the IR Item From The List And Bind it With the Created Views
        DeviceIR deviceIR = deviceIRList.get(position);

        // A null entry returns early and leaves the recycled row showing its previous contents.
        if (deviceIR == null) {
            return;
        }


        viewHolder.titleTextView.setText(deviceIR.getDeviceIRTitle());

        // Setting the box in both branches keeps recycled rows from showing another item's state;
        // the call also reaches the change listener.
        if(deviceIR.getDeviceIRIsSelected() == 1){

            viewHolder.deviceIRCheckBox.setChecked(true);
        }else {

            viewHolder.deviceIRCheckBox.setChecked(false);
        }

    }



    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {

        //Get the Context and Inflate the IR Item Layout
        Context context = viewGroup.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        View view = layoutInflater.inflate(R.layout.device_ir_single, viewGroup, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleTextView;
        public CheckBox deviceIRCheckBox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.tvIRTitle);
            deviceIRCheckBox = itemView.findViewById(R.id.deviceIRCheckBox);

            deviceIRCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                    // Lets through only changes made by a user touch, so setChecked during binding
                    // does not report a click.
                    if (buttonView.isPressed()) {

                        if (listener != null){

                            // The listener must flip isSelected on the item and notify the adapter
                            // itself, or the next bind reverts the box. getAdapterPosition may
                            // return RecyclerView.NO_POSITION (-1) for a row being removed.
                            listener.onDeviceIRClickListener(getAdapterPosition());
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
     * Replaces any earlier listener; with none set, taps toggle only the checkbox on screen.
     */
    public void setDeviceIRListClickListener(DeviceIRListener listener){

        this.listener = listener;
    }

}
