/*
 * Callbacks through which the presenter reports loading and saving high-alert settings: a success
 * form carries the response JSON, a failure form adds status code and message.
 */
package psd.braccl.eyedoora.HighAlert;

import android.content.Context;

import org.json.JSONObject;

public interface HighAlertView {
    public void onSuccessSendHighAlertSettings(Context context, JSONObject jsonObject);

    public void onFailureSendHighAlertSettings(Context context, int statusCode, String message, JSONObject jsonObject);

    public void onSuccessGetHighAlertSettings(Context context, JSONObject jsonObject);

    public void onFailureGetHighAlertSettings(Context context, int statusCode, String message, JSONObject jsonObject);

}
