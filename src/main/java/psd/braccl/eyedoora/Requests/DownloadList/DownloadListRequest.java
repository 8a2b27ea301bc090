/*
 * Posts a device identifier to the download endpoint with an authorization header built from
 * stored credentials, and passes the parsed reply to a serverResponse listener. Both public
 * methods follow the same path. Each reads the registration JSON from shared preferences, builds
 * the header from the API key and user id, and posts the request. Each library callback is then
 * mapped onto onLoading or onSuccessOfServer. The sharedPref and registrationData fields are
 * replaced on every call, so overlapping calls share them. The listener is set once in the
 * constructor and must not be null, because every callback calls it without a check.
 */
package psd.braccl.eyedoora.Requests.DownloadList;

import app.helpers.AppHelpers;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.SplashScreen;
import psd.braccl.eyedoora.URL.BaseURL;

public class DownloadListRequest {
    public Context context;
    public MySharedPref sharedPref;
    public JSONObject registrationData;
    /**
     * Receives onLoading(true) when a request starts and onSuccessOfServer for each outcome
     * handled below; no call here reports loading as finished.
     */
    public serverResponse listener;

    public DownloadListRequest(Context context, serverResponse listener){
        this.context = context;
        this.listener = listener;

    }

    /**
     * Fetches download data for the device whose serial number is sent as the UID form field; the
     * method returns at once and results arrive later through the listener.
     */
    public void GetDownloadedDataForDevice(String serialNumber){
        // If the stored registration JSON cannot be parsed or lacks data.user_id, user_id stays 0
        // and authHeaderValue stays "0", and the request is still sent with "0" as the header.
        int user_id=0;
        sharedPref = new MySharedPref(context);
        String authHeaderValue = "0";
        try {
            registrationData = new JSONObject(sharedPref.getRegistrationData());
            user_id = registrationData.getJSONObject("data").getInt("user_id");
            // build the authorization value from api key and user id, then encode it
            authHeaderValue = sharedPref.getApiKey()+"/"+user_id;
            // Example: an API key of abc and user_id 7 give abc/7, which goes through
            // SplashScreen.encode before it becomes the header value.
            authHeaderValue = SplashScreen.encode(authHeaderValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.put("UID",serialNumber);
        // client created and sent the request over server side...
        AsyncHttpClient client = AppHelpers.createClient(true, 80, 443, 20000);
        client.addHeader("authorization", authHeaderValue);
        // The URL is BASEURL followed by DOWNLOAD; JsonHttpResponseHandler parses the reply and
        // calls the onSuccess or onFailure overload that matches its JSON shape.
        client.post(context, BaseURL.BASEURL+ BaseURL.DOWNLOAD, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                listener.onLoading(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // this code data sent it to listener interfaces which decide what to do next
                try {
                    // The status check ignores case, so success and SUCCESS both count; any other
                    // status passes the server's message with false.
                    if (response.getString("status").equalsIgnoreCase("success")){
                        listener.onSuccessOfServer(response, true, response.getString("message"));
                    }else{
                        listener.onSuccessOfServer(response, false, response.getString("message"));

                    }
                } catch (Exception e) {
                    // A missing status or message key, or a null response, ends up here; the
                    // listener still receives the response that arrived, with the generic error
                    // text.
                    e.printStackTrace();
                    listener.onSuccessOfServer(response, false, GlobalData.serverERRORMessage);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A failure body that is not JSON, such as an HTML error page, is dropped and only
                // the generic error is reported.
                listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A failure body that is a JSON array is also reduced to the generic error.
                listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                try {
                    // Here the HTTP status itself is tested, unlike SendDeviceEditData, which
                    // reads error.error_code from the body, so a 401 with any body shows the
                    // toast.
                    if (statusCode == 401){
                        // On 401 a toast is shown and the listener gets the generic error.
                        Toast.makeText(context, "Session Expired! Please logout and then login again.",
                                Toast.LENGTH_LONG).show();
                    }
                    listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);
                } catch (Exception e) {
                    // Only prints exceptions thrown by the Toast or listener calls, so the
                    // listener may never hear of this failure if its own call throws.
                    e.printStackTrace();
                }
            }
        });
    }

    // these function is only for device edit
    public void SendDeviceEditData(String deviceData){
        // deviceData is posted unchanged as the UID field to the same DOWNLOAD endpoint, with the
        // same header derivation and the same fallback to "0".
        int user_id=0;
        sharedPref = new MySharedPref(context);
        String authHeaderValue = "0";
        try {
            registrationData = new JSONObject(sharedPref.getRegistrationData());
            user_id = registrationData.getJSONObject("data").getInt("user_id");
            // build the authorization value from api key and user id, then encode it
            authHeaderValue = sharedPref.getApiKey()+"/"+user_id;
            authHeaderValue = SplashScreen.encode(authHeaderValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.put("UID",deviceData);
        // client created and sent the request over server side...
        AsyncHttpClient client = AppHelpers.createClient(true, 80, 443, 20000);
        client.addHeader("authorization", authHeaderValue);
        client.post(context, BaseURL.BASEURL+BaseURL.DOWNLOAD, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                listener.onLoading(true);
            }

            // Plain-text or array failure bodies report the generic error.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);
            }

            // JSON-object failures are handled here.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                int error_code = -1;
                try {
                    // error_code stays -1 when the body is null, has no error key, or its error
                    // object lacks an integer error_code; only a body such as
                    // {"error":{"error_code":401}} shows the toast, and the HTTP status is not
                    // checked.
                    if (errorResponse != null && errorResponse.has("error")) {
                        error_code = errorResponse.getJSONObject("error").getInt("error_code");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (error_code == 401){
                    Toast.makeText(context, "Session Expired! Please logout and then login again.",
                            Toast.LENGTH_LONG).show();
                }
                // Reached in every case after the toast decision, so even on 401 the listener gets
                // the generic error.
                listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // this code data sent it to listener interfaces which decide what to do next
                try {
                    if (response.getString("status").equalsIgnoreCase("success")){
                        listener.onSuccessOfServer(response, true, response.getString("message"));
                    }else{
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
