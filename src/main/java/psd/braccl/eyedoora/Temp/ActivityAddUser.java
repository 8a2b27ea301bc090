/*
 * Shows, per shared device, the users who have access to it, in an expandable list loaded from the
 * server. onCreate builds the views and, when a network connection exists, calls
 * getDeviceWiseUserListFromServer; that request's success handler hands the JSON to parseJson,
 * which fills deviceInfoList and deviceUserMap, and both are passed to a UserListAdapter. Only one
 * of expListLayout and errorLayout is shown once a reply has been handled. onResume reloads the
 * list when Values.isNewUserAdded is set, so a return from the add-user screen shows the new
 * entry.
 */
package psd.braccl.eyedoora.Temp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import psd.braccl.eyedoora.Database.CameraLocalDatabaseKey;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.SplashScreen;
import psd.braccl.eyedoora.URL.BaseURL;
import psd.braccl.eyedoora.UiVideoCamera.ActivityNewMenuPage;
import psd.braccl.eyedoora.Utility.NetworkUtility;
import psd.braccl.eyedoora.Utility.StringFromXML;
import psd.braccl.eyedoora.Utility.UserData;
import psd.braccl.eyedoora.device_menu.CommonDialog;

public class ActivityAddUser extends AppCompatActivity implements View.OnClickListener, CameraLocalDatabaseKey {

    public ImageView backButton;
    public TextView titleText;
    public ExpandableListView expListView;
    public List<String> groupList;

    public HashMap<String, List<String>> childData;
    /**
     * Group rows of the list; parseJson replaces this list with a new one on each load, and its
     * positions are the group positions the adapter reports back.
     */
    public List<UserDeviceInfo> deviceInfoList = new ArrayList<UserDeviceInfo>();
    public List<DeviceUserInfo> userInfoList = new ArrayList<DeviceUserInfo>();
    /**
     * Maps each device object in deviceInfoList to its users; lookups use the same instances
     * stored in deviceInfoList, so the two must be rebuilt together.
     */
    public HashMap<UserDeviceInfo, List<DeviceUserInfo>> deviceUserMap;
    public LinearLayout expListLayout, errorLayout;
    public UserListAdapter userListAdapter;
    public RelativeLayout addLayout, menuLayout;
    public JSONObject registrationJson;
    public MySharedPref sharedPref;

    /**
     * Must run after setContentView, since every findViewById here would otherwise return null and
     * the listener calls would throw.
     */
    private void initView() {
        backButton = (ImageView) findViewById(R.id.im_back);
        titleText = (TextView) findViewById(R.id.title_text);
        backButton.setOnClickListener(this);
        titleText.setText("Share Device");
        errorLayout = (LinearLayout) findViewById(R.id.layoutError);
        expListLayout = (LinearLayout) findViewById(R.id.layoutExpList);
        addLayout = (RelativeLayout) findViewById(R.id.addLayout);
        menuLayout = (RelativeLayout) findViewById(R.id.menuLayout);
        // The menu entry starts hidden, so its click case in onClick is only reachable if
        // something makes it visible.
        menuLayout.setVisibility(View.GONE);
        addLayout.setOnClickListener(this);
        menuLayout.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        initView();
        // The light status bar flag and the status bar colour are only applied on API 23 and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            Window window = getWindow();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        // Looked up before the request starts because the success callback sets the adapter on
        // this view.
        expListView = (ExpandableListView) findViewById(R.id.lvExp);
        // Without a connection only a dialog is shown and no list is requested; onResume will not
        // retry unless the new-user flag is set.
        if (NetworkUtility.haveNetworkConnection(this)) {
            getDeviceWiseUserListFromServer();
        } else {
            CommonDialog commonDialog = new CommonDialog(this);
            commonDialog.ShowMyOwnDialogCommon("Alert", StringFromXML.getStringFromXMLResource(this, R.string.internet_connection_check),
                    StringFromXML.getStringFromXMLResource(this, R.string.button_text_ok), R.drawable.alert_new, "1", "0");
        }
    }

    /**
     * Returns true only if at least one device was read. Each element of "data" becomes one
     * UserDeviceInfo, and each element of its "user_map" array becomes one DeviceUserInfo in that
     * device's list; e.g. two devices with three and zero users give deviceInfoList size 2 and a
     * map with two keys, the second holding an empty list. A missing required field throws
     * JSONException, which is caught, so the lists keep whatever devices were completed before it
     * and the size checks decide the result.
     */
    private boolean parseJson(JSONObject jsonObject) {
        try {
            JSONArray jsonArray = new JSONArray();
            JSONArray userMapArray = new JSONArray();
            jsonArray = jsonObject.getJSONArray("data");
            deviceInfoList = new ArrayList<>();
            deviceUserMap = new HashMap<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject dObject = jsonArray.getJSONObject(i);
                String device_core_id, device_UID, device_name, is_enable, is_super_admin = "0";
                device_core_id = dObject.getString("device_core_id");
                device_UID = dObject.getString("device_UID");
                device_name = dObject.getString("device_name");
                is_enable = dObject.getString("is_enable");
                // "is_super_admin" is optional: when absent or JSON null it keeps the default "0".
                if(dObject.has("is_super_admin") && !dObject.isNull("is_super_admin")) {
                    is_super_admin = dObject.getString("is_super_admin");
                }
                UserDeviceInfo userDeviceInfo = new UserDeviceInfo(device_core_id, device_UID, device_name, is_enable, is_super_admin, "");
                deviceInfoList.add(userDeviceInfo);
                userMapArray = new JSONArray();
                userMapArray = dObject.getJSONArray("user_map");
                // A fresh list per device, so each map value is separate; reusing one list would
                // give every device the same users.
                userInfoList = new ArrayList<>();
                for (int j = 0; j < userMapArray.length(); j++) {
                    JSONObject userMapObject = userMapArray.getJSONObject(j);
                    String userId, imageUrl, fullName, isAdmin, mapId;
                    mapId = userMapObject.getString("dvuser_map_id");
                    userId = userMapObject.getString("user_id");
                    isAdmin = userMapObject.getString("is_admin");
                    fullName = userMapObject.getString("full_name");
                    imageUrl = userMapObject.getString("profile_image_url");
                    DeviceUserInfo deviceUserInfo = new DeviceUserInfo(mapId, userId, isAdmin, fullName, imageUrl);
                    userInfoList.add(deviceUserInfo);
                }
                // Keyed by the object just added at index i, which matches the loop index because
                // one device is appended per iteration.
                deviceUserMap.put(deviceInfoList.get(i), userInfoList);
            }
        } catch (JSONException e) {
        }
        // An empty "data" array gives false, which the caller shows as the error layout.
        if (deviceInfoList.size() > 0) {
            if (deviceUserMap.size() > 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private void prepareListData() {
        groupList = new ArrayList<String>();
        childData = new HashMap<String, List<String>>();

        // Adding group headers
        groupList.add("Top 250");
        groupList.add("Now Showing");
        groupList.add("Coming Soon..");

        // Adding child data
        List<String> top250 = new ArrayList<String>();
        top250.add("The Shawshank Redemption");
        top250.add("The Godfather");
        top250.add("The Godfather: Part II");
        top250.add("Pulp Fiction");
        top250.add("The Good, the Bad and the Ugly");
        top250.add("The Dark Knight");
        top250.add("12 Angry Men");


        List<String> nowShowing = new ArrayList<String>();
        nowShowing.add("The Conjuring");
        nowShowing.add("Despicable Me 2");
        nowShowing.add("Turbo");
        nowShowing.add("Grown Ups 2");
        nowShowing.add("Red 2");
        nowShowing.add("The Wolverine");

        List<String> comingSoon = new ArrayList<String>();
        comingSoon.add("2 Guns");
        comingSoon.add("The Smurfs 2");
        comingSoon.add("The Spectacular Now");
        comingSoon.add("The Canyons");
        comingSoon.add("Europa Report");

        childData.put(groupList.get(0), top250); // Header, Child data
        childData.put(groupList.get(1), nowShowing);
        childData.put(groupList.get(2), comingSoon);
    }

    /**
     * Sends an authenticated GET for the current user's device list and updates the views from the
     * reply. The dialog is dismissed on success, on JSON failure, on HTTP failure and if building
     * the request throws.
     */
    public void getDeviceWiseUserListFromServer() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        UserData userData = new UserData(this);
        try {
            String code = "0", codeBase64 = "0", apiToken = "";
            sharedPref = new MySharedPref(this);
            // The authorization value is the api_token and user_id from the stored registration
            // JSON joined as "token/id" and passed through SplashScreen.encode; if that JSON
            // cannot be read the header stays "0".
            try {
                registrationJson = new JSONObject(sharedPref.getRegistrationData());
                apiToken = registrationJson.getJSONObject("data").getString("api_token");
                int userId = registrationJson.getJSONObject("data").getInt("user_id");
                code = apiToken + "/" + userId;
                codeBase64 = SplashScreen.encode(code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // user_id goes both in the path and as a query parameter; e.g. user 42 gives BASEURL +
            // "deviceuser/42" with user_id=42 appended.
            RequestParams params = new RequestParams();
            params.put("user_id", userData.getUser_id());
            // Arguments are no fix for missing-response errors, HTTP port 80 and HTTPS port 443;
            // the timeout is 30000 ms, i.e. 30 seconds.
            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
            client.setTimeout(30000);
            client.addHeader("authorization", codeBase64);
            client.get(BaseURL.BASEURL + "deviceuser/" + userData.getUser_id(), params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                    try {
                        // Dismissed before parsing so the dialog also closes if the reply is not
                        // valid JSON.
                        progressDialog.dismiss();
                        String serverResponse = new String(response);
                        JSONObject jsonObject = new JSONObject(serverResponse);
                        String status, message;
                        status = jsonObject.getString("status");
                        message = jsonObject.getString("message");

                        // Any status other than "success", or a reply with no devices, shows the
                        // error layout instead of the list.
                        if (status.contentEquals("success")) {
                            if (parseJson(jsonObject)) {
                                userListAdapter = new UserListAdapter(ActivityAddUser.this, deviceInfoList, deviceUserMap);
                                expListView.setAdapter(userListAdapter);
                                userListAdapter.setOnUserDeleterClickListener(new UserListAdapter.UserDeleteListener() {
                                    @Override
                                    public void onDelete(int gPos, int pos, boolean isPositive) {
                                        if (isPositive) {
                                            deviceUserMap.get(deviceInfoList.get(gPos)).remove(pos);
                                            userListAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                                expListLayout.setVisibility(View.VISIBLE);
                                errorLayout.setVisibility(View.GONE);
                            } else {
                                expListLayout.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            expListLayout.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        // A JSON error leaves both layouts as they were.
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    progressDialog.dismiss();
                    expListLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception ex) {
            progressDialog.dismiss();
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Back closes this screen; the add entry opens ActivityAddNewUser, whose result is picked
        // up through the flag checked in onResume.
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.addLayout:
                intent = new Intent(ActivityAddUser.this, ActivityAddNewUser.class);
                startActivity(intent);
                break;
            case R.id.menuLayout:
                intent = new Intent(ActivityAddUser.this, ActivityNewMenuPage.class);
                startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared right after the reload starts so later resumes do not fetch the list
        // again.
        if (Values.isNewUserAdded) {
            getDeviceWiseUserListFromServer();
            Values.isNewUserAdded = false;
        }
    }
}
