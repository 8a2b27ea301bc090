/*
 * Single-method callback taking an int position, a boolean status and two strings.
 */
package psd.braccl.eyedoora.DialogInterface.DialogListener;

public interface OnDialogButtonClickListener {
    void onDialogClickListener(int currentPosition, boolean status, String positionName, String packageName);
}
