/*
 * Shows a one-button dialog built from a custom layout, filling in a title, a message, a button
 * label and an icon, and closes it when that button is tapped. The object acts as its own click
 * listener and keeps the dialog in a field, so onClick dismisses whichever dialog ShowMyOwnDialog
 * built last.
 */
package psd.braccl.eyedoora.DialogInterface;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import psd.braccl.eyedoora.R;

public class InformationDialogInterface implements View.OnClickListener {
    public Context context;
    /**
     * Overwritten on each ShowMyOwnDialog call, so onClick only ever dismisses the most recent
     * dialog from this instance.
     */
    public AlertDialog dialog;
    public InformationDialogInterface(Context context) {
        this.context = context;
    }

    //Custom alert dialog
    /**
     * This Method is used to show common Message  to alert dialog
     */
    public void ShowMyOwnDialog(String title, String message, String buttonName, int icon) {
        try {
            dialog = new AlertDialog.Builder(context).create();
            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogView = inflater.inflate(R.layout.sim_dialog_welcome, null);
            dialog.setView(dialogView);
            // A transparent window background lets the layout's own shape show in place of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The dialog is shown before its views are filled; they belong to the already-attached
            // dialogView, so the text set afterwards still appears.
            dialog.show();
            TextView text = (TextView) dialogView.findViewById(R.id.tv_header);
            TextView textMessage = (TextView) dialogView.findViewById(R.id.tv_detail);
            TextView bntNext = (TextView) dialogView.findViewById(R.id.bt_next_first);
            text.setText(title);
            textMessage.setText(message);
            bntNext.setText(buttonName);
            ImageView img= (ImageView)dialogView.findViewById(R.id.iv_icon_show);
            int currentapiVersion = Build.VERSION.SDK_INT;
            img.setImageResource(icon);
            bntNext.setOnClickListener(this);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the button id dismisses; clicks from other views are ignored.
        switch (v.getId()) {
            case R.id.bt_next_first:
                dialog.dismiss();
                break;
        }
    }
}
