/*
 * Adapter operations a drag helper calls: onRowMoved with from and to positions, and onRowSelected
 * and onRowClear when a row is picked up and dropped.
 */
package psd.braccl.eyedoora.DragAndDrop;

public interface ItemTouchHelperContract {

    void onBindViewHolder(RecyclerAdapter.MyViewHolder holder, int position);

    void onRowMoved(int fromPosition, int toPosition);

    void onRowSelected(RecyclerAdapter.MyViewHolder holder);

    void onRowClear(RecyclerAdapter.MyViewHolder holder);
}
