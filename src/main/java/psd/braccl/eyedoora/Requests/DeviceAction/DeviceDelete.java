/*
 * Deletes a device on the server with an HTTP DELETE to "device/" followed by the device's core
 * id. The user id, device UID and device password travel as a form body. The result goes to a
 * serverResponse listener. A caller builds it with a context and listener, then calls
 * SendDeviceDeleteData; the request is asynchronous. Its callbacks follow the same pattern as the
 * other device requests: onLoading when the request starts, onSuccessOfServer with the outcome,
 * and a null response with the generic error on any failure.
 */
package psd.braccl.eyedoora.Requests.DeviceAction;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.Model.DeviceModel.DeviceDeleteModel;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.SplashScreen;
import psd.braccl.eyedoora.URL.BaseURL;

public class DeviceDelete {
    public Context context;
    public serverResponse responseListener;
    public JSONObject registrationJson;
    /**
     * Recreated on each send; the registration JSON beside it is overwritten the same way.
     */
    public MySharedPref sharedPref;

    public DeviceDelete(Context context, serverResponse responseListener){
        this.context = context;
        this.responseListener = responseListener;

    }

    public void SendDeviceDeleteData(DeviceDeleteModel deviceDeleteModel){
        sharedPref = new MySharedPref(context);
        // Used as the token if the stored registration data fails to parse or has no data.user_id.
        String tokenString = "0";

        try {
            registrationJson = new JSONObject(sharedPref.getRegistrationData());
            JSONObject data_json = registrationJson.getJSONObject("data");
            int user_id = data_json.getInt("user_id");
            // Stored user id and API key joined by a slash, e.g. "K/7", go through
            // SplashScreen.encode to form the header.
            tokenString = SplashScreen.encode(sharedPref.getApiKey() + "/" + user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.put("user_id",deviceDeleteModel.getuserId());
        params.put("device_UID",deviceDeleteModel.getDevice_UID());
        // The model's user id is sent as given and is independent of the stored id used in the
        // token.
        params.put("device_password",deviceDeleteModel.getDevice_password());

        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("authorization", tokenString);
        // 20 seconds, in milliseconds.
        client.setTimeout(20000);

        // The core id forms the path, e.g. core id 15 gives BASEURL + "device/15"; the UID and
        // password are not part of the URL.
        String url = BaseURL.BASEURL+"device/"+deviceDeleteModel.getDevice_core_id();
        // The params go in the request body, so the device password stays out of the URL and the
        // logs that record it.
        HttpEntity body = null;
        try {
            body = params.getEntity(null);
        } catch (IOException e) {
            // If encoding fails, body stays null and the DELETE is still sent, without the params.
            e.printStackTrace();
        }
        // Passing the context groups the request under it, so the library can cancel it together
        // with other requests of that context.
        client.delete(context, url, body, null, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                responseListener.onLoading( true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {

                    // Both branches forward the server's "message"; only the boolean differs. A
                    // missing "status" or "message" falls to the catch, which sends the generic
                    // message.
                    if (response.getString("status").equalsIgnoreCase("success"))
                        responseListener.onSuccessOfServer(response,true,response.getString("message"));
                    else
                        responseListener.onSuccessOfServer(response,false, response.getString("message"));

                } catch (Exception ex) {
                    ex.printStackTrace();
                    responseListener.onSuccessOfServer(response,false, GlobalData.serverERRORMessage);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);

                int error_code = -1;
                try {
                    // No body, as on a timeout, gives a null response; the nested checks then
                    // leave error_code at -1.
                    if (response !=null) {
                        if (response.has("error")) {
                            JSONObject errorJSONObject = response.getJSONObject("error");
                            // A body like {"error":{"error_code":401}} sets 401 and triggers the
                            // toast below.
                            error_code = errorJSONObject.getInt("error_code");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // On a 401 a toast is shown and the listener gets the generic error.
                if (error_code == 401) {
                    Toast.makeText(context, "Session Expired! Please logout and then login again.", Toast.LENGTH_LONG).show();
                }
                responseListener.onSuccessOfServer(null,false, GlobalData.serverERRORMessage);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Called when the error body is plain text, so no code is read and no toast is
                // shown.
                responseListener.onSuccessOfServer(null,false, GlobalData.serverERRORMessage);
            }
        });
    }
}
