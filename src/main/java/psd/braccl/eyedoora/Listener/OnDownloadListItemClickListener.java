package psd.braccl.eyedoora.Listener;

/**
 * Click on a downloaded video row: whether it is the first row, and its position.
 */
public interface OnDownloadListItemClickListener {
    void onListItemClickListener(boolean isFirst, int position);
}
