/*
 * Static shortcuts that build a new InformationDialogInterface for each call and show it. One uses
 * a fixed title, button text and tick icon; the other takes the caller's title and button text and
 * uses a congratulation icon.
 */
package psd.braccl.eyedoora.DialogInterface;

import android.content.Context;

import psd.braccl.eyedoora.R;

public class InstantDialogShow {

    public static void showInstantDialog(Context context, String message){
        InformationDialogInterface informationDialogInterface = new InformationDialogInterface(context);
        informationDialogInterface.ShowMyOwnDialog("Information",message,"Close", R.drawable.see_tick);
    }

    public static void showInstantDialog(Context context, String title, String message,String btnText){
        InformationDialogInterface informationDialogInterface = new InformationDialogInterface(context);
        informationDialogInterface.ShowMyOwnDialog(title,message,btnText, R.drawable.see_congratulation);
    }
}
