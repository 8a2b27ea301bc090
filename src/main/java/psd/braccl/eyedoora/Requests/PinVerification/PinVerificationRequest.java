/*
 * Checks a PIN code for a user against the verify endpoint and reports the result to a
 * serverResponse listener. SendVerifyData builds form parameters from a ModelVerify, including
 * email and mobile_no only when they are non-empty. It posts them with no authorization header and
 * no lookup of stored data. Every failure overload, whether the body is plain text, a JSON array
 * or a JSON object, ends in the same generic error with a null response, so callers cannot tell
 * these cases apart.
 */
package psd.braccl.eyedoora.Requests.PinVerification;

import app.helpers.AppHelpers;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.Model.ModelVerify;
import psd.braccl.eyedoora.URL.BaseURL;

public class PinVerificationRequest {
    public Context context;

    public serverResponse listener;

    public PinVerificationRequest(Context context, serverResponse listener) {
        this.context = context;

        this.listener = listener;

    }

    public void SendVerifyData(final ModelVerify modelVerify) {
        RequestParams requestParams = new RequestParams();

        requestParams.put("user_id", modelVerify.getUser_id());
        // An empty string drops the field from the form; a null from either getter throws here,
        // before any request is made.
        if (modelVerify.getEmail().length() > 0) {
            requestParams.put("email", modelVerify.getEmail());
        }
        if (modelVerify.getMobile_no().length() > 0) {
            requestParams.put("mobile_no", modelVerify.getMobile_no());
        }

        // email_or_phone is sent unconditionally, together with pin_code.
        requestParams.put("email_or_phone", modelVerify.getEmail_or_phone());
        requestParams.put("pin_code", modelVerify.getPin_code());

        AsyncHttpClient client = AppHelpers.createClient(false, 80, 443, 20000);

        client.post(context, BaseURL.BASEURL + BaseURL.VERIFY, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

                // Tells the listener a request is in flight before any response arrives.
                listener.onLoading(true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                // Covers failure bodies that are not JSON; the status code and text are discarded.
                listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                // Unlike the password and new-PIN requests, this one also handles a JSON array
                // failure body.
                listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                // Error details in a JSON object body are ignored, including any 401 code, so no
                // session toast is shown.
                listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // A 2xx body needs status "success", in any case, to count as verified.
                    // Otherwise the server's message is passed on, and a missing field gives the
                    // generic error.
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

        });


    }


}
