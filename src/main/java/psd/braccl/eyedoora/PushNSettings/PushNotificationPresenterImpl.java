/*
 * Fetches and saves a user's push-notification settings through ServerConnection, then reports the
 * results to a PushNotificationView. Both requests build an authorization header from the stored
 * API key plus the user_id in the stored registration JSON, passed through SplashScreen.encode.
 * Results come back via the ServerConnectListener callbacks, which pick the view method by the
 * status code.
 */
package psd.braccl.eyedoora.PushNSettings;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.SplashScreen;
import psd.braccl.eyedoora.URL.BaseURL;
import psd.braccl.eyedoora.apiconnection.RequestType;
import psd.braccl.eyedoora.apiconnection.ServerConnectListener;
import psd.braccl.eyedoora.apiconnection.ServerConnection;

public class PushNotificationPresenterImpl implements PushNotificationPresenter, ServerConnectListener, RequestType {

    /**
     * Request codes that the callbacks switch on to tell a fetch result from a send result.
     */
    public final int API_GET_PUSH_SETTINGS = 1;
    public final int API_SEND_PUSH_SETTINGS = 2;
    public JSONObject registrationJson;
    public MySharedPref sharedPref;
    public Context context;
    public PushNotificationView pushNotificationView;


    public PushNotificationPresenterImpl(Context context, PushNotificationView pushNotificationView) {
        this.context = context;
        this.pushNotificationView = pushNotificationView;
    }

    @Override
    public void getPushSettings(Context context, String userId) {
        String key = "";
        sharedPref = new MySharedPref(this.context);
        try {
            registrationJson = new JSONObject(sharedPref.getRegistrationData());
            key = sharedPref.getApiKey()+"/";
            key+=registrationJson.getJSONObject("data").getInt("user_id");
            key=SplashScreen.encode(key);
        } catch (JSONException e) {
            key = "0";
            e.printStackTrace();
        }

        String url = BaseURL.BASEURL + "push_setting_list";
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("user_id", String.valueOf(userId));

        Map<String, String> header = new HashMap<String, String>();
        header.put("authorization", key);

        ServerConnection serverConnection = new ServerConnection();
        serverConnection.connectToApi(this.context, parms, url, API_GET_PUSH_SETTINGS, API_GET_PUSH_SETTINGS, header);
        serverConnection.setServerConnectListener(this);
    }

    @Override
    public void onFailureServerConnection(JSONObject jsonObject, int status, int coderequest, String msg) {
        // Routes failures by request code to the matching view method; any other code is ignored.
        switch (status) {
            case API_GET_PUSH_SETTINGS:
                pushNotificationView.onFailureGetPushSettings(context, coderequest, msg, jsonObject);
                break;
            case API_SEND_PUSH_SETTINGS:
                pushNotificationView.onFailureSendPushSettings(context, coderequest, msg, jsonObject);
                break;
        }
    }

    @Override
    public void onSuccessfulServerConnection(JSONObject jsonObject, int status) {
        // Same routing for successes; each callback passes the presenter's stored context to the
        // view.
        switch (status) {
            case API_GET_PUSH_SETTINGS:
                pushNotificationView.onSuccessGetPushSettings(context, jsonObject);
                break;
            case API_SEND_PUSH_SETTINGS:
                pushNotificationView.onSuccessSendPushSettings(context, jsonObject);
                break;
        }
    }

    @Override
    public void sendPushSettings(Context context, String userId, JSONObject setSettingsJson) {
        String key = "";
        sharedPref = new MySharedPref(this.context);
        try {
            registrationJson = new JSONObject(sharedPref.getRegistrationData());
            key = sharedPref.getApiKey()+"/";
            key+=registrationJson.getJSONObject("data").getInt("user_id");
            key=SplashScreen.encode(key);
        } catch (JSONException e) {
            key = "0";
            e.printStackTrace();
        }

        String url = BaseURL.BASEURL + "push_settings";
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("user_id", String.valueOf(userId));
        // The settings JSON is sent as its string form in "all_device"; a null object becomes the
        // text "null".
        parms.put("all_device", String.valueOf(setSettingsJson));

        Map<String, String> header = new HashMap<String, String>();
        header.put("authorization", key);

        ServerConnection serverConnection = new ServerConnection();
        serverConnection.connectToApi(this.context, parms, url, API_GET_PUSH_SETTINGS, API_SEND_PUSH_SETTINGS, header);
        serverConnection.setServerConnectListener(this);
    }
}
