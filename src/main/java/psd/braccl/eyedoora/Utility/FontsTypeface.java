package psd.braccl.eyedoora.Utility;

import android.content.Context;
import android.graphics.Typeface;

/*
*The app's regular font, loaded once from the assets
*/

public class FontsTypeface {

    public static Typeface regular;

    public static Typeface getregular(Context context) {
        if (regular == null) {
            regular = Typeface.createFromAsset(context.getAssets(), "fonts/Nexa-Regular.ttf");
        }
        return regular;
    }
}
