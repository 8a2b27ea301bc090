/*
 * Sends a user's PIN code, password and contact details to the reset-PIN endpoint and forwards the
 * outcome to a serverResponse listener. SendVerifyData reads the stored registration JSON and
 * builds form parameters from the NewPinVerificationModel. It includes email and mobile_no only
 * when they are non-empty, and posts the form without an authorization header. Responses arrive
 * asynchronously: a 2xx JSON body is judged by its status field, and every failure path reports
 * the generic server error with a null response.
 */
package psd.braccl.eyedoora.Requests.PinVerification;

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
import psd.braccl.eyedoora.Model.NewPinVerificationModel;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.SplashScreen;
import psd.braccl.eyedoora.URL.BaseURL;

public class NewPinRequest {
    public Context context;
    public MySharedPref sharedPref;
    public JSONObject registrationJson;
    public serverResponse listener;

    public NewPinRequest(Context context, serverResponse listener) {
        this.context = context;
        this.listener = listener;
    }

    public void SendVerifyData(final NewPinVerificationModel verificationModel) {
        sharedPref = new MySharedPref(context);


        try {

            // Parsing still runs although its result goes unused; malformed registration data only
            // prints a stack trace, and the request continues.
            registrationJson = new JSONObject(sharedPref.getRegistrationData());
            // The key is computed but not sent with this request.
            SplashScreen.encode(sharedPref.getApiKey() + "/" + registrationJson.getJSONObject("data").getInt("user_id"));


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = new RequestParams();

        requestParams.put("user_id", verificationModel.getUser_id());
        // email and mobile_no are optional and left out when empty. Their getters must not return
        // null, since length() is called on them directly.
        if (verificationModel.getEmail().length() > 0) {
            requestParams.put("email", verificationModel.getEmail());
        }
        if (verificationModel.getMobile_no().length() > 0) {
            requestParams.put("mobile_no", verificationModel.getMobile_no());
        }

        // email_or_phone is always sent, even when both optional fields were left out.
        requestParams.put("email_or_phone", verificationModel.getEmail_or_phone());
        requestParams.put("pin_code", verificationModel.getPin_code());
        // The password is sent as a form parameter alongside the PIN code.
        requestParams.put("password", verificationModel.getPassword());


        AsyncHttpClient client = AppHelpers.createClient(false, 80, 443, 20000);

        client.post(context, BaseURL.BASEURL + BaseURL.RESET_PIN, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

                // Marks the request as in progress before any response arrives.
                listener.onLoading(true);
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Unlike the confirm-password request, a rejection passes the server's own
                    // message field through. A missing status or message falls into the catch and
                    // yields the generic error.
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


            // JSONArray failure bodies fall to the base handler and never reach the listener.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                int errorCode = -1;
                try {
                    if (errorResponse != null && errorResponse.has("error")) {
                        // Only a JSON object error body is inspected, and only its
                        // error.error_code; anything else leaves -1.
                        errorCode = errorResponse.getJSONObject("error").getInt("error_code");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // For example, {"error":{"error_code":401}} shows the session-expired toast, and
                // the generic failure is still reported.
                if (errorCode == 401) {

                    Toast.makeText(context, "Session Expired! Please logout and then login again.", Toast.LENGTH_LONG).show();
                }
                listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Failure bodies that are not JSON get the same generic error, and the status code
                // and text are discarded.
                listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);
            }
        });


    }

}
