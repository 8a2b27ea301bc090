/*
 * Requests the data for a device's video thumbnail by POSTing the device UID as the UID form field
 * to BaseURL.DOWNLOAD. The call is asynchronous. The listener first gets onLoading(true) when the
 * request starts, then one onSuccessOfServer call for each outcome handled here. That call carries
 * the raw JSON on success, or a null response and the generic server error on failure.
 */
package psd.braccl.eyedoora.Requests.DeviceAction;

import app.helpers.AppHelpers;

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
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.SplashScreen;
import psd.braccl.eyedoora.URL.BaseURL;

public class DeviceVideoThumbnail {

    public serverResponse listener;
    public Context context;
    public MySharedPref sharedPref;
    public JSONObject registrationJson;

    /**
     * Keeps the context, used for preferences and toasts, and the listener that receives all
     * results.
     */
    public DeviceVideoThumbnail(Context context, serverResponse serverResponseCallback) {
        this.context = context;
        this.listener = serverResponseCallback;
    }


    /**
     * The uid is sent as the form field UID; the authorization token is prepared first, as in the
     * other request classes.
     */
    public void getDataForThumbnail(String uid) {

        sharedPref = new MySharedPref(context);
        // Authorization token is built from the API key and the user id; "0" when unavailable
        String token = "0";
        try {
            registrationJson = new JSONObject(sharedPref.getRegistrationData());
            String final_key = sharedPref.getApiKey() + "/" + registrationJson.getJSONObject("data").getInt("user_id");
            token = SplashScreen.encode(final_key);
        } catch (JSONException je) {
            je.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.put("UID", uid);


        AsyncHttpClient client = AppHelpers.createClient(true, 80, 443, 20000);
        client.addHeader("authorization", token);

        client.post(context, BaseURL.BASEURL + BaseURL.DOWNLOAD,params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // -1 stays unless a JSON error body holds error.error_code, so only that path can
                // show the session-expired toast.
                int error_code = -1;
                try {
                    if (errorResponse != null && errorResponse.has("error")) {
                        error_code = errorResponse.getJSONObject("error").getInt("error_code");
                    }
                }catch (JSONException je) {
                    je.printStackTrace();
                }
                if (error_code == 401) {
                    Toast.makeText(context, "Session Expired! Please logout and then login again.", Toast.LENGTH_LONG).show();
                }
                // The listener is still called after the toast, always with a null response.
                listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);
            }
            @Override
            public void onStart() {
                super.onStart();
                // Only the start of loading is signalled through onLoading; the end is marked by
                // the onSuccessOfServer call that follows.
                listener.onLoading(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {

                    // A status of "success" in any letter case counts as success; the server
                    // message is passed through either way.
                    if (response.getString("status").equalsIgnoreCase("success")) {
                        listener.onSuccessOfServer(response, true, response.getString("message"));
                    }else {
                        listener.onSuccessOfServer(response, false, response.getString("message"));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onSuccessOfServer(response, false, GlobalData.serverERRORMessage);
                }
            }


        });
    }
}
