/*
 * Looks up a string resource by its id through the context's Resources, as a static helper with no
 * state.
 */
package psd.braccl.eyedoora.Utility;

import android.content.Context;

public class StringFromXML {

    public StringFromXML() {
    }

    public static String getStringFromXMLResource(Context context, int resID) {
        return context.getResources().getString(resID);
    }

}
