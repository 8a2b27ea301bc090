package psd.braccl.eyedoora.Utility;

import android.content.Context;
import android.widget.TextView;

/*
*This class use for set font for all text view
*/

public class SetFontAsset {

    public SetFontAsset() {

    }

    /*
    * Set font for all text view
    * */
    public static void setAssetOnView(Context context, TextView view) {

        // Replaces any typeface set in layout XML with the regular font.
        view.setTypeface(FontsTypeface.getregular(context));

    }


}
