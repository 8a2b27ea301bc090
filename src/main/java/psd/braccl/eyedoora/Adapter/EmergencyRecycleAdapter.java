/*
 * Shows emergency contacts, each row with a name and mobile number, and forwards taps to an
 * OnListItemClickListenerEmergency. Each holder records its bound position, and one click handler
 * maps the phone icon, message icon and whole row to action codes 0, 1 and 2, passing the
 * displayed number and the contact at that position.
 */
package psd.braccl.eyedoora.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import psd.braccl.eyedoora.Listener.OnListItemClickListenerEmergency;
import psd.braccl.eyedoora.Model.EmergencyContactListModel;
import psd.braccl.eyedoora.R;

public class EmergencyRecycleAdapter extends RecyclerView.Adapter<EmergencyRecycleAdapter.MyRecyclerHolder> {

    public List<EmergencyContactListModel.EmergencyContact> list;
    public LayoutInflater inflater;
    public OnListItemClickListenerEmergency listener;

    /**
     * Keeps the caller's list itself, so changes to it show only after a notify call; the inflater
     * is built once from the given context.
     */
    public EmergencyRecycleAdapter(Context context, List<EmergencyContactListModel.EmergencyContact> list, OnListItemClickListenerEmergency listener) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(EmergencyRecycleAdapter.MyRecyclerHolder holder, int position) {
        EmergencyContactListModel.EmergencyContact item = list.get(position);
        holder.nameText.setText(item.getContact_name());
        holder.phoneText.setText(item.getMobile_no());
        // onClick reads this stored position to fetch the contact, so it is refreshed on every
        // bind as holders are reused for other rows.
        holder.setPosition(position);

    }

    @Override
    public EmergencyRecycleAdapter.MyRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EmergencyRecycleAdapter.MyRecyclerHolder holder = new EmergencyRecycleAdapter.MyRecyclerHolder(inflater.inflate(R.layout.row_emergency, parent, false));
        return holder;
    }

    public class MyRecyclerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameText;
        public TextView phoneText;

        public ImageView phoneIcon;
        public ImageView messageIcon;
        public LinearLayout itemLayout;

        public int position;

        public MyRecyclerHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tx_name_person);
            phoneText = itemView.findViewById(R.id.tx_phone_number);
            phoneIcon = itemView.findViewById(R.id.im_phone);
            messageIcon = itemView.findViewById(R.id.im_message);
            itemLayout = itemView.findViewById(R.id.lin_parent);
            // All three views share one listener, onClick, which tells them apart by view id.
            phoneIcon.setOnClickListener(this);
            messageIcon.setOnClickListener(this);
            itemLayout.setOnClickListener(this);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The number passed on is the row's text, which onBindViewHolder set from the same
            // contact's getMobile_no(); the second argument is the action code.
            switch (v.getId()) {
                case R.id.im_phone:
                    listener.onCameraListItemClickListener(position, 0, phoneText.getText().toString(), list.get(position));
                    break;
                case R.id.im_message:
                    listener.onCameraListItemClickListener(position, 1, phoneText.getText().toString(), list.get(position));
                    break;
                case R.id.lin_parent:
                    listener.onCameraListItemClickListener(position, 2, phoneText.getText().toString(), list.get(position));
                    break;
            }
        }
    }

}
