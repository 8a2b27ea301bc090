/*
 * Shows a list of DeviceMenu entries in a RecyclerView, each as a single text row whose colour
 * follows the entry's colour flag. Rows are inflated once per holder and then rebound with name
 * and colour. Taps on the title text are forwarded as adapter positions to the listener set
 * through setDeviceMenuClickListener. The adapter keeps the caller's list reference, so changing a
 * flag and notifying the adapter redraws that row's colour.
 */
package psd.braccl.eyedoora.device_menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import psd.braccl.eyedoora.R;

public class DeviceMenuAdapter extends RecyclerView.Adapter<DeviceMenuAdapter.ViewHolder> {

    public Context context;
    public List<DeviceMenu> deviceMenuList;

    public DeviceMenuClickListener clickListener;

    public interface DeviceMenuClickListener{

        void onDeviceMenuClickListener(int position);
    }


    public DeviceMenuAdapter(Context context, List<DeviceMenu> deviceMenuList) {
        this.context = context;
        this.deviceMenuList = deviceMenuList;
    }

    @Override
    public int getItemCount() {
        return deviceMenuList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        //Get the Menu Item From The List And Bind it With the Created Views
        DeviceMenu deviceMenu = deviceMenuList.get(position);

        // A null entry returns early, so a recycled row keeps its previous name and colour.
        if (deviceMenu == null) {

            return;
        }


        viewHolder.titleTextView.setText(deviceMenu.getDeviceMenuName());

        int isColor = deviceMenu.getIsColor();
        // Colour is set in both branches on every bind, so a recycled row never carries another
        // entry's colour. The colours come through the constructor's context field, not the parent
        // view's context.
        if(isColor == 1){


            viewHolder.titleTextView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.device_menu_color_pressed, null));

        }else {

            viewHolder.titleTextView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.device_menu_normal_pressed, null));

        }

    }



    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {

        //Get the Context and Inflate the Menu Layout
        Context context = viewGroup.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        View view = layoutInflater.inflate(R.layout.device_menu_single_item, viewGroup, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleTextView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.tvDeviceMenuTitle);
            // Only the title view is clickable, so a tap elsewhere in the row produces no
            // callback.
            titleTextView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {


            if(clickListener != null){

                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row is being
                // removed when tapped.
                clickListener.onDeviceMenuClickListener(getAdapterPosition());

            }
        }
    }



    public void setDeviceMenuClickListener(DeviceMenuClickListener clickListener){

        this.clickListener = clickListener;
    }

}
