/*
 * Shows long-duration Material snackbars with a blue background (#0e91d0) and white message text.
 * showSnackBar displays the caller's message. showSnackBarInternet always shows the fixed text
 * "Connection error." whatever msg holds, and adds a SETTINGS action that opens the system
 * wireless settings screen through the passed context.
 */
package psd.braccl.eyedoora.Utility;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import psd.braccl.eyedoora.R;

/*
 * This class is used to show styled snackbars
 */
public class ShowSnackBar {


    /**
     * Hex color used for the action text in showSnackBarInternet; because it is public and static,
     * changing it affects every later snackbar of that kind.
     */
    public static String blueColor = "#090f12";

    public static void showSnackBar(Context context, String msg, View view, String eventType) {

        Snackbar snackbar = Snackbar
                .make(view, msg, Snackbar.LENGTH_LONG);

        View sbView = snackbar.getView();

        int color = Color.parseColor("#0e91d0");
        sbView.setBackgroundColor(color);

        // The snackbar's own message view is found by the Material library's snackbar_text id,
        // which is what lets the text be recolored white against the blue background.
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.parseColor("#ffffff"));

        snackbar.show();

    }

    public static void showSnackBarInternet(Context context, String msg, View view, String eventType) {

        Snackbar snackbar = Snackbar
                .make(view, "Connection error.", Snackbar.LENGTH_LONG)
                .setAction("SETTINGS", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        // This intent sets no flags, so the context must be one that can start an
                        // activity directly, in practice an Activity.
                        context.startActivity(intent);
                    }
                });
        snackbar.setActionTextColor(Color.parseColor(blueColor));


        View sbView = snackbar.getView();

        int color = Color.parseColor("#0e91d0");
        sbView.setBackgroundColor(color);

        TextView messageText = (TextView) sbView.findViewById(R.id.snackbar_text);
        TextView actionText = (TextView) sbView.findViewById(R.id.snackbar_action);
        messageText.setTextColor(Color.parseColor("#ffffff"));

        snackbar.show();

    }


}
