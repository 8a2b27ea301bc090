package psd.braccl.eyedoora.Adapter.ItemDivider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the same gap on every side of each grid cell. The gap is an integer resource in pixels,
 * e.g. R.integer.offset_grid.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    public int mItemOffset;

    public ItemOffsetDecoration(Context context, int itemOffsetId) {
        mItemOffset = context.getResources().getInteger(itemOffsetId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
    }
}
