/*
 * Renames a device on the server and shows a "Loading" progress dialog while the request runs. The
 * constructor creates the dialog. SendDeviceChangeName shows it just before sending a PUT to
 * device/<core id> with user_id, device_UID and device_name. Each failure and success callback
 * dismisses the dialog before reporting to the listener. A reply with error_code 401 shows a toast
 * instead of calling the listener.
 */
package psd.braccl.eyedoora.Requests.DeviceAction;

import app.helpers.AppHelpers;

import android.app.ProgressDialog;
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
import psd.braccl.eyedoora.Model.DeviceModel.DeviceEditModel;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.SplashScreen;
import psd.braccl.eyedoora.URL.BaseURL;

public class DeviceNameChange {

    public serverResponse listener;
    public Context context;
    public MySharedPref sharedPref;
    public JSONObject registrationJson;

    /**
     * The dialog is created once per instance, so it is reused for every call; showing it needs a
     * context that can host a window, such as an Activity.
     */
    public final ProgressDialog progressDialog;

    public DeviceNameChange(Context context, serverResponse serverResponseCallback) {

        this.context = context;
        this.listener = serverResponseCallback;


        progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage("Loading");
        // 0 selects the spinner style.
        progressDialog.setProgressStyle(0);
        progressDialog.setProgress(0);


    }


    /**
     * Returns right after the dialog is shown; the dialog stays up until one of the callbacks
     * below dismisses it.
     */
    public void SendDeviceChangeName(DeviceEditModel deviceEditModel) {

        sharedPref = new MySharedPref(context);
        // Authorization token is built from the API key and the user id; "0" when unavailable
        String token = "0";
        try {
            registrationJson = new JSONObject(sharedPref.getRegistrationData());
            String final_key = sharedPref.getApiKey() + "/" + registrationJson.getJSONObject("data").getInt("user_id");
            token = SplashScreen.encode(final_key);
        } catch (JSONException je) {
            je.printStackTrace();
        }


        RequestParams params = new RequestParams();
        params.put("user_id", deviceEditModel.getUser_id());
        params.put("device_UID", deviceEditModel.getDevice_UID());
        params.put("device_name", deviceEditModel.getDevice_name());


        if (progressDialog != null) {
            progressDialog.show();
        }


        AsyncHttpClient client = AppHelpers.createClient(true, 80, 443, 40000);
        client.addHeader("authorization", token);

        client.put(context, BaseURL.BASEURL + "device/" + deviceEditModel.getDevice_core_id(), params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The isShowing check keeps dismiss from running on a dialog that is no longer
                // shown.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                int error_code = -1;
                try {
                    if (errorResponse != null && errorResponse.has("error")) {
                        error_code = errorResponse.getJSONObject("error").getInt("error_code");
                    }
                }catch (JSONException je) {
                    je.printStackTrace();
                }
                // With 401 the listener is not called, so the caller gets only the toast for an
                // expired session.
                if (error_code == 401) {
                    Toast.makeText(context, "Session Expired! Please logout and then login again.", Toast.LENGTH_LONG).show();
                }else {
                    listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Plain-text or empty error bodies skip the 401 check and always reach the
                // listener.
                listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                try {

                    // A missing status or message makes getString throw; the catch reports that as
                    // a failure with the generic message.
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

            @Override
            public void onStart() {
                super.onStart();
            }


        });
    }
}
