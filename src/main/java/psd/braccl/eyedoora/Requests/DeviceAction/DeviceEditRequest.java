/*
 * Sends device-related calls to the backend and reports each outcome through the serverResponse
 * listener given to the constructor. Each public method rebuilds the authorization token from
 * shared preferences, builds its request and sends it asynchronously, so the method returns before
 * any reply arrives. The handler passes true only when the JSON status equals "success" in any
 * letter case. Failures handled here report a null response with GlobalData.serverERRORMessage,
 * after a toast when the error body carries error_code 401. The sharedPref and registrationJson
 * fields are overwritten on every call, and SendDeviceEditData also writes the new device password
 * into the local database after a successful edit.
 */
package psd.braccl.eyedoora.Requests.DeviceAction;

import app.helpers.AppHelpers;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import psd.braccl.eyedoora.Database.MyLocalDatabase;
import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.Model.DeviceModel.DeviceEditModel;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.SplashScreen;
import psd.braccl.eyedoora.URL.BaseURL;

public class DeviceEditRequest {

    /**
     * Receives every result; each callback calls it without a null check, so it must be set.
     */
    public serverResponse listener;
    public Context context;
    public MySharedPref sharedPref;
    /**
     * Parsed registration data from the most recent call; it is replaced on each request and read
     * only for data.user_id.
     */
    public JSONObject registrationJson;

    /**
     * Stores the context used for preferences, the local database and toasts, along with the
     * listener; nothing is sent until a request method is called.
     */
    public DeviceEditRequest(Context context, serverResponse serverResponseCallback) {

        this.context = context;
        this.listener = serverResponseCallback;

    }


    /**
     * Sends a full device edit as a PUT to device/<core id> with ten form fields taken from the
     * model.
     */
    public void SendDeviceEditData(DeviceEditModel deviceEditModel) {

        sharedPref = new MySharedPref(context);
        // Authorization token is built from the API key and the user id; "0" when unavailable
        String token = "0";
        // If the registration data is not valid JSON or lacks data.user_id, the JSONException is
        // swallowed and the request still goes out with the token "0".
        try {
            registrationJson = new JSONObject(sharedPref.getRegistrationData());
            String final_key = sharedPref.getApiKey() + "/" + registrationJson.getJSONObject("data").getInt("user_id");
            token = SplashScreen.encode(final_key);
        } catch (JSONException je) {
            je.printStackTrace();
        }


        // Every model value goes into the form params except the core id, which is used only in
        // the URL path.
        RequestParams params = new RequestParams();
        params.put("user_id", deviceEditModel.getUser_id());
        params.put("device_UID", deviceEditModel.getDevice_UID());
        params.put("device_name", deviceEditModel.getDevice_name());
        params.put("device_password", deviceEditModel.getDevice_password());
        params.put("device_env", deviceEditModel.getDevice_env());
        params.put("device_motion", deviceEditModel.getDevice_motion());
        params.put("device_wifi_password", deviceEditModel.getDevice_wifi_password());
        params.put("device_reboot_date", deviceEditModel.getDevice_reboot_date());
        params.put("device_reset_date", deviceEditModel.getDevice_reset_date());
        params.put("last_snapshot", deviceEditModel.getLast_snapshot());

        AsyncHttpClient client = AppHelpers.createClient(true, 80, 443, 20000);
        client.addHeader("authorization", token);

        client.put(context, BaseURL.BASEURL + "device/" + deviceEditModel.getDevice_core_id(), params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // -1 means no usable error code, so a missing, non-object or malformed error body
                // never triggers the 401 toast.
                int error_code = -1;
                try {
                    if (errorResponse != null && errorResponse.has("error")) {
                        error_code = errorResponse.getJSONObject("error").getInt("error_code");
                    }
                }catch (JSONException je) {
                    je.printStackTrace();
                }
                if (error_code == 401) {
                    Toast.makeText(context, "Session Expired! Please logout and then login again.", Toast.LENGTH_LONG).show();
                }
                // The listener is called after the toast in every case, so a 401 produces both the
                // toast and a failure callback.
                listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Plain-text or empty error bodies arrive here and skip the 401 check.
                listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {

                    // getString throws if status or message is absent; the catch below turns that
                    // into a failure callback with the generic message.
                    if (response.getString("status").equalsIgnoreCase("success")) {
                        // The listener is told before the local password is updated, so any work
                        // it does synchronously still sees the previously stored password.
                        listener.onSuccessOfServer(response, true, response.getString("message"));
                        MyLocalDatabase database = new MyLocalDatabase(context);
                        database.open();
                        // Only the password for this UID is written to the local database; the
                        // other edited fields are not stored by this method.
                        database.updatePassword(deviceEditModel.getDevice_UID(), deviceEditModel.getDevice_password());
                        database.close();
                    } else {
                        listener.onSuccessOfServer(response, false, response.getString("message"));
                    }


                } catch (Exception e) {
                    // Any exception in this block, whether from JSON parsing or the database
                    // calls, ends here and is reported with the generic server error message.
                    e.printStackTrace();
                    listener.onSuccessOfServer(response, false, GlobalData.serverERRORMessage);
                }
            }


        });
    }


    /**
     * Asks the server for a device's heartbeat with a GET to get_heartbeat, and hands the JSON
     * reply to the listener unchanged on success.
     */
    public void getHeartbeatDate(DeviceEditModel deviceEditModel) {

        sharedPref = new MySharedPref(context);
        // The token is built the same way as in SendDeviceEditData and falls back to "0".
        String token = "0";
        try {
            registrationJson = new JSONObject(sharedPref.getRegistrationData());
            String final_key = sharedPref.getApiKey() + "/" + registrationJson.getJSONObject("data").getInt("user_id");
            token = SplashScreen.encode(final_key);
        } catch (JSONException je) {
            je.printStackTrace();
        }


        RequestParams params = new RequestParams();

        // Unlike the other methods, this builds the client directly and sets its 20-second timeout
        // itself.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setTimeout(20000);
        client.addHeader("authorization", token);
        // The UID is concatenated into the URL as a query string rather than passed as a request
        // parameter.
        client.get(context, BaseURL.BASEURL + "get_heartbeat" + "?device_UID=" + deviceEditModel.getDevice_UID(), new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                int error_code = -1;
                try {
                    // The error-code extraction matches the edit call: only error.error_code
                    // inside a JSON error body can yield 401.
                    if (errorResponse != null) {
                        if (errorResponse.has("error")) {
                            error_code = errorResponse.getJSONObject("error").getInt("error_code");
                        }
                    }
                }catch (JSONException je) {
                    je.printStackTrace();
                }
                if (error_code == 401) {
                    Toast.makeText(context, "Session Expired! Please logout and then login again.", Toast.LENGTH_LONG).show();
                }
                listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {

                    // Any status other than "success" is passed on with the server's own message
                    // and a false flag.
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


    /**
     * Updates only the motion setting with a PUT to device_settings/<core id>, sending user_id,
     * device_UID and device_motion; unlike a full edit, it leaves the local database untouched.
     */
    public void setMotion(DeviceEditModel deviceEditModel) {

        sharedPref = new MySharedPref(context);
        // The token is derived as in the other methods, with "0" kept when registration data
        // cannot be read.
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
        params.put("device_motion", deviceEditModel.getDevice_motion());


        AsyncHttpClient client = AppHelpers.createClient(true, 80, 443, 20000);
        client.addHeader("authorization", token);

        client.put(context, BaseURL.BASEURL + "device_settings/" + deviceEditModel.getDevice_core_id(), params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                int error_code = -1;
                try {
                    if (errorResponse != null && errorResponse.has("error")) {
                        error_code = errorResponse.getJSONObject("error").getInt("error_code");
                    }
                }catch (JSONException je) {
                    je.printStackTrace();
                }
                if (error_code == 401) {
                    Toast.makeText(context, "Session Expired! Please logout and then login again.", Toast.LENGTH_LONG).show();
                }
                listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {

                    // A missing status or message makes getString throw, and the catch reports
                    // that as a failure.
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
