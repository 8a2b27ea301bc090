/*
 * Shows a list of cameras as rows of device names and lets the touch callbacks of
 * ItemTouchHelperContract reorder them. Each move shifts the dragged camera within the adapter's
 * list by adjacent swaps, raises a moved flag and notifies the RecyclerView. It then copies the
 * new order into the shared CameraList singleton so that other code sees the same order.
 */
package psd.braccl.eyedoora.DragAndDrop;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.camera.model.CPPCamera;
import com.belnevel.camera.model.CameraList;

import java.util.ArrayList;
import java.util.Collections;

import psd.braccl.eyedoora.R;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> implements ItemTouchHelperContract
{

    public ArrayList<CPPCamera> cameras;
    /**
     * The first row move sets this to "1", and nothing here resets it, so it tells whether the
     * order was ever changed.
     */
    public String movedFlag="0";

    public RecyclerAdapter(ArrayList<CPPCamera> cameras)
    {
        this.cameras =cameras;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_drag_drop, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position)
    {
        holder.mTitle.setText(String.valueOf(cameras.get(position).getDevice_name()));
    }

    @Override
    public int getItemCount()
    {
        return cameras.size();
    }

    @Override
    public void onRowMoved(int fromPosition, int toPosition)
    {
        movedFlag="1";
        // Adjacent swaps shift the dragged item one slot at a time: moving 0 to 2 swaps (0,1) then
        // (1,2), so [A,B,C] becomes [B,C,A], with B and C each moving up one.
        if(fromPosition<toPosition)
        {
            for(int i=fromPosition; i<toPosition; i++)
            {
                Collections.swap(cameras,i,i+1);
            }
        }
        else
        {
            for(int i=fromPosition; i>toPosition; i--)
            {
                Collections.swap(cameras,i,i-1);
            }
        }
        notifyItemMoved(fromPosition,toPosition);

        // The singleton list is rebuilt from the whole reordered list after every move, replacing
        // its previous contents.
        CameraList.getInstance()._cameraList.clear();
        CameraList.getInstance()._cameraList.addAll(cameras);

    }

    @Override
    public void onRowSelected(MyViewHolder holder)
    {
        holder.rowView.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onRowClear(MyViewHolder holder)
    {
        holder.rowView.setBackgroundColor(Color.WHITE);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public TextView mTitle;
        public View rowView;
        public MyViewHolder(View itemView)
        {
            super(itemView);
            rowView =  itemView;
            mTitle =itemView.findViewById(R.id.text);
        }
    }
}
