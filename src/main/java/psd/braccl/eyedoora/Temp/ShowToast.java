/*
 * Shows a long, bottom-centred toast whose content is a grey, padded LinearLayout wrapping one
 * blue 18 sp line of the given message.
 */
package psd.braccl.eyedoora.Temp;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ShowToast {

    public static String blueColor = "#00458c";

    public static void showToast(Context context, String str){

        LinearLayout linearLayout = new LinearLayout(context);

        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins and padding are in pixels, so their on-screen size varies with screen density,
        // while setTextSize(18) below uses sp by default.
        buttonLayoutParams.setMargins(15,0,15,0);
        linearLayout.setLayoutParams(buttonLayoutParams);
        linearLayout.setBackgroundColor(Color.parseColor("#e7e7e7"));
        linearLayout.setPadding(20,20,20,20);

        TextView textView = new TextView(context);
        textView.setText(str);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.BOTTOM|Gravity.CENTER,0,0);
        toast.setDuration(Toast.LENGTH_LONG);
        textView.setTextSize(18);
        textView.setTextColor(Color.parseColor(blueColor));
        linearLayout.addView(textView);
        toast.setView(linearLayout);
        toast.show();

    }

}
