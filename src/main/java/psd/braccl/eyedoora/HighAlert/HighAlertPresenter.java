/*
 * Declares fetching a user's high-alert settings and sending updated settings with per-device
 * JSON.
 */
package psd.braccl.eyedoora.HighAlert;

import android.content.Context;

import org.json.JSONObject;

public interface HighAlertPresenter {
    void getHighAlertSettings(Context context, String user_id);

    void sendHighAlertSettings(Context context, String user_id, String no_of_highalert,JSONObject all_device);
}
