/*
 * Implements the high-alert presenter by sending each request through a new ServerConnection,
 * tagged with a request-type constant. The connection reports back through
 * onSuccessfulServerConnection or onFailureServerConnection with that tag, and a switch routes the
 * result to the matching HighAlertView method. Both requests and every callback use the Context
 * given to the constructor, not the one passed to each method.
 */
package psd.braccl.eyedoora.HighAlert;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import psd.braccl.eyedoora.URL.BaseURL;
import psd.braccl.eyedoora.apiconnection.RequestType;
import psd.braccl.eyedoora.apiconnection.ServerConnectListener;
import psd.braccl.eyedoora.apiconnection.ServerConnection;

public class HighAlertPresenterImpl implements HighAlertPresenter, ServerConnectListener, RequestType {

    public HighAlertView highAlertView;
    public Context context;
    /**
     * These tags are the only way the shared callbacks tell the two requests apart, so they must
     * stay distinct.
     */
    public final int API_GET_HIGH_ALERt_SETTINGS = 1;
    public final int API_SEND_HIGH_ALERT_SETTINGS = 2;

    public HighAlertPresenterImpl(Context context, HighAlertView view) {
        this.context = context;
        this.highAlertView = view;
    }

    @Override
    public void getHighAlertSettings(Context context, String user_id) {
        String url = new StringBuilder().append(BaseURL.BASEURL).append("halert_setting_list").toString();

        Map<String, String> params = new HashMap<>();
        // String.valueOf on a null user_id sends the text "null", not an empty value.
        params.put("user_id", String.valueOf(user_id));
        HashMap<String, String> arr = new HashMap<>();
        ServerConnection newPinConnection = new ServerConnection();
        // this.context is used here, so the context argument of this method has no effect.
        newPinConnection.connectToApi(this.context, params, url, 1, API_GET_HIGH_ALERt_SETTINGS, arr);
        newPinConnection.setServerConnectListener(this);
    }

    @Override
    public void onFailureServerConnection(JSONObject error, int requestTypes, int errorCode, String message) {
        // A tag matching neither case is ignored, and the view is not notified.
        switch (requestTypes) {
            case API_GET_HIGH_ALERt_SETTINGS:
                highAlertView.onFailureGetHighAlertSettings(context,errorCode,message,error);
                break;
            case API_SEND_HIGH_ALERT_SETTINGS:
                highAlertView.onFailureSendHighAlertSettings(context,errorCode,message,error);
                break;
        }


    }

    @Override
    public void onSuccessfulServerConnection(JSONObject response, int requestTypes) {
        switch (requestTypes) {
            case API_GET_HIGH_ALERt_SETTINGS:
                highAlertView.onSuccessGetHighAlertSettings(context,response);
                break;
            case API_SEND_HIGH_ALERT_SETTINGS:
                highAlertView.onSuccessSendHighAlertSettings(context,response);
                break;
        }

    }

    @Override
    public void sendHighAlertSettings(Context context, String user_id,String no_of_highalert, JSONObject all_device) {
        String url = new StringBuilder().append(BaseURL.BASEURL).append("halert_settings").toString();

        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(user_id));
        // The JSONObject is sent as its JSON text; a null all_device becomes "null".
        params.put("all_device", String.valueOf(all_device));
        // The count is sent under the key high_alert_no, not under the parameter's own name.
        params.put("high_alert_no", String.valueOf(no_of_highalert));
        HashMap<String, String> arr = new HashMap<>();
        ServerConnection newPinConnection = new ServerConnection();
        newPinConnection.connectToApi(this.context, params, url, 1, API_SEND_HIGH_ALERT_SETTINGS, arr);
        newPinConnection.setServerConnectListener(this);
    }
}
