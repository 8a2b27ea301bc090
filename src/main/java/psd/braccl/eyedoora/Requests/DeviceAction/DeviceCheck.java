/*
 * Posts a device's config type, user id and UID to the "device_check" endpoint and passes the
 * server's reply to a serverResponse listener. A caller constructs it with a context and a
 * listener, then calls SendDeviceCheckData. The request runs asynchronously and the listener hears
 * from the handler callbacks. A JSON success response also sets the shared
 * GlobalData.isPermittedForNextPage flag to true, which other code can read. Authorization comes
 * from stored registration data and the API key, rebuilt on each call.
 */
package psd.braccl.eyedoora.Requests.DeviceAction;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.Model.DeviceModel.DeviceCheckModel;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.SplashScreen;
import psd.braccl.eyedoora.URL.BaseURL;

public class DeviceCheck {


    public Context context;
    public serverResponse responseListener;
    public JSONObject registrationJson;
    /**
     * Recreated on every send from the context given to the constructor.
     */
    public MySharedPref sharedPref;

    public DeviceCheck(Context context, serverResponse responseListener){
        this.context = context;
        this.responseListener = responseListener;

    }

    public void SendDeviceCheckData(DeviceCheckModel deviceCheckModel){
        sharedPref = new MySharedPref(context);
        // Sent as the token when the registration data cannot be parsed or lacks data.user_id; the
        // request is not stopped by that.
        String tokenString = "0";

        try {
            registrationJson = new JSONObject(sharedPref.getRegistrationData());
            JSONObject data_json = registrationJson.getJSONObject("data");
            int user_id = data_json.getInt("user_id");
            // Token input is the API key, a slash and the stored user id, e.g. "K/7" for key K and
            // user 7, passed through SplashScreen.encode.
            tokenString = SplashScreen.encode(sharedPref.getApiKey() + "/" + user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.put("config_type",deviceCheckModel.getConfig_type());
        params.put("user_id",deviceCheckModel.getUser_id());
        params.put("device_UID",deviceCheckModel.getDevice_UID());

        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("authorization", tokenString);
        // 20 second timeout in milliseconds.
        client.setTimeout(20000);


        String url = BaseURL.BASEURL+"device_check";
        // No context is passed here, so unlike the add request this call is not grouped under one
        // for cancellation.
        client.post(url, params , new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                responseListener.onLoading( true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {


                    // The shared flag is set true as soon as a JSON body arrives, before the
                    // status is examined.
                    GlobalData.isPermittedForNextPage=true;

                    // A missing "status" key throws; the catch then passes the body along with the
                    // generic message.
                    if (response.getString("status").equalsIgnoreCase("success")){
                        GlobalData.isPermittedForNextPage=true;
                        responseListener.onSuccessOfServer(response,true,response.getString("message"));
                    }else {
                        // A non-success body that carries an "error" key is reported with a fixed
                        // invalid-parameters message and a null response. One without that key
                        // passes the body along with its "message".
                        if(response.has("error")){
                            responseListener.onSuccessOfServer(null,false, "Parameter of sending request are not valid" );
                        }else {
                            responseListener.onSuccessOfServer(response,false, response.getString("message"));
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    responseListener.onSuccessOfServer(response,false, GlobalData.serverERRORMessage);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                // Stays -1 unless the body has an "error" object with an integer error_code.
                int error_code = -1;
                try {
                    // A null response makes has() throw a NullPointerException, caught below, so
                    // error_code stays -1.
                    if (response.has("error")) {
                        JSONObject errorJSONObject = response.getJSONObject("error");
                        error_code = errorJSONObject.getInt("error_code");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (NullPointerException e) {
                    e.printStackTrace();
                }

                // On a 401 a toast is shown and the listener gets the generic error.
                if (error_code == 401) {
                    Toast.makeText(context, "Session Expired! Please logout and then login again.", Toast.LENGTH_LONG).show();
                }
                // Every failure, a 401 and timeouts included, reaches the listener with a null
                // response.
                responseListener.onSuccessOfServer(null,false, GlobalData.serverERRORMessage);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Reached when the error body is not JSON; no error code is read, so no toast
                // appears.
                responseListener.onSuccessOfServer(null,false, GlobalData.serverERRORMessage);
            }
        });

    }
}
