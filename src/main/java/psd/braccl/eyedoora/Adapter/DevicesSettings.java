/*
 * Lists devices in a RecyclerView, one row per device, with a single TextView that setValue fills
 * with the device name and core id joined by a hyphen. The adapter owns the item list. addAll and
 * addItem extend that list, replace swaps in the caller's list, and each of them tells the
 * RecyclerView what changed.
 */
package psd.braccl.eyedoora.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import psd.braccl.eyedoora.Model.ModelDeviceSettings;
import psd.braccl.eyedoora.R;

public class DevicesSettings extends RecyclerView.Adapter<DevicesSettings.HypedArtistHolder> {

    public ArrayList<ModelDeviceSettings> items;
    public Context context;


    public DevicesSettings(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }


    @Override
    public DevicesSettings.HypedArtistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.row_devices_settings, parent, false);
        return new HypedArtistHolder(view);
    }

    @Override
    public void onBindViewHolder(DevicesSettings.HypedArtistHolder artistHolder, int i) {
        ModelDeviceSettings item = items.get(i);
        setValue(artistHolder, item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class HypedArtistHolder extends RecyclerView.ViewHolder {

        public TextView name;


        public HypedArtistHolder(View itemView) {
            super(itemView);
            name          = (TextView)  itemView.findViewById(R.id.tx_device_name);

        }


        public void setName(String n){
            name.setText(n);
        }


    }

    public void addAll(ArrayList<ModelDeviceSettings> items) {
        if(items == null)
            throw new NullPointerException("The items cannot be null");

        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItem(ModelDeviceSettings item) {
        this.items.add(item);
        // After the add the new item is last, so its index is size minus one: with 3 items the row
        // is announced at index 3. Only that row is animated in and the others are not rebound.
        notifyItemInserted(getItemCount()-1);
    }

    public void replace(ArrayList<ModelDeviceSettings> modelCheckNameUidList) {
        // The caller's list is kept rather than copied, so later changes made to it show up on the
        // next notify.
        this.items = modelCheckNameUidList;
        notifyDataSetChanged();
    }


    /**
     * Example: name "Front" and core id 12 show as "Front-12". A null part is printed as the word
     * null by string concatenation.
     */
    public void setValue(HypedArtistHolder holder, ModelDeviceSettings item){
        holder.setName(item.getDevice_name()+"-"+item.getDevice_core_id());
    }


}
