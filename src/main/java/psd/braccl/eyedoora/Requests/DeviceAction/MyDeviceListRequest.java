/*
 * Downloads the user's device list and rebuilds local state from it: the local device table, the
 * shared Values lists and the admin-only list. MyDeviceList sends a GET to devices/<user id>. On a
 * "success" status, the handler clears the local database and walks the data array once, storing
 * each entry both as a UserDeviceInfo and as a database row. It then publishes the lists to Values
 * before calling the listener. A 401 error opens a non-cancelable dialog whose only button wipes
 * the local database, marks the user logged out and restarts at AuthActivity.
 */
package psd.braccl.eyedoora.Requests.DeviceAction;

import app.helpers.AppHelpers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import psd.braccl.eyedoora.AuthActivity;
import psd.braccl.eyedoora.Database.DataModel.AddCameraModel;
import psd.braccl.eyedoora.Database.MyLocalDatabase;
import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.Model.DeviceModel.MyDeviceListModel;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.Temp.UserDeviceInfo;
import psd.braccl.eyedoora.Temp.Values;
import psd.braccl.eyedoora.URL.BaseURL;
import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;

public class MyDeviceListRequest {

    public serverResponse listener;
    public Context context;

    public MySharedPref sharedPref;
    public JSONObject registrationJson;
    /**
     * Holds devices whose is_admin is "1", built with the shorter UserDeviceInfo constructor; it
     * is replaced on each successful reply and then shared as Values.list.
     */
    public List<UserDeviceInfo> adminDevices = new ArrayList<>();
    /**
     * Holds every device in the reply, in server order; it is shared as Values.listDevice once the
     * whole array has been read.
     */
    public List<UserDeviceInfo> allDevices = new ArrayList<>();


    public MyDeviceListRequest(Context context, serverResponse serverResponseCallback) {

        this.context = context;
        this.listener = serverResponseCallback;

    }


    /**
     * Sends the GET asynchronously, with user_id both in the path and as a query parameter; the
     * token here is encoded by ActivityMyCameraLandingPage.encode.
     */
    public void MyDeviceList(MyDeviceListModel myDeviceListModel ) {

        sharedPref= new MySharedPref(context);
        // Authorization token is built from the API key and the user id; "0" when unavailable
        String token="0";
        try {
            registrationJson = new JSONObject(sharedPref.getRegistrationData());
            String final_key=sharedPref.getApiKey() + "/" +registrationJson.getJSONObject("data").getInt("user_id");
            token= ActivityMyCameraLandingPage.encode(final_key);
        }catch (JSONException je){
            je.printStackTrace();
        }


        RequestParams params = new RequestParams();
        params.put("user_id", myDeviceListModel.getUser_id());


        AsyncHttpClient client = AppHelpers.createClient(true, 80, 443, 40000);
        client.addHeader("authorization", token);
        client.get(context, BaseURL.BASEURL + "devices/"+myDeviceListModel.getUser_id(), params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                int error_code = -1;
                try {
                    // A null error body makes has() throw NullPointerException; the catch below
                    // absorbs it and error_code stays -1, so the listener is told of a failure.
                    if (errorResponse.has("error")) {
                        error_code = errorResponse.getJSONObject("error").getInt("error_code");
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                }catch (NullPointerException npe) {
                    npe.printStackTrace();
                }
                if (error_code == 401) {
                    // The dialog cannot be dismissed without logging out, because it is not
                    // cancelable and has only a positive button.
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setTitle("Important");
                    alert.setMessage("Session expired. Please logout and log in again.");
                    alert.setCancelable(false);
                    alert.setPositiveButton("Logout Now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MyLocalDatabase database = new MyLocalDatabase(context);
                            database.open();
                            // Clearing the local device rows and the login flag before the restart
                            // means the next screen starts with no cached devices.
                            database.deleteAll();
                            database.close();
                            new MySharedPref(context).setLoginStatus(false);
                            Intent i = new Intent(context, AuthActivity.class);
                            // NEW_TASK with CLEAR_TASK drops the current back stack, so the user
                            // cannot return to the logged-in screens.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(i);
                        }
                    });
                    alert.show();
                }else {
                    listener.onSuccessOfServer(null, false, GlobalData.serverERRORMessage);
                }
            }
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
            @Override
            public void onStart() {
                super.onStart();
                // Marks the start of loading; completion is reported only through
                // onSuccessOfServer or, for a 401, the logout dialog.
                listener.onLoading(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                MyLocalDatabase database = null;
                try {

                    String status = response.getString("status");
                    if (status.equalsIgnoreCase("success")) {

                        // Fresh lists are made for each reply, so entries from an earlier call
                        // never mix with this one.
                        adminDevices = new ArrayList<>();
                        allDevices = new ArrayList<>();
                        database = new MyLocalDatabase(context);
                        database.open();
                        // The local table is emptied before any entry is parsed; if parsing fails
                        // midway, the rows written so far remain and the catch closes the
                        // database.
                        database.deleteAll();

                        JSONArray jsonArray = response.getJSONArray("data");
                        // The entry count is stored before the loop, so it reflects the reply even
                        // if a later entry fails.
                        Values.deviceList = jsonArray.length();

                        for (int i = 0; i < jsonArray.length(); ++i) {
                            // Values default to empty for each entry when a key is missing
                            String core_id = "", device_uid = "", name = "", status_en = "", password = "", product_id = "", last_snap = "", last_snap_time = "";
                            JSONObject jsonObject = jsonArray.getJSONObject(i);


                            // getString turns a numeric 1 into "1", so both forms mark an admin.
                            // For example, {"is_admin":"1","device_UID":"A"} lands in both lists,
                            // while is_admin "0" or a missing is_admin lands only in allDevices.
                            if (jsonObject.has("is_admin") && jsonObject.getString("is_admin").equals("1")) {

                                if (jsonObject.has("device_core_id"))
                                    core_id = jsonObject.getString("device_core_id");

                                if (jsonObject.has("device_UID"))
                                    device_uid = jsonObject.getString("device_UID");

                                if (jsonObject.has("device_name"))
                                    name = jsonObject.getString("device_name");

                                if (jsonObject.has("is_enable"))
                                    status_en = jsonObject.getString("is_enable");

                                if (jsonObject.has("device_password"))
                                    password = jsonObject.getString("device_password");

                                // The admin entry stores is_enable as its status and a fixed "0"
                                // in the fifth argument; it carries no product or snapshot fields.
                                UserDeviceInfo adminuserDeviceInfo = new UserDeviceInfo(core_id, device_uid, name, status_en, "0", password);
                                adminDevices.add(adminuserDeviceInfo);
                            }
                            if (jsonObject.has("product_id"))
                                product_id = jsonObject.getString("product_id");

                            if (jsonObject.has("last_snapshot"))
                                last_snap = jsonObject.getString("last_snapshot");

                            if (jsonObject.has("last_snapshot_time"))
                                last_snap_time = jsonObject.getString("last_snapshot_time");

                            // The identity fields are read again because non-admin entries skipped
                            // the block above; for admin entries, this re-reads the same values.
                            if (jsonObject.has("device_core_id"))
                                core_id = jsonObject.getString("device_core_id");

                            if (jsonObject.has("device_UID"))
                                device_uid = jsonObject.getString("device_UID");

                            if (jsonObject.has("device_name"))
                                name = jsonObject.getString("device_name");

                            if (jsonObject.has("device_password"))
                                password = jsonObject.getString("device_password");

                            UserDeviceInfo userDeviceInfo = new UserDeviceInfo(core_id, device_uid, name, password, product_id, last_snap, last_snap_time);
                            allDevices.add(userDeviceInfo);

                            // Gson maps the entry's JSON onto AddCameraModel by field name, and
                            // the raw JSON text is stored alongside it.
                            AddCameraModel model = new Gson().fromJson(jsonObject.toString(), AddCameraModel.class);
                            database.createDatabase(model, jsonObject.toString());
                        }
                        // The database is closed only after every entry is written; on failure,
                        // the catch closes it instead.
                        database.close();

                        // The shared lists are replaced only after the whole array parses, so a
                        // failing entry leaves the previous Values lists in place.
                        Values.list = adminDevices;
                        Values.listDevice= allDevices;


                        // The status string, not a server message, is passed as the message text.
                        listener.onSuccessOfServer(response, true, status);

                    } else {
                        listener.onSuccessOfServer(response, true, status);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // database is still null if the exception came before it was opened, for
                    // example when the status field is missing.
                    if (database != null) database.close();
                    listener.onSuccessOfServer(response, false, GlobalData.serverERRORMessage);
                }
            }


        });
    }
}
