package psd.braccl.eyedoora.Listener;

/**
 * Click on a list row: its position, the action and a type or status text.
 */
public interface OnListItemClickListener {
    void onCameraListItemClickListener(int position, int action, String type);
}
