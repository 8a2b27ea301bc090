/*
 * Builds and shows a custom alert that cannot be cancelled by back press or outside touch, with a
 * title, message, icon, OK button, optional cancel button and optional password field, then
 * reports button presses to a callback. The caller first sets the callback and a dialog type
 * through setDialogClickListener, then calls ShowMyOwnDialogCommon. The type stored when a button
 * is clicked decides what OK reports: result 1, plus the typed password for types 7 to 9. Cancel
 * reports result 2 with an empty string. The dialog and the password field are kept in fields so
 * that onClick can reach them after the show call returns.
 */
package psd.braccl.eyedoora.device_menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import psd.braccl.eyedoora.R;

public class CommonDialog implements View.OnClickListener {

    public Context context;
    public EditText password;
    /**
     * Replaced on every show call, so onClick dismisses whichever dialog was shown last.
     */
    public AlertDialog dialog;

    /**
     * Selects the OK-button branch in onClick. It stays 0 until setDialogClickListener runs, and 0
     * falls to the default branch, which only dismisses.
     */
    public int dialogType = 0;

    // Call Back Interface
    public DialogClickListener clickListener;

    public interface DialogClickListener {
        void onDialogClickListener(int result, int dType, String passText);
    }

    public CommonDialog(Context context) {
        this.context = context;
    }

    /**
     * cancelFlag "1" hides the cancel button and "2" shows it; any other value leaves the layout's
     * own visibility. passFlag "1" shows the password field, and anything else removes it from the
     * layout. Any exception during setup is printed and swallowed, so the caller gets no error
     * signal.
     */
    public void ShowMyOwnDialogCommon(String title, String msg, String okTitle, int iconResource, String cancelFlag, String passFlag) {
        try {

            dialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A transparent window background lets the inflated layout's own shape and colours
            // show instead of the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View v = inflater.inflate(R.layout.common_dialog_new, null);
            dialog.setView(v);

            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

            // Back press and outside touches are both blocked, so the dialog closes only through
            // the buttons handled in onClick.
            dialog.setCancelable(false);

            dialog.setCanceledOnTouchOutside(false);

            dialog.show();

            TextView mainTitle = v.findViewById(R.id.title);
            TextView mainDesc = v.findViewById(R.id.message);

            Button okBtn = v.findViewById(R.id.okBtn);
            Button cancelBtn = v.findViewById(R.id.cancelBtn);

            password = v.findViewById(R.id.password);

            if (passFlag.equals("1")) {

                password.setVisibility(View.VISIBLE);
            } else {

                password.setVisibility(View.GONE);
            }

            if (cancelFlag.equals("1")) {

                cancelBtn.setVisibility(View.GONE);
            } else if (cancelFlag.equals("2")) {

                cancelBtn.setVisibility(View.VISIBLE);
            }

            // Only an exact "Alert" title gets red text. The comparison is case-sensitive and runs
            // before setAllCaps, so "alert" stays uncoloured even though it displays the same.
            if (title.equals("Alert")) {

                // Both branches load the same red colour resource: ContextCompat on newer
                // releases, the resources call on older ones.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    mainTitle.setTextColor(ContextCompat.getColor(context, R.color.red));
                } else {

                    mainTitle.setTextColor(context.getResources().getColor(R.color.red));
                }
            }

            //set text
            mainTitle.setText(title);
            mainTitle.setAllCaps(true);

            mainDesc.setText(msg);
            okBtn.setText(okTitle);

            ImageView icon = v.findViewById(R.id.icon_dialog);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                icon.setImageResource(iconResource);
            } else {

                icon.setImageResource(iconResource);
            }

            // Both buttons share this object as their listener, and onClick tells them apart by
            // view id.
            okBtn.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    // Click Event; result code 1 = OK pressed, 2 = cancel pressed
    @Override
    public void onClick(View view) {

        // Example: with dialogType 8 the listener receives (1, 8, typed text), while with
        // dialogType 3 the default branch closes the dialog without any callback.
        if (view.getId() == R.id.okBtn) {

            switch (dialogType) {

                case 7:
                case 8:
                case 9:

                    if (clickListener != null) {

                        // Reads the password field even when passFlag hid it; the text passed is
                        // whatever the field holds.
                        clickListener.onDialogClickListener(1, dialogType, password.getText().toString());
                    }

                    dialog.dismiss();

                    break;
                case 10:
                case 11:

                    if (clickListener != null) {
                        clickListener.onDialogClickListener(1, dialogType, "");
                        dialog.dismiss();
                    }

                    break;
                case 20:

                    if (clickListener != null) {
                        clickListener.onDialogClickListener(1, dialogType, "");
                        dialog.dismiss();
                    }

                    break;
                default:

                    dialog.dismiss();

                    break;
            }
        }

        if (view.getId() == R.id.cancelBtn) {

            // Cancel dismisses first, so the callback runs with the dialog already closed.
            dialog.dismiss();
            if (clickListener != null) {
                clickListener.onDialogClickListener(2, dialogType, "");
            }
        }
    }

    /**
     * Must be called before the user presses a button for the callback and type to apply; calling
     * it again replaces both.
     */
    public void setDialogClickListener(DialogClickListener clickListener, int dialogType) {

        this.clickListener = clickListener;
        this.dialogType = dialogType;
    }
}
