/*
 * Registers a new account by posting profile, credential and other model fields to the
 * registration endpoint, then reports the server's verdict to a serverResponse listener.
 * SendRegistionData reads the model, picks email or mobile number by the type flag, and posts
 * asynchronously. The callbacks call onLoading(true) on start and later onSuccessOfServer with the
 * reply. A success status passes the server's message, other statuses are formatted by
 * LaravelErrorhandling, and failures pass null with the shared error text.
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
import psd.braccl.eyedoora.Model.RegistrationModel;
import psd.braccl.eyedoora.URL.BaseURL;
import psd.braccl.eyedoora.Utility.LaravelErrorhandling;

public class LoginServerRequest {
    public Context context;
    public serverResponse listener;

    public LoginServerRequest(Context context, serverResponse listener) {
        this.context = context;
        this.listener = listener;

    }

    /**
     * Returns right after queuing the request, so the listener is the only channel for the result.
     */
    public void SendRegistionData(RegistrationModel model) {
        RequestParams params = new RequestParams();
        params.put("full_name", model.getFullname());

        // Flag "2" sends getMobileno as mobile_no, otherwise getEmail is sent as email, so only
        // one of the two is posted. For example, flag "1" posts email and omits mobile_no. The
        // flag must be non-null.
        if (model.getIsEmailOrPhone().equalsIgnoreCase("2"))
            params.put("mobile_no", model.getMobileno());
        else
            params.put("email", model.getEmail());

        params.put("email_or_phone", model.getIsEmailOrPhone());
        params.put("password", model.getPassword());
        params.put("date_of_birth", model.getDateofbirth());
        // gender is always posted as "1", and the model is not read for it.
        params.put("gender", "1");
        // The remaining fields are copied from the model as they are.
        params.put("profile_image", model.getProfileimage());
        params.put("verification_status", model.getVerificationstatus());
        params.put("gcm_id", model.getGcmid());
        params.put("imei", model.getImei());
        AsyncHttpClient client = AppHelpers.createClient(false,80,443,20000);
        client.post(context, BaseURL.BASEURL +BaseURL.REGISTRATION, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                listener.onLoading(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Only a status of "success", case-insensitive, counts. A 2xx reply with any
                    // other status is reported as false with the formatted errors.
                    if (response.getString("status").equalsIgnoreCase("success")) {


                        listener.onSuccessOfServer(response, true, response.getString("message"));

                    } else {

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

            // Error bodies that parse as a JSON array have their own overload and end the same way
            // as the object case.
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
