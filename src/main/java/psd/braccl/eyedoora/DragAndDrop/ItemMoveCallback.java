/*
 * Adapts ItemTouchHelper to ItemTouchHelperContract. Rows can be dragged up or down after a long
 * press, swiping is off, and each move, pick-up and drop is passed to the contract. onMove always
 * returns true, so the helper accepts every move and the contract decides how the data changes.
 * Pick-up and drop reach the contract only for RecyclerAdapter.MyViewHolder holders.
 */
package psd.braccl.eyedoora.DragAndDrop;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemMoveCallback extends ItemTouchHelper.Callback {

    public final ItemTouchHelperContract mAdapter;

    public ItemMoveCallback(ItemTouchHelperContract adapter) {
        mAdapter = adapter;
    }
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // With no LEFT or RIGHT flags, drags move only vertically, and the zero swipe flags keep
        // onSwiped from firing.
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        final int swipeFlags = 0;
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        // The helper calls this once for each neighbour the row passes; dragging a row from 0 to 2
        // gives onRowMoved(0, 1) and then onRowMoved(1, 2).
        mAdapter.onRowMoved(source.getAdapterPosition(), target.getAdapterPosition());
        return true;

    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Since swipe is off, the only non-idle state here is a drag starting, which marks the row
        // as selected.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {

            if (viewHolder instanceof RecyclerAdapter.MyViewHolder) {
                RecyclerAdapter.MyViewHolder myViewHolder = (RecyclerAdapter.MyViewHolder) viewHolder;
                mAdapter.onRowSelected(myViewHolder);
            }

        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        if (viewHolder instanceof RecyclerAdapter.MyViewHolder) {
            RecyclerAdapter.MyViewHolder myViewHolder =
                    (RecyclerAdapter.MyViewHolder) viewHolder;
            // Runs when the drag ends and the helper has reset the view, so the contract can undo
            // its selected look.
            mAdapter.onRowClear(myViewHolder);
        }
    }
}
