/*
 * Callback contract for the push-settings send and fetch calls: each has a success method with the
 * response JSON and a failure method that adds an error code and message.
 */
package psd.braccl.eyedoora.PushNSettings;

import android.content.Context;

import org.json.JSONObject;

public interface PushNotificationView {

    void onSuccessSendPushSettings(Context ctx, JSONObject jso);
    void onFailureSendPushSettings(Context ctx, int errorCode, String errorMsg, JSONObject jso);
    void onSuccessGetPushSettings(Context ctx, JSONObject jso);
    void onFailureGetPushSettings(Context ctx, int errorCode, String errorMsg, JSONObject jso);

}
