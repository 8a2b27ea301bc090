/*
 * Posts a user id taken from a FindSSID model to the FIND_SSID endpoint, with the authorization
 * header built from shared preferences, and reports the result to a serverResponse listener.
 * GetSSIDListData follows the same sequence as the other request classes. It differs in that
 * non-success replies are turned into display text by LaravelErrorhandling before they are passed
 * on. The sharedPref and registrationData fields are replaced on each call.
 */
package psd.braccl.eyedoora.Requests.FindSSID;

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
import psd.braccl.eyedoora.Model.FindSSID;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.SplashScreen;
import psd.braccl.eyedoora.URL.BaseURL;
import psd.braccl.eyedoora.Utility.LaravelErrorhandling;

public class FindSSIDRequest {
    public Context context;
    public MySharedPref sharedPref;
    public JSONObject registrationData;
    public serverResponse listener;

    public FindSSIDRequest(Context context, serverResponse listener){
        this.context = context;
        this.listener = listener;
    }
    /**
     * findSSID must not be null, since getUserId is called on it; the posted user_id comes from
     * this model, not from the stored registration data used for the header.
     */
    public void GetSSIDListData(FindSSID findSSID){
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
        params.put("user_id",findSSID.getUserId());
        // client created and sent the request over server side...
        AsyncHttpClient client = AppHelpers.createClient(true, 80, 443, 20000);
        client.addHeader("authorization", authHeaderValue);
        client.post(context, BaseURL.BASEURL+ BaseURL.FIND_SSID, params, new JsonHttpResponseHandler() {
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
                    if (response.getString("status").equalsIgnoreCase("success")){
                        listener.onSuccessOfServer(response, true, response.getString("message"));
                    }else{
                        // The listener gets both the raw response and the formatted text; if the
                        // formatter throws, the catch below sends the generic error instead.
                        LaravelErrorhandling laravelErrorhandling = new LaravelErrorhandling(context);
                        String formatedError = laravelErrorhandling.getFormatedErrorByJson(response);
                        listener.onSuccessOfServer(response, false, formatedError);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onSuccessOfServer(response, false, GlobalData.serverERRORMessage);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                int error_code = -1;
                try {
                    // A null body throws NullPointerException on has, and the second catch absorbs
                    // it, leaving error_code at -1; an error object without an integer error_code
                    // also leaves -1.
                    if (errorResponse.has("error")) {
                        error_code = errorResponse.getJSONObject("error").getInt("error_code");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e){
                    e.printStackTrace();
                }
                // Only a 401 in error.error_code shows the toast, and in that case the listener
                // gets the generic error too.
                if (error_code == 401){
                    Toast.makeText(context, "Session Expired! Please logout and then login again.",
                            Toast.LENGTH_LONG).show();
                }
                listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Failure bodies that are not JSON get the generic error; this handler declares no
                // override for a JSON array failure body.
                listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);
            }
        });
    }
}
