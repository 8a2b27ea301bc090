/*
 * Posts an add-user request for the currently selected camera. It builds an authorization header
 * from the stored registration JSON and sends the core id, owner id and either a phone number or
 * an email. Each HTTP outcome is then mapped onto responseListener. onStart reports loading, and
 * success, rejection and failure all arrive through onSuccessOfServer with a flag and a message.
 */
package psd.braccl.eyedoora.Temp;

import app.helpers.AppHelpers;

import android.content.Context;
import android.widget.Toast;

import com.belnevel.camera.model.CameraList;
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
import psd.braccl.eyedoora.Utility.UserData;

public class AddUserServerRequest {
    public MySharedPref sharedPref;
    public Context context;
    public JSONObject registrationData;
    public serverResponse responseListener;

    public AddUserServerRequest(Context context, serverResponse callback){
        this.context = context;
        this.responseListener = callback;
    }
    /**
     * The header value is SplashScreen.encode of "api_token/user_id", for example "abc/7" for
     * token "abc" and user id 7. If the stored JSON cannot be parsed or lacks those keys, the
     * exception is logged and the header is sent as "0".
     */
    public void SendAddUserData(AddUserModel data ){
        sharedPref = new MySharedPref(context);
        String authentication = "0";
        try {
            registrationData = new JSONObject(sharedPref.getRegistrationData());
            String stylename = registrationData.getJSONObject("data").getString("api_token") + "/" +
                    registrationData.getJSONObject("data").getInt("user_id");

            authentication = SplashScreen.encode(stylename);
        } catch (JSONException e) {
            e.printStackTrace();
        }

            UserData userData = new UserData(context);
            RequestParams params = new RequestParams();
            // Reads the core id from the CameraList singleton's selectCamera, so a camera must be
            // selected before this call.
            params.put("device_core_id",CameraList.getInstance().selectCamera.getDevice_core_id());
            params.put("owner_id",userData.getUser_id());
            params.put("email_or_phone",data.getIsEmailOrPhone());
            // getIsEmailOrPhone must not be null here. "2" adds mobile_no, and any other value
            // adds email, so only one of the two is sent.
            if (data.getIsEmailOrPhone().equalsIgnoreCase("2")){
            params.put("mobile_no",data.getMobileno());
            }else {
                params.put("email",data.getEmail());
            }
            AsyncHttpClient client = AppHelpers.createClient(true, 80, 443, 20000);

            client.addHeader("authorization", authentication);

            client.post(context, BaseURL.BASEURL + BaseURL.ADDUSER, params, new JsonHttpResponseHandler() {

                @Override
                public void onStart(){
                    super.onStart();
                    responseListener.onLoading(true);
                }

                // A status of "success" in any letter case reports true with the server's message,
                // and any other status reports false. If status or message is missing, the
                // exception path reports false with "Server issue".
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {

                        String isSuccess = response.getString("status");
                        if (isSuccess.equalsIgnoreCase("success")) {
                            responseListener.onSuccessOfServer(response,true,response.getString("message"));
                        } else {
                            responseListener.onSuccessOfServer(response,false,response.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        responseListener.onSuccessOfServer(response,false,"Server issue");
                    }
                }


                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                    super.onFailure(statusCode, headers, throwable, jsonObject);
                    // error_id stays -1 when the body is null, has no "error" object, or cannot be
                    // parsed, and in each of these cases no toast is shown.
                    int error_id = -1;
                    try {
                        if (jsonObject != null && jsonObject.has("error")) {
                            error_id = jsonObject.getJSONObject("error").getInt("error_code");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // On 401 a toast is shown and the listener gets the generic error.
                    if (error_id == 401) {
                        Toast.makeText(context, "Session Expired! Please logout and then login again.", Toast.LENGTH_LONG).show();
                    }
                    responseListener.onSuccessOfServer(null,false,GlobalData.serverERRORMessage);
                }

                // A failure whose body is not JSON gets the same generic message, with no session
                // check.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    responseListener.onSuccessOfServer(null,false,GlobalData.serverERRORMessage);
                }
            });

    }
}
