/*
 * Shows an account settings screen with rows that open other screens and a collapsible horizontal
 * list of the user's devices, which is loaded from the server when the screen is created. onCreate
 * runs initView before fetchDataFromServer because the callback and setupList use the adapter,
 * list and layouts that initView assigns. serverCallback records the outcome in isDataLoaded and
 * either fills the list through setupList or shows the error state. The device row's click toggle
 * reads isExpanded and isDataLoaded to choose between spinner, list and error. The callback
 * changes visibility only while the section is expanded, so the toggle has to make the same choice
 * again when the user opens the section later.
 */
package psd.braccl.eyedoora.Temp;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import psd.braccl.eyedoora.Adapter.DevicesSettings;
import psd.braccl.eyedoora.ChangePasswordActivity;
import psd.braccl.eyedoora.Database.CameraLocalDatabaseKey;
import psd.braccl.eyedoora.DialogInterface.InstantDialogShow;
import psd.braccl.eyedoora.DragAndDrop.DragAndDropDevice;
import psd.braccl.eyedoora.HighAlert.HighAlertSettingsActivity;
import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.Model.DeviceModel.MyDeviceListModel;
import psd.braccl.eyedoora.Model.ModelDeviceSettings;
import psd.braccl.eyedoora.PushNSettings.PushNotificationSettings;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Requests.DeviceAction.MyDeviceListRequest;
import psd.braccl.eyedoora.Utility.UserData;

/**
 * Serves as the click listener for every settings row and for the back icon.
 */
public class ActivitySeemoSettings extends AppCompatActivity implements View.OnClickListener, CameraLocalDatabaseKey {
    public TextView titleText;
    public ImageView backButton, arrowIcon;
    public RecyclerView deviceRecyclerView;
    public DevicesSettings devicesAdapter;
    public ArrayList<ModelDeviceSettings> devicesList;
    public RelativeLayout notifyLayout, addUserLayout, profileLayout, changePassLayout, dragDropLayout, devSettingsLayout,
            highAlertLayout;
    public LinearLayout recycleViewLayout, progressDialogLayout, timeZoneLayout, errorLayout;
    /**
     * isExpanded tracks whether the device section is open. isDataLoaded is set true only on a
     * successful response and false on a failed one, and it stays false while the request is still
     * pending.
     */
    public boolean isExpanded = false, isDataLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sim_settings_new);

        Toolbar toolbar = findViewById(R.id.menu_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Must come before fetchDataFromServer, since the response handling touches
        // devicesAdapter, devicesList and the layouts that initView assigns.
        initView();
        fetchDataFromServer();

        // On API 23 and above, the light status bar flag makes the system draw dark status bar
        // icons, and the bar is tinted with the primary color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            Window window = this.getWindow();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Receives the outcome of the device list request; loading notifications are not used here.
     */
    public serverResponse serverCallback = new serverResponse() {
        @Override
        public void onLoading(boolean loading) {

        }

        @Override
        public void onSuccessOfServer(JSONObject response, boolean isSuccess, String message) {
            if (isSuccess) {
                isDataLoaded = true;
                setupList(response);

            } else {
                isDataLoaded = false;

                // When the section is collapsed the layouts are left untouched and only the dialog
                // reports the message.
                if (isExpanded) {
                    progressDialogLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    recycleViewLayout.setVisibility(View.GONE);
                }

                InstantDialogShow.showInstantDialog(ActivitySeemoSettings.this, message);

            }


        }
    };

    /**
     * Attaches the adapter with a horizontal layout manager, then parses the "data" array. Each
     * entry must carry all six string fields, because getString throws on a missing key and the
     * catch then skips the rest of the loop and addAll. For example, with three entries where the
     * second lacks device_name, the first is appended to devicesList but the adapter receives
     * nothing from this call.
     */
    private void setupList(JSONObject response) {
        deviceRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivitySeemoSettings.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        deviceRecyclerView.setLayoutManager(linearLayoutManager);
        deviceRecyclerView.setAdapter(devicesAdapter);

        try {
            JSONObject jsonObject = null;
            JSONArray jarray = response.getJSONArray("data");
            for (int i = 0; i < jarray.length(); i++) {
                jsonObject = jarray.getJSONObject(i);
                String uid, deviceName, deviceCoreID;
                uid = jsonObject.getString("device_UID");
                // These fields are not used, but each entry is still required to contain them
                jsonObject.getString("device_password");
                deviceName = jsonObject.getString("device_name");
                deviceCoreID = jsonObject.getString("device_core_id");
                jsonObject.getString("last_snapshot");
                jsonObject.getString("last_snapshot_time");

                ModelDeviceSettings modelDeviceSettings = new ModelDeviceSettings();
                modelDeviceSettings.setDevice_name(deviceName);
                modelDeviceSettings.setDevice_core_id(deviceCoreID);
                modelDeviceSettings.setUid(uid);

                devicesList.add(modelDeviceSettings);

            }

            // The adapter gets the whole parsed list in a single call after the loop finishes.
            devicesAdapter.addAll(devicesList);

        } catch (Exception ex) {
            ex.printStackTrace();

        }

        // When expanded with at least one device, the list replaces the spinner. When expanded and
        // empty, only the spinner is hidden and the error and list layouts keep their state. When
        // collapsed, nothing changes here.
        if (devicesList != null) {
            if ((devicesList.size() > 0) && isExpanded) {
                progressDialogLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                recycleViewLayout.setVisibility(View.VISIBLE);
            } else if (isExpanded) {
                progressDialogLayout.setVisibility(View.GONE);
            }
        } else {
            progressDialogLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            recycleViewLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Sends the stored user id with the device list request; serverCallback receives the result.
     */
    public void fetchDataFromServer() {
        MyDeviceListModel model = new MyDeviceListModel();
        UserData userData = new UserData(this);
        model.setUser_id(userData.getUser_id());

        MyDeviceListRequest deviceRequest = new MyDeviceListRequest(this, serverCallback);
        deviceRequest.MyDeviceList(model);
    }


    /**
     * Looks up the views and registers this activity as the click listener for each row and for
     * the back icon. It also creates the empty adapter and list that setupList later fills.
     */
    public void initView() {
        addUserLayout = findViewById(R.id.lin_add_user);
        notifyLayout = findViewById(R.id.lin_notify);
        timeZoneLayout = findViewById(R.id.lin_time_zone);
        devSettingsLayout = findViewById(R.id.lin_dev_settings);
        recycleViewLayout = findViewById(R.id.layoutRecycleView);
        progressDialogLayout = findViewById(R.id.lin_progress_dialog);
        profileLayout = findViewById(R.id.lin_profile);
        changePassLayout = findViewById(R.id.lin_change_pass);
        highAlertLayout = findViewById(R.id.lin_high_alert);
        TextView textViewErr = findViewById(R.id.textViewErr);

        arrowIcon = findViewById(R.id.im2);
        errorLayout = findViewById(R.id.lin_err);
        dragDropLayout = findViewById(R.id.lin_drag_drop);
        dragDropLayout.setOnClickListener(this);
        notifyLayout.setOnClickListener(this);
        addUserLayout.setOnClickListener(this);
        timeZoneLayout.setOnClickListener(this);
        devSettingsLayout.setOnClickListener(this);
        profileLayout.setOnClickListener(this);
        changePassLayout.setOnClickListener(this);
        highAlertLayout.setOnClickListener(this);


        deviceRecyclerView = findViewById(R.id.recyclerview_grid_for_search);
        titleText = findViewById(R.id.title_text);
        backButton = findViewById(R.id.im_back);
        backButton.setOnClickListener(this);
        titleText.setText("Account");
        devicesAdapter = new DevicesSettings(this);
        devicesList = new ArrayList<>();

        // The high alert row starts hidden, so its click case fires only if the row is made
        // visible.
        highAlertLayout.setVisibility(View.GONE);


    }

    @Override
    public void onClick(View v) {

        // Cases that open a screen set i and break. The back and time zone rows finish the
        // activity. The device row toggle returns early, so no activity is started for it.
        Intent i = null;
        switch (v.getId()) {
            case R.id.lin_notify:
                i = new Intent(ActivitySeemoSettings.this, PushNotificationSettings.class);
                break;
            case R.id.lin_add_user:
                i = new Intent(ActivitySeemoSettings.this, ActivityAddUser.class);
                break;
            case R.id.lin_profile:
                i = new Intent(ActivitySeemoSettings.this, ActivityMyProfile.class);
                break;
            case R.id.lin_change_pass:
                i = new Intent(ActivitySeemoSettings.this, ChangePasswordActivity.class);
                break;
            case R.id.im_back:
                finish();
                break;
            case R.id.lin_time_zone:
                finish();
                break;
            case R.id.lin_dev_settings:

                // Collapsing restores the closed arrow and hides the list and spinner; the error
                // layout is hidden at the shared step below.
                if (isExpanded) {
                    isExpanded = false;
                    arrowIcon.setImageResource(R.drawable.arrow_2);
                    recycleViewLayout.setVisibility(View.GONE);
                    progressDialogLayout.setVisibility(View.GONE);
                } else {
                    arrowIcon.setImageResource(R.drawable.arrow_1);

                    isExpanded = true;
                    // Expanding before any successful response shows the spinner, which
                    // serverCallback replaces once the result arrives.
                    if (!isDataLoaded) {
                        progressDialogLayout.setVisibility(View.VISIBLE);
                        recycleViewLayout.setVisibility(View.GONE);
                    } else {

                        if (devicesList == null) {
                            recycleViewLayout.setVisibility(View.GONE);
                            progressDialogLayout.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        // An expanded section with an empty loaded list returns before the shared
                        // step, so the error layout keeps whatever visibility it had.
                        if (devicesList.size() > 0) {
                            recycleViewLayout.setVisibility(View.VISIBLE);
                            progressDialogLayout.setVisibility(View.GONE);
                        } else {
                            return;
                        }

                    }
                }
                errorLayout.setVisibility(View.GONE);
                return;

            case R.id.lin_drag_drop:
                i = new Intent(ActivitySeemoSettings.this, DragAndDropDevice.class);
                break;
            case R.id.lin_high_alert:
                i = new Intent(ActivitySeemoSettings.this, HighAlertSettingsActivity.class);
                break;

        }

        if (i != null) {
            startActivity(i);
        }

    }
}
