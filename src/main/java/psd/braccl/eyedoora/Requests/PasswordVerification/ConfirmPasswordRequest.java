/*
 * Posts a user's password to the confirm-password endpoint and reports the outcome to a
 * serverResponse listener. SendPasswordData first builds an authorization header from the stored
 * API key and the user_id in the saved registration JSON. It then sends user_id and password as
 * form parameters. The handler callbacks run after the call returns, so every result arrives only
 * through onSuccessOfServer, and transport or HTTP failures pass a null response object.
 */
package psd.braccl.eyedoora.Requests.PasswordVerification;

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
import psd.braccl.eyedoora.Model.PasswordVerify;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.SplashScreen;
import psd.braccl.eyedoora.URL.BaseURL;
import psd.braccl.eyedoora.Utility.LaravelErrorhandling;

public class ConfirmPasswordRequest {
    /**
     * These fields are public, and sharedPref and registrationJson are replaced on every
     * SendPasswordData call.
     */
    public Context context;
    public MySharedPref sharedPref;
    public JSONObject registrationJson;

    public serverResponse listener;

    public ConfirmPasswordRequest(Context context, serverResponse listener) {
        this.context = context;

        this.listener = listener;

    }

    public void SendPasswordData(final PasswordVerify passwordVerify) {

        // The header keeps this initial value if the stored registration data cannot be parsed or
        // lacks data.user_id.
        String encrypted_key = "0";
        sharedPref = new MySharedPref(context);
        try {


            // Registration data must be a JSON object with a nested "data" object holding an
            // integer user_id; any other shape throws JSONException, which is caught below.
            registrationJson = new JSONObject(sharedPref.getRegistrationData());

            // The header value is SplashScreen.encode applied to "<apiKey>/<userId>"; for example,
            // key K and user 42 give encode("K/42").
            encrypted_key = SplashScreen.encode(sharedPref.getApiKey() + "/" + registrationJson.getJSONObject("data").getInt("user_id"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams requestParams = new RequestParams();
        // user_id here comes from the model, not from the stored registration JSON used for the
        // header.
        requestParams.put("user_id", passwordVerify.getUserId());
        requestParams.put("password", passwordVerify.getPassWord());


        AsyncHttpClient client = AppHelpers.createClient(false, 80, 443, 20000);

        client.addHeader("authorization", encrypted_key);

        // Only the JSONObject overloads and the plain-text failure are handled, so other string or
        // array bodies never reach the listener.
        client.post(context, BaseURL.BASEURL + BaseURL.CONFIRM_PASSWORD, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Tells the listener the request has started, before any response arrives.
                listener.onLoading(true);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // A 2xx JSON body counts as accepted only when its status field equals
                    // "success", ignoring case. If status or message is missing, getString throws
                    // and the catch reports the generic server error instead.
                    if (response.getString("status").equalsIgnoreCase("success")) {
                        listener.onSuccessOfServer(response, true, response.getString("message"));

                    } else {

                        // For a rejection, LaravelErrorhandling builds the message from the whole
                        // response rather than from a single message field.
                        LaravelErrorhandling errorhandling = new LaravelErrorhandling(context);
                        listener.onSuccessOfServer(response, false, errorhandling.getFormatedErrorByJson(response));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onSuccessOfServer(response, false, GlobalData.serverERRORMessage);
                }

            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                int errorCode = -1;
                try {
                    // Expects a body like {"error":{"error_code":401}}; a missing or non-integer
                    // error_code leaves errorCode at -1.
                    if (errorResponse != null && errorResponse.has("error")) {
                        errorCode = errorResponse.getJSONObject("error").getInt("error_code");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A 401 code adds a session-expired toast, but the listener still receives the
                // same generic failure below.
                if (errorCode == 401) {

                    Toast.makeText(context, "Session Expired! Please logout and then login again.", Toast.LENGTH_LONG).show();
                }
                listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);
            }
        });


    }
}
