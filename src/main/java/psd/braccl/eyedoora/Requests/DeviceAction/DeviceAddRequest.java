/*
 * Posts a new device's configuration to the "device" endpoint and reports the result to a
 * serverResponse listener. A caller builds the object with a context and a listener, then calls
 * SendDeviceAddData with a filled DeviceAddModel. The request runs asynchronously, and the
 * listener hears from the handler callbacks: onLoading when the request starts, then
 * onSuccessOfServer with the outcome. The authorization header is rebuilt on each call from the
 * stored registration data and API key. Both failure handlers end in one onSuccessOfServer call
 * with a null response and the generic server error message.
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
import psd.braccl.eyedoora.Model.DeviceModel.DeviceAddModel;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.SplashScreen;
import psd.braccl.eyedoora.URL.BaseURL;

public class DeviceAddRequest {
    public Context context;
    public serverResponse responseListener;
    /**
     * Overwritten on every send with the registration data parsed from shared preferences.
     */
    public JSONObject registrationJson;
    public MySharedPref sharedPref;

    public DeviceAddRequest(Context context, serverResponse responseListener){
        this.context = context;
        this.responseListener = responseListener;

    }

    /**
     * Reads the stored credentials, copies every model field into form params, then posts; the
     * method returns at once and the outcome arrives later through the listener.
     */
    public void SendDeviceAddData(DeviceAddModel deviceAddModel){
        sharedPref = new MySharedPref(context);
        // Sent as the token when the registration data cannot be parsed or lacks data.user_id; the
        // request still goes out with it.
        String tokenString = "0";

        try {
            registrationJson = new JSONObject(sharedPref.getRegistrationData());
            JSONObject data_json = registrationJson.getJSONObject("data");
            int user_id = data_json.getInt("user_id");
            // The token is the API key and the stored user id joined by a slash, e.g. key K and
            // user 7 give "K/7", passed through SplashScreen.encode.
            tokenString = SplashScreen.encode(sharedPref.getApiKey() + "/" + user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.put("config_type",deviceAddModel.getConfig_type());
        // This user_id comes from the model, separately from the stored id used for the token.
        params.put("user_id",deviceAddModel.getUser_id());
        params.put("device_UID",deviceAddModel.getDevice_UID());
        params.put("device_name",deviceAddModel.getDevice_name());
        params.put("device_password",deviceAddModel.getDevice_password());
        params.put("device_env",deviceAddModel.getDevice_env());
        params.put("device_motion",deviceAddModel.getDevice_motion());
        params.put("device_wifi_password",deviceAddModel.getDevice_wifi_password());
        params.put("device_reboot_date",deviceAddModel.getDevice_reboot_date());
        params.put("device_reset_date",deviceAddModel.getDevice_reset_date());

        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout in milliseconds, so 20 seconds.
        client.setTimeout(20000);
        client.addHeader("authorization", tokenString);

        String url = BaseURL.BASEURL+"device";
        // Passing the context groups the request under it, so the library can cancel it together
        // with other requests made with that context.
        client.post(context,url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                responseListener.onLoading(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {

                    // A body without "status" throws and lands in the catch, which reports the
                    // generic message; the comparison ignores case, so "SUCCESS" also counts.
                    if (response.getString("status").equalsIgnoreCase("success")){

                        responseListener.onSuccessOfServer(response,true,response.getString("message"));
                    }else {
                        // The "error" array becomes the message as JSON text, e.g.
                        // {"status":"fail","error":["taken"]} gives ["taken"]; if "error" is
                        // missing or not an array, the catch reports the generic message instead.
                        responseListener.onSuccessOfServer(response,false,response.getJSONArray("error").toString());
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                    responseListener.onSuccessOfServer(response,false, GlobalData.serverERRORMessage);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);

                // Stays -1 unless the body holds an "error" object with an integer error_code,
                // e.g. {"error":{"error_code":401}} gives 401.
                int error_code = -1;
                try {
                    // The response is null when the failure carries no body, such as a timeout,
                    // hence the guard.
                    if (response != null && response.has("error")) {
                        JSONObject errorJSONObject = response.getJSONObject("error");
                        error_code = errorJSONObject.getInt("error_code");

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
                responseListener.onSuccessOfServer(null,false, GlobalData.serverERRORMessage);
            }
        });



    }
}
