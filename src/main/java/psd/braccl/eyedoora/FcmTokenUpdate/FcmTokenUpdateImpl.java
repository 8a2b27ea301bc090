/*
 * Sends a user's id, device token and type to the device-token update endpoint and passes the
 * server's answer to a FcmTokenUpdateView. The foreground path builds an authorization header from
 * the stored API key and the stored registration data, then sends through ServerConnection. The
 * service path uses ServerConnectionFcmUpdate's synchronous client and sends no headers. Both
 * paths register this object as listener, so replies arrive in the two callbacks below, which
 * forward them unchanged along with the stored context.
 */
package psd.braccl.eyedoora.FcmTokenUpdate;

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

public class FcmTokenUpdateImpl implements FcmTokenUpdatePresenter, ServerConnectListener, RequestType {


    public Context context;
    public FcmTokenUpdateView fcmTokenUpdateView;
    public JSONObject registrationJson;
    public MySharedPref sharedPref;
    /**
     * This request code is passed with each call and echoed back in the callbacks, which do not
     * check it.
     */
    public final int  API_UPDATE_GCM=1;

    public FcmTokenUpdateImpl(Context context, FcmTokenUpdateView fcmTokenUpdateView) {
        this.context = context;
        this.fcmTokenUpdateView = fcmTokenUpdateView;
    }

    @Override
    public void updateFcmToken(String user_id, String device_token, String type) {
        sharedPref = new MySharedPref(context);
        String authentication_code;
        try {
            registrationJson = new JSONObject(sharedPref.getRegistrationData());
            // Joins the API key and the numeric user_id from the registration JSON's data object
            // with a slash, e.g. key "k" and id 42 give "k/42", before encoding.
            String string = (sharedPref.getApiKey()+"/"+registrationJson.getJSONObject("data").getInt("user_id"));
            authentication_code = SplashScreen.encode(string);
        } catch (JSONException e) {
            // Missing or malformed registration data does not stop the request; the header is then
            // sent as "0".
            e.printStackTrace();
            authentication_code="0";
        }

        ServerConnection connection =new ServerConnection();
        String url= BaseURL.BASEURL+"user_device_token_update";

        Map<String, String> map = new HashMap<>();
        map.put("user_id",String.valueOf(user_id));
        map.put("device_token",String.valueOf(device_token));
        map.put("type",String.valueOf(type));

        Map<String ,String> headers = new HashMap<>();
        headers.put("authorization",authentication_code);

        connection.connectToApi(context,map,url,1,API_UPDATE_GCM,headers);
        connection.setServerConnectListener(this);
    }

    @Override
    public void updateFcmTokenFromService(String user_id, String device_token, String type) {

        ServerConnectionFcmUpdate connection =new ServerConnectionFcmUpdate();
        String url= BaseURL.BASEURL+"user_device_token_update";

        Map<String, String> map = new HashMap<>();
        map.put("user_id",String.valueOf(user_id));
        map.put("device_token",String.valueOf(device_token));
        map.put("type",String.valueOf(type));

        // The headers stay empty, so this path sends no authorization.
        HashMap<String ,String> headers = new HashMap<>();

        // The synchronous client answers inside connectToApi, so the listener is set first.
        connection.setServerConnectListener(this);
        connection.connectToApi(context,map,url,1,API_UPDATE_GCM,headers);
    }

    @Override
    public void onFailureServerConnection(JSONObject object, int requestCode, int errorCode, String msg) {
        fcmTokenUpdateView.onFailureFcmTokenUpdate(context, errorCode, msg, object);
    }

    @Override
    public void onSuccessfulServerConnection(JSONObject object, int requestCode) {
        fcmTokenUpdateView.onFcmTokenUpdate(context, object);
    }
}
