package psd.braccl.eyedoora.Listener;

/**
 * An adapter whose items can be moved or swiped away.
 */
public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
