/*
 * Posts a device's seemo, product, hardware and previous firmware version details to the firmware
 * endpoint and reports the result to a serverResponse listener. The authorization header comes
 * from the stored API key and the user_id inside the saved registration JSON, passed through
 * SplashScreen.encode. The handler calls onLoading(true) at start. It then calls onSuccessOfServer
 * with a success flag and the server's message, or with null and the shared error text on failure.
 */
package psd.braccl.eyedoora.Requests.FirmwareVersion;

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
import psd.braccl.eyedoora.Model.FirmwareModel;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.SplashScreen;
import psd.braccl.eyedoora.URL.BaseURL;

public class DeviceFirmwareCheck {

    public Context context;
    public serverResponse listener;
    /**
     * Set on each call to GetDownloadedDataForDevice from the stored registration data. It stays
     * null until the first call.
     */
    public JSONObject registrationJson;
    public MySharedPref sharedPref;
    public DeviceFirmwareCheck(Context context, serverResponse listener) {
        this.context = context;
        this.listener = listener;

    }

    /**
     * Returns as soon as the request is queued. The listener is called later from the handler
     * callbacks, so it and the context must be set through the constructor before this runs.
     */
    public void GetDownloadedDataForDevice(FirmwareModel model) {
        sharedPref=new MySharedPref(context);
        // This is the fallback header value. If the registration data cannot be parsed or lacks
        // data.user_id, the JSONException is swallowed and "0" is sent as the authorization
        // header.
        String strKey="0";
        try {
            registrationJson = new JSONObject( sharedPref.getRegistrationData());
            // The encoded input is the API key, a slash and the integer user id. For example, key
            // "k" and user_id 7 give "k/7" before encoding.
            strKey = SplashScreen.encode(sharedPref.getApiKey()+"/"+registrationJson.getJSONObject("data").getInt("user_id"));

        } catch (JSONException e) {
            e.printStackTrace();
        }


        RequestParams params = new RequestParams();
        params.put("seemo", model.getSeemo());
        params.put("product_id", model.getProduct_id());
        params.put("hw_version", model.getHw_version());
        params.put("prev_version", model.getPrev_version());
        AsyncHttpClient client = AppHelpers.createClient(false,80,443,20000);
        client.addHeader("authorization",strKey);
        client.post(context, BaseURL.BASEURL +BaseURL.FIRMWARE, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                listener.onLoading(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // A 2xx reply is still checked. Only a status equal to "success", in any
                    // letter case, counts as success. Any other status passes the server's message
                    // with false.
                    if (response.getString("status").equalsIgnoreCase("success")) {

                        listener.onSuccessOfServer(response, true, response.getString("message"));

                    } else {

                        listener.onSuccessOfServer(response, false, response.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onSuccessOfServer(response, false, GlobalData.serverERRORMessage);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The value stays -1 unless the error body holds an error object with an integer
                // error_code. A body without it takes the plain branch below.
                int err_code = -1;
                try {
                    if (errorResponse != null && errorResponse.has("error")) {
                        err_code = errorResponse.getJSONObject("error").getInt("error_code");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // On 401 a toast is also shown before the listener gets its failure result.
                if (err_code == 401) {
                    Toast.makeText(context, "Session Expired! Please logout and then login again.", Toast.LENGTH_LONG).show();
                    listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);
                } else
                    listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);

            }

            // Used when the failure body is not parsed as a JSON object. No error code is read
            // here, so no toast is shown.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);
            }
        });
    }
}
