/*
 * Requests the user's emergency contacts by posting a fixed seemo form field, with the same
 * stored-credential authorization header as the other request classes. The outcome is reported to
 * a serverResponse listener. sendEmergencyCotactFetchData rebuilds sharedPref and registrationData
 * on each call. Its async handler then maps success, validation errors and failures to
 * onSuccessOfServer. Unlike the other handlers in these files, a 401 in the error body reaches the
 * listener as the session-expired text rather than the generic error.
 */
package psd.braccl.eyedoora.Requests.EmergencyContacts;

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
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.SplashScreen;
import psd.braccl.eyedoora.URL.BaseURL;

public class EmergencyContactsRequest {
    public Context context;
    public MySharedPref sharedPref;
    public JSONObject registrationData;
    public serverResponse listener;

    public EmergencyContactsRequest(Context context, serverResponse listener){
        this.context = context;
        this.listener = listener;

    }

    /**
     * If the stored registration JSON fails to parse, the header stays "0" and the request is
     * still sent; results arrive later through the listener.
     */
    public void sendEmergencyCotactFetchData(){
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
        RequestParams requestParams = new RequestParams();
        // The seemo field carries a fixed value; the success handler below reads a validation
        // message keyed by the same name.
        requestParams.put("seemo", "SEEMO_SECRET_PLACEHOLDER");
        AsyncHttpClient client = AppHelpers.createClient(true, 80, 443, 20000);
        client.addHeader("authorization", authHeaderValue);
        // This post overload is called without a Context argument, unlike the other request
        // methods.
        client.post(BaseURL.BASEURL+BaseURL.E_CONTACT, requestParams, new JsonHttpResponseHandler() {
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
                        // For a non-success status, error is read as an array whose first object
                        // may hold seemo. For example, {"error":[{"seemo":"..."}]} sends that text
                        // with a null response, and a first object without seemo sends the fixed
                        // invalid-parameters message.
                        if (response.has("error")){
                            if (response.getJSONArray("error").getJSONObject(0).has("seemo")){
                                listener.onSuccessOfServer(null, false, response.getJSONArray("error").getJSONObject(0).getString("seemo"));
                            }else{
                                listener.onSuccessOfServer(null, false, "Parameter of sending request are not valid");

                            }
                        }else {
                            listener.onSuccessOfServer(response, false, response.getString("message"));

                        }

                    }
                } catch (Exception e) {
                    // An error value that is not an array, or is an empty array, throws in the
                    // branch above and is reported here as the generic error with the raw
                    // response.
                    e.printStackTrace();
                    listener.onSuccessOfServer(response, false, GlobalData.serverERRORMessage);

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                int error_code = -1;
                try {
                    if (errorResponse != null && errorResponse.has("error")) {
                        // Here error must be an object, whereas the success path reads it as an
                        // array; {"error":{"error_code":401}} gives 401, while a null body or a
                        // missing key keeps -1.
                        error_code = errorResponse.getJSONObject("error").getInt("error_code");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A 401 shows a toast and the listener gets the session message as the result for
                // this request.
                if (error_code == 401){
                    Toast.makeText(context, "Session Expired! Please logout and then login again.",
                            Toast.LENGTH_LONG).show();
                    listener.onSuccessOfServer(null, false, "Session Expired! Please logout and then login again.");
                }
                else {
                    listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);

                }
            }

            // Failure bodies that are not JSON get the generic error; this handler declares no
            // override for a JSON array failure body.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);
            }
        });
    }
}
