/*
 * Shows a list of strings, one per row, in a picker layout. Tapping a row smooth-scrolls the
 * RecyclerView given at construction to that row's index. swapData replaces the backing list and
 * redraws every row.
 */
package psd.braccl.eyedoora.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import psd.braccl.eyedoora.R;

public class PickerAdapter
        extends RecyclerView.Adapter<PickerAdapter.TextVH> {

    public List<String> dataList;
    public Context context;
    /**
     * May be null, in which case taps do nothing.
     */
    public RecyclerView recyclerView;


    public class TextVH extends RecyclerView.ViewHolder {
        public TextView pickerItem;

        public TextVH(View itemView) {
            super(itemView);
            pickerItem = (TextView) itemView.findViewById(R.id.picker_item);
        }
    }

    public PickerAdapter(Context context, List<String> dataList, RecyclerView recyclerView) {
        this.context = context;
        this.dataList = dataList;
        this.recyclerView = recyclerView;
    }


    public void swapData(List<String> data) {


        // Keeps the given list itself; a null list makes getItemCount throw.
        dataList = data;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public PickerAdapter.TextVH
    onCreateViewHolder(ViewGroup viewGroup, int index) {

        // The second parameter is the view type; every row uses the same layout.
        View item = LayoutInflater.from(context)
                .inflate(R.layout.picker_layout_time, viewGroup, false);
        PickerAdapter.TextVH holder = new PickerAdapter.TextVH(item);
        return holder;

    }


    @Override
    public void onBindViewHolder(PickerAdapter.TextVH viewHolder, final int index) {
        viewHolder.pickerItem.setText(dataList.get(index));
        viewHolder.pickerItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerView != null) {
                    // The index is the one captured when this row was bound.
                    recyclerView.smoothScrollToPosition(index);
                }
            }
        });


    }
}
