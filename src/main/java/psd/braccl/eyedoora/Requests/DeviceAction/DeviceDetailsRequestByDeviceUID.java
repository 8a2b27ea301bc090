/*
 * Fetches a device's details by user id and device UID through a POST to "device_by_UID" and hands
 * the result to a serverResponse listener. A caller builds it with a context and listener, then
 * calls SendDeviceDetailByUID. A SyncHttpClient does the work, so the call blocks until the
 * callbacks have run. It must therefore be made off the main thread, where Android forbids network
 * access. On success the listener gets the model's event id instead of a server message.
 */
package psd.braccl.eyedoora.Requests.DeviceAction;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.Model.DeviceModel.DeviceDetailsModel;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.SplashScreen;
import psd.braccl.eyedoora.URL.BaseURL;

public class DeviceDetailsRequestByDeviceUID {
    public Context context;
    public serverResponse responseListener;
    public JSONObject registrationJson;
    /**
     * Recreated on each call; registrationJson is overwritten on each call as well.
     */
    public MySharedPref sharedPref;

    public DeviceDetailsRequestByDeviceUID(Context context, serverResponse responseListener){
        this.context = context;
        this.responseListener = responseListener;

    }

    public void SendDeviceDetailByUID(DeviceDetailsModel deviceDetailsModel){
        sharedPref = new MySharedPref(context);
        // Kept as the token when stored registration data cannot be parsed or has no data.user_id.
        String tokenString = "0";

        try {
            registrationJson = new JSONObject(sharedPref.getRegistrationData());
            JSONObject data_json = registrationJson.getJSONObject("data");
            int user_id = data_json.getInt("user_id");
            // The API key and stored user id are joined with a slash, e.g. "K/7", and encoded by
            // SplashScreen.encode.
            tokenString = SplashScreen.encode(sharedPref.getApiKey() + "/" + user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.put("user_id",deviceDetailsModel.getUser_id());
        params.put("device_UID",deviceDetailsModel.getDevice_uid());

        // SyncHttpClient extends AsyncHttpClient but runs the request and all handler callbacks on
        // the current thread. SendDeviceDetailByUID therefore returns only after the listener has
        // been told the outcome.
        AsyncHttpClient client = new SyncHttpClient();
        client.addHeader("authorization", tokenString);
        // 20 seconds, in milliseconds, which is also the longest the calling thread can block
        // waiting for a response.
        client.setTimeout(20000);

        String url = BaseURL.BASEURL+"device_by_UID";
        // The context groups the request so it can be cancelled with others made under the same
        // context.
        client.post(context,url, params , new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                responseListener.onLoading( true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);


                try {

                    if (response.getString("status").equalsIgnoreCase("success")){

                        // The third argument here is the model's event id, not a server message,
                        // so the listener gets the full body plus that id.
                        responseListener.onSuccessOfServer(response,true,deviceDetailsModel.getEvent_id());
                    }else {
                        // A missing "status" or "message" key throws and the catch below reports
                        // the generic message with the body.
                        responseListener.onSuccessOfServer(response,false, response.getString("message"));
                    }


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
                    // The null check covers failures with no body, such as a timeout, leaving
                    // error_code at -1.
                    if (response != null && response.has("error")) {
                        JSONObject errorJSONObject = response.getJSONObject("error");
                        error_code = errorJSONObject.getInt("error_code");


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // On a 401 a toast is shown and the listener gets the generic error. This runs on
                // the calling thread, so the toast is posted to the main thread.
                if (error_code == 401) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "Session Expired! Please logout and then login again.", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                responseListener.onSuccessOfServer(null,false, GlobalData.serverERRORMessage);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Reached when the error body is not JSON; the listener gets the generic message
                // and no toast is posted.
                responseListener.onSuccessOfServer(null,false, GlobalData.serverERRORMessage);
            }
        });



    }
}
