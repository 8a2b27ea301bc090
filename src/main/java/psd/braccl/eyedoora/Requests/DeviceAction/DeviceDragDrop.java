/*
 * Posts a user id and an array of device UIDs to the "device_sort" endpoint and reports the result
 * to a serverResponse listener. A caller constructs it with a context and listener, then calls
 * sendUpdatedData. The request is asynchronous and the listener hears from the handler callbacks.
 * The authorization header comes from the stored registration data and API key, read again on each
 * call. Both failure handlers send the listener a null response with the generic server error
 * message.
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
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.SplashScreen;
import psd.braccl.eyedoora.URL.BaseURL;

public class DeviceDragDrop {
    public Context context;
    public serverResponse responseListener;
    public JSONObject registrationJson;
    /**
     * Recreated on each call from the context given to the constructor.
     */
    public MySharedPref sharedPref;

    public DeviceDragDrop(Context context, serverResponse responseListener){
        this.context = context;
        this.responseListener = responseListener;

    }

    /**
     * The user_id argument is posted as given, while the token uses the stored registration id, so
     * the two values can differ.
     */
    public void sendUpdatedData(String user_id, String[] device_UID){
        sharedPref = new MySharedPref(context);
        // Stays the token if stored registration data cannot be parsed or lacks data.user_id; the
        // request is still sent.
        String tokenString = "0";

        try {
            registrationJson = new JSONObject(sharedPref.getRegistrationData());
            JSONObject data_json = registrationJson.getJSONObject("data");
            int Uid = data_json.getInt("user_id");
            // API key and stored id are joined with a slash, e.g. "K/7", then passed through
            // SplashScreen.encode.
            tokenString = SplashScreen.encode(sharedPref.getApiKey() + "/" + Uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.put("user_id",user_id);
        // The whole String[] goes in as one array parameter; the library sends its elements in the
        // array's order.
        params.put("device_UID",device_UID);

        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("authorization", tokenString);
        // Timeout of 20 seconds, in milliseconds.
        client.setTimeout(20000);

        String url = BaseURL.BASEURL+"device_sort";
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

                    // Both branches pass the server's "message"; only the boolean differs. A
                    // missing "status" or "message" lands in the catch.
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

                // Stays -1 unless the body has an "error" object with an integer error_code, e.g.
                // {"error":{"error_code":401}}.
                int error_code = -1;
                try {
                    // A failure without a body, such as a timeout, gives a null response and skips
                    // the parsing.
                    if (response !=null) {
                        if (response.has("error")) {
                            JSONObject errorJSONObject = response.getJSONObject("error");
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
                // Used when the error body is not JSON, so no code is read and no toast appears.
                responseListener.onSuccessOfServer(null,false, GlobalData.serverERRORMessage);
            }
        });
    }
}
