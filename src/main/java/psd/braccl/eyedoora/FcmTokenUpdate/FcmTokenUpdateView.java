package psd.braccl.eyedoora.FcmTokenUpdate;

import android.content.Context;

import org.json.JSONObject;

/**
 * Callbacks that receive the server's reply, or its failure details, after a device token update.
 */
public interface FcmTokenUpdateView {
    void onFcmTokenUpdate(Context context, JSONObject object);
    void onFailureFcmTokenUpdate(Context context, int errorCode, String msg, JSONObject object);
}
