/*
 * Sends a forgot-password request for an email address or mobile number and reports the outcome to
 * a serverResponse listener. sendRequest builds form parameters from the model and posts them
 * asynchronously. The handler calls onLoading(true), then onSuccessOfServer with a success flag
 * and message. Rejections in a parsed reply are turned into text by LaravelErrorhandling, while
 * transport or parse failures carry null and GlobalData.serverERRORMessage.
 */
package psd.braccl.eyedoora.Requests.Login;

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
import psd.braccl.eyedoora.Model.ForgotpasswordModel;
import psd.braccl.eyedoora.URL.BaseURL;
import psd.braccl.eyedoora.Utility.LaravelErrorhandling;

public class ForgotPasswordServerRequest {

    public Context context;
    public serverResponse listener;

    public ForgotPasswordServerRequest(Context context, serverResponse listener) {
        this.context = context;
        this.listener = listener;
    }

    public void sendRequest(ForgotpasswordModel model) {
        RequestParams params = new RequestParams();

        // A flag of "2", in any case, sends the identifier as mobile_no, and any other value sends
        // it as email. Both branches read getEmail, so that field holds either kind of identifier.
        // getIsEmailOrPhone must not return null, since equalsIgnoreCase is called on it.
        if (model.getIsEmailOrPhone().equalsIgnoreCase("2"))
            params.put("mobile_no", model.getEmail());
        else
            params.put("email", model.getEmail());

        // The flag itself is sent too, so the server receives both the chosen key and the type.
        params.put("email_or_phone", model.getIsEmailOrPhone());

        AsyncHttpClient client = AppHelpers.createClient(false,80,443,20000);
        client.post(context, BaseURL.BASEURL +BaseURL.FORGOT, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                listener.onLoading(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.getString("status").equalsIgnoreCase("success")) {

                        listener.onSuccessOfServer(response, true, response.getString("message"));

                    } else {

                        // Non-success replies take their text from LaravelErrorhandling rather
                        // than from the message field.
                        listener.onSuccessOfServer(response, false, new LaravelErrorhandling(context).getFormatedErrorByJson(response));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onSuccessOfServer(response, false, GlobalData.serverERRORMessage);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);
            }

            // Separate overloads handle error bodies parsed as an object, as an array, or left as
            // a string. All three report null, false and the shared message.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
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
