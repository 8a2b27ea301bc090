package psd.braccl.eyedoora.Listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Asked to start dragging a view holder.
 */
public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
