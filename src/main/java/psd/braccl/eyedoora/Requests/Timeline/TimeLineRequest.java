/*
 * Posts a timeline query to the server and reports the outcome through the serverResponse listener
 * given to the constructor. getTimeLineData reads the stored registration JSON and API key from
 * MySharedPref to build an encoded authorization header, and picks request parameters by the type
 * string. It then posts asynchronously. The handler calls onLoading(true) when the request starts.
 * Each outcome then reaches onSuccessOfServer: the parsed response and a success flag on a normal
 * reply, or a null response with the generic server error message on any failure callback.
 */
package psd.braccl.eyedoora.Requests.Timeline;

import app.helpers.AppHelpers;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.SplashScreen;
import psd.braccl.eyedoora.URL.BaseURL;
import psd.braccl.eyedoora.Utility.UserData;

/**
 * This class is mainly responsible for get time line data from timeline server api.
 */
public class TimeLineRequest {

    public Context context;
    public serverResponse responseListener;
    /**
     * Holds the parsed registration JSON, replaced on every getTimeLineData call; only its
     * data.user_id is read here.
     */
    public JSONObject registrationData;
    /**
     * Created anew inside getTimeLineData rather than in the constructor, so each call reads the
     * current stored values.
     */
    public MySharedPref sharedPref;

    /**
     * The context is kept for preference access, UserData, the HTTP post and the session-expired
     * toast, so it must stay usable until the response arrives.
     */
    public TimeLineRequest(Context context,serverResponse responseListener) {
        this.context = context;
        this.responseListener=responseListener;

    }
    /**
     * The type string selects the parameter set: "1" sends device-scoped fields, "2" sends only
     * the date range, product and user. Any other value adds no parameters, and the post goes out
     * with an empty body.
     */
    public void getTimeLineData(String uid,String from_date,String to_date,String deviceCore_id,int ntId,String type,String product_id){

        // Ends up as the authorization header value, either the encoded key/user pair or the "0"
        // fallback set in the catch.
        String finalValue = "";
        sharedPref=new MySharedPref(context);
        try {
            registrationData = new JSONObject(sharedPref.getRegistrationData());
            // A missing data object or user_id key throws JSONException, which sends control to
            // the "0" fallback below.
            int userID = registrationData.getJSONObject("data").getInt("user_id");
            String apikey = sharedPref.getApiKey();
            // With an API key "abc" and user id 12 this gives "abc/12", which SplashScreen.encode
            // then transforms before it is sent.
            finalValue = apikey + "/" + userID;
            finalValue = SplashScreen.encode(finalValue);
        } catch (JSONException e) {
            e.printStackTrace();
            // The request is still made with "0" as the header, so the server decides how to treat
            // it.
            finalValue = "0";
        }
        RequestParams rParams=new RequestParams();
        // The user_id parameter comes from UserData, separate from the user id read out of the
        // registration JSON for the header.
        UserData userData = new UserData(context);

        if(type.equals("1")) {
            rParams.put("UID", uid);
            rParams.put("from_date", from_date);
            rParams.put("to_date", to_date);
            rParams.put("device_core_id", deviceCore_id);
            rParams.put("nt_id", ntId);
            rParams.put("type", type);
            rParams.put("product_id", product_id);
            rParams.put("user_id", userData.getUser_id());
        }

        else if(type.equals("2")) {
            // Same date, type, product and user fields as type "1", without UID, device_core_id
            // and nt_id.
            rParams.put("from_date", from_date);
            rParams.put("to_date", to_date);
            rParams.put("type", type);
            rParams.put("product_id", product_id);
            rParams.put("user_id", userData.getUser_id());
        }

        AsyncHttpClient client = AppHelpers.createClient(true, 80, 443, 70000);
        // Sent on every request made by this method, including the "0" fallback value.
        client.addHeader("authorization", finalValue);


        client.post(context, BaseURL.BASEURL+BaseURL.TIMELINE_NEW,rParams,new JsonHttpResponseHandler(){

            @Override
            public void onStart() {
                super.onStart();

                responseListener.onLoading(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    // Compared case-insensitively, so "SUCCESS" also counts as success; any other
                    // status passes false with the server's own message.
                    if(response.getString("status").equalsIgnoreCase("success")){
                        responseListener.onSuccessOfServer(response,true,response.getString("message"));

                    }else{
                        responseListener.onSuccessOfServer(response,false,response.getString("message"));
                    }
                } catch (Exception e) {
                    // A reply lacking "status" or "message" lands here; the raw response is still
                    // handed on, paired with the generic error text.
                    e.printStackTrace();
                    responseListener.onSuccessOfServer(response,false,GlobalData.serverERRORMessage);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                // Stays -1 when the body has no "error" object, so only an explicit error_code of
                // 401 triggers the toast.
                int error_code = -1;
                try {
                    if (errorResponse.has("error")) {
                        error_code = errorResponse.getJSONObject("error").getInt("error_code");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                // On a 401 a toast is shown as well. Every failure reaches the listener with a null
                // response.
                if (error_code == 401) {
                    Toast.makeText(context, "Session Expired! Please logout and then login again.", Toast.LENGTH_LONG).show();
                }
                responseListener.onSuccessOfServer(null,false,GlobalData.serverERRORMessage);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Covers failures whose body could not be parsed as JSON and is given as plain
                // text.
                responseListener.onSuccessOfServer(null,false,GlobalData.serverERRORMessage);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Covers failures whose body parsed as a JSON array instead of an object.
                responseListener.onSuccessOfServer(null,false,GlobalData.serverERRORMessage);
            }
        });
    }
}
