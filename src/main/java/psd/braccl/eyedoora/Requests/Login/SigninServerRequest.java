/*
 * Signs a user in with an email or phone number and a password, and reports the result to a
 * serverLoginResponse listener that also takes a next-step string. SendSigninData posts the
 * credentials asynchronously. The listener gets onLoading(true) on start, then an
 * onSuccessOfServer call carrying the reply, a success flag, a message and the next step. The next
 * step is "login" on success, the server's next field or "failed" on rejection, and "failed" on
 * errors and failures.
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
import psd.braccl.eyedoora.Listener.serverLoginResponse;
import psd.braccl.eyedoora.Model.LoginModel;
import psd.braccl.eyedoora.URL.BaseURL;
import psd.braccl.eyedoora.Utility.LaravelErrorhandling;

public class SigninServerRequest {

    public Context context;
    public serverLoginResponse loginListener;

    public SigninServerRequest(Context context, serverLoginResponse loginListener) {
        this.context = context;
        this.loginListener = loginListener;
    }

    public void SendSigninData(LoginModel model) {
        RequestParams params = new RequestParams();
        // Flag "2" sends getPhone as mobile_no, and any other flag sends getEmail as email. The
        // flag must be non-null.
        if (model.getIsEmailOrPhone().equalsIgnoreCase("2"))
            params.put("mobile_no", model.getPhone());
        else
            params.put("email", model.getEmail());
        params.put("password", model.getPassword());
        params.put("email_or_phone", model.getIsEmailOrPhone());

        AsyncHttpClient client = AppHelpers.createClient(false,80,443,20000);
        client.post(context, BaseURL.BASEURL + BaseURL.LOGIN , params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                loginListener.onLoading(true);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    String status=response.getString("status");
                    // This is the default step when the reply has no next key. For example, a
                    // reply of status "error" alone yields "failed", while one that also has next
                    // "v" yields "v".
                    String next_task = "failed";
                    if (response.has("next")) {
                        next_task = response.getString("next");
                    }

                    if (status.equalsIgnoreCase("success")) {

                        // On success the server's next field is ignored and the fixed step "login"
                        // is passed.
                        loginListener.onSuccessOfServer(response, true, response.getString("message"),"login");

                    } else {

                        // Rejections get formatted error text from LaravelErrorhandling along with
                        // the step read above.
                        loginListener.onSuccessOfServer(response, false, new LaravelErrorhandling(context).getFormatedErrorByJson(response),next_task);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loginListener.onSuccessOfServer(response, false, GlobalData.serverERRORMessage,"failed");
                }
            }

            // Each failure overload passes a null reply and the step "failed", whatever the body
            // held.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loginListener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage,"failed");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loginListener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage,"failed");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                loginListener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage,"failed");
            }
        });
    }
}
