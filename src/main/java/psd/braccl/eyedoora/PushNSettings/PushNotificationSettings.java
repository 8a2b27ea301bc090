/*
 * Shows and edits push notification settings, where each entry the server returns has an enabled
 * flag plus a start and end time, and sends the edited set back. pushNotificationPresenter loads
 * the settings, and its callbacks fill groupNames and settingsByGroup. The adapter reads those
 * same collections. Its change callbacks and the time picker edit the PushSettings objects in
 * place before notifyDataSetChanged. Times are held as "hh:mm a" on screen and converted from and
 * to "HH:mm:ss" at the server boundary. hasChanges gates leaving with a save prompt, the static
 * active flag keeps callbacks off a stopped screen, and a Handler polls a probe URL while resumed
 * to warn about poor bandwidth.
 */
package psd.braccl.eyedoora.PushNSettings;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.belnevel.camera.core.AppConstants;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.google.android.material.snackbar.Snackbar;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.Temp.ActivityAddNewUser;
import psd.braccl.eyedoora.Temp.UserDeviceInfo;
import psd.braccl.eyedoora.Temp.Values;
import psd.braccl.eyedoora.Utility.DateUtils;
import psd.braccl.eyedoora.Utility.NetworkUtility;
import psd.braccl.eyedoora.Utility.JsonParse;
import psd.braccl.eyedoora.Utility.StringFromXML;
import psd.braccl.eyedoora.Utility.UserData;
import psd.braccl.eyedoora.device_menu.CommonDialog;

/**
 * The activity is the presenter's view for the get and send callbacks. It also receives adapter
 * edits, time picker results and dialog button clicks.
 */
public class PushNotificationSettings extends AppCompatActivity implements View.OnClickListener, PushNotificationAdapter.PushNotificationChangeListener, TimePickerDialog.OnTimeSetListener,
        PushNotificationView, CommonDialog.DialogClickListener {
    public ExpandableListView expandableList;
    public MySharedPref mySharedPref;
    public RelativeLayout layoutMain;
    public ImageView backButton;
    public TextView titleText;
    public PushNotificationPresenter pushNotificationPresenter;
    public ProgressBar progressBar;
    /**
     * Static, so all instances share it; it is true between onStart and onStop. The presenter
     * callbacks check it and return early when it is false.
     */
    public static boolean active = false;
    public LinearLayout errorLayout, expListLayout;
    public RelativeLayout saveLayout;
    public ToggleButton tgbAll;
    public LinearLayout allLayout;
    /**
     * Group keys in the order the response JSON's keys iterate. The adapter finds groups by
     * position in this list, so it must stay in step with the keys of settingsByGroup.
     */
    public List<String> groupNames = new ArrayList<>();
    /**
     * Maps each group key to its entries. As filled by onSuccessGetPushSettings each list holds
     * exactly one PushSettings, and the edit handlers put back one-element lists to keep that
     * shape.
     */
    public HashMap<String, List<PushSettings>> settingsByGroup = new HashMap<String, List<PushSettings>>();
    public List<UserDeviceInfo> deviceList = new ArrayList();

    /**
     * Starting hour and minute for every time picker, read once from the clock in initCal. Pickers
     * open at this time, not at the entry's current time.
     */
    public int hour, min;
    public PushNotificationAdapter adapter;
    /**
     * Remembers which entry the open time picker edits, because onTimeSet receives no position.
     */
    public int childPos = 0, grpPos = 0;
    public List<PushSettings> pushSettingsList = new ArrayList<>();

    /**
     * True when no entry has is_enable 0; notifyChanges uses it to set the all toggle.
     */
    public boolean isAllEnable = true;
    /**
     * 1 means the pending picker edits a start time and 2 an end time; onTimeSet ignores any other
     * value.
     */
    public int isStartOrEndTime = 0;
    public ConnectionClassManager mConnectionClassManager;
    public ConnectionChangedListener mListener = new ConnectionChangedListener();
    /**
     * Set to "1" after any user edit and "0" when a save starts. It is compared with equals, so
     * only exactly "1" triggers the save prompt.
     */
    public String hasChanges = "0";
    /**
     * Set when a get callback arrives while the screen is stopped. onStart then clears it and
     * fetches again, so that result is not lost.
     */
    private boolean settingsLoadPending = false;

    public final OkHttpClient client = new OkHttpClient();
    public ConnectionQuality mConnectionClass = ConnectionQuality.UNKNOWN;
    public DeviceBandwidthSampler mDeviceBandwidthSampler;
    /**
     * mTries counts failure retries in checkNetworkQuality, capped at 10. countTries below counts
     * every probe since the last onPause and gates the snackbar.
     */
    public int mTries = 0;
    public int countTries = 0;

    /**
     * Adapter callback for an entry's switch. It marks unsaved changes, rewrites is_enable, and
     * recomputes isAllEnable before refreshing so the all toggle matches. Any exception, such as a
     * position with no group, is printed and the edit is dropped.
     */
    @Override
    public void onStatusChange(int groupPosition, int childPosition, boolean isChecked) {
        hasChanges = "1";
        try {
            PushSettings settings = settingsByGroup.get(groupNames.get(groupPosition)).get(childPosition);
            // Nested ternary: unchecked gives 0, checked gives 2 when is24Hour(start, end) is
            // true, otherwise 1.
            settings.setIs_enable(isChecked ? is24Hour(settings.getStart_time(), settings.getEnd_time()) ? 2 : 1 : 0);

            List<PushSettings> pushSettingsList = new ArrayList<>();
            pushSettingsList.add(settings);
            // Puts back a one-element list, matching the one-entry-per-group shape built on load.
            settingsByGroup.put(groupNames.get(groupPosition), pushSettingsList);
            // Must run before notifyChanges, which sets the all toggle from isAllEnable.
            checkALLSelected();
            notifyChanges();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the target entry and mode 1, then opens the picker; the result arrives in onTimeSet.
     * hasChanges is set even if the picker is then cancelled.
     */
    @Override
    public void onStartTimeChange(int grpPosition, int childPosition) {
        hasChanges = "1";
        childPos = childPosition;
        grpPos = grpPosition;
        isStartOrEndTime = 1;
        TimePickerDialog tpd = TimePickerDialog.newInstance(PushNotificationSettings.this, hour, min, false);
        tpd.show(getFragmentManager(), "Timepickerdialog");
        tpd.setAccentColor(ResourcesCompat.getColor(getResources(), R.color.colorAccent, null));
    }

    /**
     * Same as onStartTimeChange, but with mode 2 so onTimeSet writes the end time.
     */
    @Override
    public void onEndTimeChange(int grpPosition, int childPosition) {
        hasChanges = "1";
        childPos = childPosition;
        grpPos = grpPosition;
        isStartOrEndTime = 2;
        TimePickerDialog tpd = TimePickerDialog.newInstance(PushNotificationSettings.this, hour, min, false);
        tpd.show(getFragmentManager(), "Timepickerdialog");
        tpd.setAccentColor(ResourcesCompat.getColor(getResources(), R.color.colorAccent, null));
    }

    /**
     * Picker result: formats the chosen time for display and writes it into the entry picked by
     * grpPos and childPos, according to isStartOrEndTime.
     */
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        if (isStartOrEndTime == 1) {
            try {
                // Builds an unpadded string from the raw fields (hour 9, minute 5, second 0 gives
                // "9:5:0") and converts it from HH:mm:ss to the hh:mm a form used on screen.
                String time = DateUtils.convertOneDateFormatToAnother(hourOfDay + ":" + minute + ":" + second, "HH:mm:ss", "hh:mm a");
                PushSettings pushSettings = settingsByGroup.get(groupNames.get(grpPos)).get(childPos);
                // A disabled entry stays 0. An enabled one is rated 2 or 1 again using the new
                // start and the stored end, before the new start is saved.
                if (pushSettings.getIs_enable() != 0)
                    pushSettings.setIs_enable(is24Hour(time, pushSettings.getEnd_time()) ? 2 : 1);
                pushSettings.setStart_time(time);

                List<PushSettings> pushSettingsList = new ArrayList<>();
                pushSettingsList.add(pushSettings);
                settingsByGroup.put(groupNames.get(grpPos), pushSettingsList);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isStartOrEndTime == 2) {
            try {
                String time = DateUtils.convertOneDateFormatToAnother(hourOfDay + ":" + minute + ":" + second, "HH:mm:ss", "hh:mm a");
                PushSettings pushSettings = settingsByGroup.get(groupNames.get(grpPos)).get(childPos);
                // Same rule for the end time: the stored start is checked against the new end.
                if (pushSettings.getIs_enable() != 0)
                    pushSettings.setIs_enable(is24Hour(pushSettings.getStart_time(), time) ? 2 : 1);
                pushSettings.setEnd_time(time);

                List<PushSettings> pushSettingsList = new ArrayList<>();
                pushSettingsList.add(pushSettings);
                settingsByGroup.put(groupNames.get(grpPos), pushSettingsList);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds both collections from response "data", where each key is a group whose value holds
     * device_UID, start_time, end_time and is_enable. Missing fields fall back to empty strings or
     * 0.
     */
    @Override
    public void onSuccessGetPushSettings(Context context, JSONObject response) {
        // When stopped, this only flags a reload; the response is discarded and onStart fetches
        // again.
        if (!active) {
            settingsLoadPending = true;
            return;
        }

        if (progressBar.getVisibility() == View.VISIBLE)
            progressBar.setVisibility(View.GONE);

        try {
            if (JsonParse.checkJson("data", response)) {
                JSONObject countryObject = response.getJSONObject("data");

                // Cleared only when "data" is present; without it, notifyChanges redraws whatever
                // the collections already held.
                groupNames.clear();
                settingsByGroup.clear();
                Iterator<?> iterator = countryObject.keys();
                while (iterator.hasNext()) {
                    String country_name = (String) iterator.next();
                    JSONObject deviceObject = countryObject.getJSONObject(country_name);
                    List<PushSettings> pushSettingsList = new ArrayList<>();

                    String device_UID = JsonParse.checkJson("device_UID", deviceObject) ? deviceObject.getString("device_UID") : "";
                    String start_time = JsonParse.checkJson("start_time", deviceObject) ? deviceObject.getString("start_time") : "";
                    String end_time = JsonParse.checkJson("end_time", deviceObject) ? deviceObject.getString("end_time") : "";
                    int is_enable = JsonParse.checkJson("is_enable", deviceObject) ? deviceObject.getInt("is_enable") : 0;

                    // isAllEnable is only lowered here, so one entry with is_enable 0 leaves the
                    // all toggle off.
                    if (is_enable == 0)
                        isAllEnable = false;

                    // Server times arrive as HH:mm:ss and are held as hh:mm a for display; under
                    // these patterns "18:30:00" becomes "06:30 PM".
                    start_time = DateUtils.convertOneDateFormatToAnother(start_time, "HH:mm:ss", "hh:mm a");
                    end_time = DateUtils.convertOneDateFormatToAnother(end_time, "HH:mm:ss", "hh:mm a");

                    pushSettingsList.add(new PushSettings(country_name, device_UID, start_time, end_time, is_enable));
                    groupNames.add(country_name);
                    settingsByGroup.put(country_name, pushSettingsList);
                }
            }
            notifyChanges();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For status 200 or 500, shows an error dialog with request code 11, which has only an OK
     * button and no follow-up action. Other status codes only hide the progress bar.
     */
    @Override
    public void onFailureGetPushSettings(Context context, int statuscode, String message, JSONObject response) {
        if (!active) {
            settingsLoadPending = true;
            return;
        }

        if (progressBar.getVisibility() == View.VISIBLE)
            progressBar.setVisibility(View.GONE);

        if (statuscode == 200 || statuscode == 500) {
            try {
                ShowMyCustomeMessageToAlertDialogNew("Alert", message, 11, "error");

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Ignored when stopped, with no reload flag unlike the get callbacks. Otherwise it shows the
     * server's "message", if any, as a success dialog.
     */
    @Override
    public void onSuccessSendPushSettings(Context context, JSONObject response) {
        if (!active)
            return;

        if (progressBar.getVisibility() == View.VISIBLE)
            progressBar.setVisibility(View.GONE);

        try {
            if (JsonParse.checkJson("message", response)) {
                ShowMyCustomeMessageToAlertDialogNew("Congratulations", response.getString("message"), 11, "success");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same status filter as onFailureGetPushSettings: only 200 and 500 show a dialog.
     */
    @Override
    public void onFailureSendPushSettings(Context context, int statuscode, String message, JSONObject response) {
        if (!active)
            return;

        if (progressBar.getVisibility() == View.VISIBLE)
            progressBar.setVisibility(View.GONE);

        if (!active)
            return;

        if (progressBar.getVisibility() == View.VISIBLE)
            progressBar.setVisibility(View.GONE);

        if (statuscode == 200 || statuscode == 500) {
            try {
                ShowMyCustomeMessageToAlertDialogNew("Alert", message, 11, "error");

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * With unsaved edits, asks with request code 10 instead of leaving, and onDialogClickListener
     * saves on the confirming button. The prompt itself does not call finish.
     */
    @Override
    public void onBackPressed() {
        if (hasChanges.equals("1")) {
            ShowMyCustomeMessageToAlertDialogNew("Alert", "Do you want to save your changes?", 10, "error");
        } else {
            finish();
        }
    }// end of onBackPressed

    /**
     * Handles taps on the back icon, the save bar and text_with_icon.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                if (hasChanges.equals("1")) {
                    // Unlike onBackPressed, the back icon checks connectivity first and shows an
                    // offline notice instead of the save prompt when there is none.
                    if (NetworkUtility.haveNetworkConnection(PushNotificationSettings.this)) {
                        ShowMyCustomeMessageToAlertDialogNew("Alert", "Do you want to save your changes?", 10, "error");
                    } else {
                        CommonDialog cd = new CommonDialog(this);
                        cd.ShowMyOwnDialogCommon("Alert", StringFromXML.getStringFromXMLResource(PushNotificationSettings.this, R.string.internet_connection_check), StringFromXML.getStringFromXMLResource(PushNotificationSettings.this, R.string.button_text_ok), R.drawable.alert_new, "1", "0");
                    }
                } else {
                    finish();
                }
                break;

            case R.id.layoutSave:
                if (NetworkUtility.haveNetworkConnection(PushNotificationSettings.this)) {
                    // Cleared before the request, so hasChanges is "0" even if the send later
                    // fails.
                    hasChanges = "0";
                    sendPushSettings();
                } else {
                    CommonDialog cd = new CommonDialog(this);
                    cd.ShowMyOwnDialogCommon("Alert", StringFromXML.getStringFromXMLResource(PushNotificationSettings.this, R.string.internet_connection_check), StringFromXML.getStringFromXMLResource(PushNotificationSettings.this, R.string.button_text_ok), R.drawable.alert_new, "1", "0");
                }
                break;
            case R.id.text_with_icon:
                // Hands deviceList over through the static Values.list before starting
                // ActivityAddNewUser.
                Values.list = deviceList;
                startActivity(new Intent(PushNotificationSettings.this, ActivityAddNewUser.class));
                break;
        }
    }

    /**
     * Sets up the toolbar and status bar and builds the views via initView. It then loads
     * settings, or shows the error layout when offline or when Values.deviceList is 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_push_notification_new);
        mConnectionClassManager = ConnectionClassManager.getInstance();
        mDeviceBandwidthSampler = DeviceBandwidthSampler.getInstance();

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // The light status bar flag and the status bar colour call need API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = this.getWindow().getDecorView();
            Window window = this.getWindow();

            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));

        }

        initView();
        if (NetworkUtility.haveNetworkConnection(PushNotificationSettings.this)) {
            // A device count of zero skips the server request and shows the error layout.
            if (Values.deviceList == 0) {
                allLayout.setVisibility(View.GONE);
                saveLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            } else {
                getPushSettingsFromServer();
                allLayout.setVisibility(View.VISIBLE);
                saveLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
            }

            // The listener is attached only in the online branch, so offline the all toggle
            // changes no entries.
            tgbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton btn, boolean isChecked) {

                    // isPressed separates user taps from the setChecked calls in notifyChanges.
                    // Without it, every reload would mark changes and overwrite every entry's
                    // is_enable.
                    if (btn.isPressed()) {
                        hasChanges = "1";
                    }

                    if (btn.isPressed()) {
                        for (String grpName : settingsByGroup.keySet()) {
                            List<PushSettings> pushSettingsList = settingsByGroup.get(grpName);
                            for (PushSettings pushSettings : pushSettingsList) {
                                // Applies the same 0/1/2 rule as onStatusChange to every entry in
                                // every group.
                                pushSettings.setIs_enable(isChecked ? is24Hour(pushSettings.getStart_time(), pushSettings.getEnd_time()) ? 2 : 1 : 0);
                            }
                            settingsByGroup.put(grpName, pushSettingsList);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            allLayout.setVisibility(View.GONE);
            saveLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            CommonDialog cd = new CommonDialog(this);
            cd.ShowMyOwnDialogCommon("Alert", StringFromXML.getStringFromXMLResource(PushNotificationSettings.this, R.string.internet_connection_check), StringFromXML.getStringFromXMLResource(PushNotificationSettings.this, R.string.button_text_ok), R.drawable.alert_new, "1", "0");
        }
    }

    //------------------------------------------------------------------------------------------------------------------------------------
    private void initCal() {
        Calendar calendar = Calendar.getInstance();
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        min = calendar.get(Calendar.MINUTE);
    }

    /**
     * Finds the views and creates the presenter and adapter. The adapter gets the same groupNames
     * and settingsByGroup objects, so later edits show after notifyDataSetChanged. This must run
     * before any presenter callback, since those touch progressBar and the adapter.
     */
    private void initView() {
        backButton = (ImageView) findViewById(R.id.im_back);
        titleText = (TextView) findViewById(R.id.title_text);
        backButton.setOnClickListener(this);
        titleText.setText("Notification");

        errorLayout = (LinearLayout) findViewById(R.id.layoutError);
        expListLayout = (LinearLayout) findViewById(R.id.layoutExpList);
        layoutMain = (RelativeLayout) findViewById(R.id.layoutMain);
        saveLayout = (RelativeLayout) findViewById(R.id.layoutSave);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        pushNotificationPresenter = new PushNotificationPresenterImpl(this, PushNotificationSettings.this);
        mySharedPref = new MySharedPref(PushNotificationSettings.this);

        tgbAll = (ToggleButton) findViewById(R.id.tgbAll);
        allLayout = (LinearLayout) findViewById(R.id.layoutAll);
        initCal();
        expandableList = (ExpandableListView) findViewById(R.id.lvExp);
        adapter = new PushNotificationAdapter(PushNotificationSettings.this, groupNames, settingsByGroup);
        expandableList.setAdapter(adapter);
        adapter.setonChangeListener(PushNotificationSettings.this);
        saveLayout.setOnClickListener(this);
    }

    /**
     * Shows the spinner and asks the presenter for this user's settings; the answer returns
     * through onSuccessGetPushSettings or onFailureGetPushSettings.
     */
    private void getPushSettingsFromServer() {
        UserData user = new UserData(this);
        progressBar.setVisibility(View.VISIBLE);
        pushNotificationPresenter.getPushSettings(this, user.getUser_id());
    }

    /**
     * Converts each entry back to HH:mm:ss and posts {"all_device": [...]} with one object per
     * entry. The order follows the HashMap's key order, not groupNames.
     */
    private void sendPushSettings() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            UserData user = new UserData(this);
            JSONArray dataArray = new JSONArray();

            JSONObject jsonObject = new JSONObject();

            for (String grpName : settingsByGroup.keySet()) {
                List<PushSettings> pushSettingsList = settingsByGroup.get(grpName);
                for (PushSettings pushSettings : pushSettingsList) {

                    JSONObject pushSettingObj = new JSONObject();
                    // Reverse of the load conversion: "06:30 PM" becomes "18:30:00".
                    String start_time = DateUtils.convertOneDateFormatToAnother(pushSettings.getStart_time(), "hh:mm a", "HH:mm:ss");
                    String end_time = DateUtils.convertOneDateFormatToAnother(pushSettings.getEnd_time(), "hh:mm a", "HH:mm:ss");
                    pushSettingObj.put("device_UID", pushSettings.getDevice_UID());
                    pushSettingObj.put("start_time", start_time);
                    pushSettingObj.put("end_time", end_time);
                    pushSettingObj.put("is_enable", pushSettings.getIs_enable());
                    dataArray.put(pushSettingObj);
                }
            }
            jsonObject.put("all_device", dataArray);
            pushNotificationPresenter.sendPushSettings(this, user.getUser_id(), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //------Utility Methods-----------------------------------------------------------------------------------------------------------------------
    private void checkALLSelected() {
        // Recomputes isAllEnable from scratch: true unless some entry has is_enable 0. An empty
        // map gives true.
        try {
            if (!isAllEnable) isAllEnable = true;
            for (String grpName : settingsByGroup.keySet()) {
                List<PushSettings> pushSettingsList = settingsByGroup.get(grpName);
                for (PushSettings pushSettings : pushSettingsList) {
                    if (pushSettings.getIs_enable() == 0) {
                        isAllEnable = false;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delegates to DateUtils.is24Hour with the display pattern hh:mm a, so both arguments must be
     * in that form. Any exception gives false, which callers turn into is_enable 1.
     */
    private boolean is24Hour(String startTime, String endTime) {
        boolean status = false;
        String format = "hh:mm a";

        try {
            status = DateUtils.is24Hour(startTime, endTime, format);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Redraws the list and shows either the list or the error layout, depending on whether any
     * group exists. It then syncs the all toggle from isAllEnable; the toggle's listener ignores
     * this because the button is not pressed.
     */
    private void notifyChanges() {
        adapter.notifyDataSetChanged();
        if (groupNames.size() > 0) {
            expListLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else {
            expListLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }

        if (isAllEnable)
            tgbAll.setChecked(true);
        else
            tgbAll.setChecked(false);
    }

    /**
     * Chooses button text, icon and the "1" or "2" argument from alertType and the request code.
     * Request code 10 under "error" gets the change button with "2"; every other case gets OK with
     * "1". An alertType other than "success" or "error" shows nothing.
     */
    public void ShowMyCustomeMessageToAlertDialogNew(String title, String message, int requestcode, String alertType) {
        CommonDialog cd = new CommonDialog(this);
        // Registering with requestcode lets onDialogClickListener tell the save prompt apart from
        // plain notices.
        cd.setDialogClickListener(PushNotificationSettings.this, requestcode);
        if (alertType.equals("success"))
            cd.ShowMyOwnDialogCommon(title, message, StringFromXML.getStringFromXMLResource(this, R.string.button_text_ok), R.drawable.congratulation_alert, "1", "0");
        else if (alertType.equals("error")) {
            cd.setDialogClickListener(PushNotificationSettings.this, requestcode);
            if (requestcode == 10)
                cd.ShowMyOwnDialogCommon(title, message, StringFromXML.getStringFromXMLResource(this, R.string.button_text_change), R.drawable.alert_new, "2", "0");
            else
                cd.ShowMyOwnDialogCommon(title, message, StringFromXML.getStringFromXMLResource(this, R.string.button_text_ok), R.drawable.alert_new, "1", "0");
        } else
            return;
    }

    /**
     * Only which 1 on the save prompt (code 10) does anything: it clears hasChanges and sends.
     * Other buttons and code 11 dialogs do nothing, so the user stays on the screen.
     */
    @Override
    public void onDialogClickListener(int which, int requestcode, String mStringNormal) {

        if (which == 1 && requestcode == 10) {
            hasChanges = "0";
            sendPushSettings();
        }
    }

    /**
     * Marks the screen active before retrying any load that was deferred while it was stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        active = true;
        if (settingsLoadPending) {
            settingsLoadPending = false;
            getPushSettingsFromServer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    //------Bandwidth check------
    public Runnable pollRunnable;
    /**
     * Created while the activity is built on the main thread, so the polls run there.
     */
    public Handler handler = new Handler();

    /**
     * Normal gap between polls. initialDelayMs below is the wait before the first poll after
     * resume, and once before the second.
     */
    public int pollIntervalMs = 60000;
    public int initialDelayMs = 1000;
    /**
     * Cleared after the first poll and set back nowhere here, so only the first resume gets the
     * quick follow-up poll.
     */
    public boolean firstPoll = true;
    public String TAG = PushNotificationSettings.class.getSimpleName();

    /**
     * Downloads AppConstants.probeUrl while the bandwidth sampler runs, so ConnectionClassManager
     * can rate the link. Each call adds one to countTries.
     */
    public void checkNetworkQuality() {
        countTries++;
        Request request = new Request.Builder()
                .url(AppConstants.probeUrl)
                .build();

        // Sampling starts before the enqueue and is stopped in each callback.
        mDeviceBandwidthSampler.startSampling();

        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDeviceBandwidthSampler.stopSampling();
                // The retry is posted to the UI thread. It repeats only while no bandwidth class
                // is known and mTries is below 10.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mConnectionClass == ConnectionQuality.UNKNOWN) {
                            if (mTries < 10) {
                                mTries++;
                                checkNetworkQuality();
                            }
                        }
                    }
                });
                if (mDeviceBandwidthSampler.isSampling()) {
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // A non-success code closes the body and stops sampling before raising the error.
                if (!response.isSuccessful()) {
                    response.body().close();
                    mDeviceBandwidthSampler.stopSampling();
                    throw new IOException("Unexpected code " + response);
                } else {
                    // the body is read so that the sampler measures the download
                    response.body().string();
                    mDeviceBandwidthSampler.stopSampling();
                }
            }

        });


    }

    /**
     * Stops polling and listening, and resets the countTries gate for the next resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        countTries = 0;
        mConnectionClassManager.remove(mListener);
        handler.removeCallbacks(pollRunnable);
    }

    /**
     * Registers the bandwidth listener and starts the poll loop initialDelayMs after resume. Each
     * run reschedules itself until onPause removes it.
     */
    @Override
    public void onResume() {
        super.onResume();
        mConnectionClassManager.register(mListener);
        // Trace on the first resume, connected, with no failed probes: probe 1 runs at 1 s, probe
        // 2 at 2 s, then one every 60 s. countTries first exceeds 4 at the probe near 182 s, the
        // earliest point a POOR or UNKNOWN class can show the snackbar.
        handler.postDelayed(pollRunnable = new Runnable() {
            @Override
            public void run() {
                ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
                    checkNetworkQuality();
                    // The first poll schedules the next check initialDelayMs later instead of
                    // pollIntervalMs, so a second sample comes soon after resume.
                    if (firstPoll) {
                        firstPoll = false;
                        handler.postDelayed(pollRunnable, initialDelayMs);
                        return;

                    } else {
                        // Failure retries also raise countTries, so this gate can open sooner.
                        if (countTries > 4) {
                            if (mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("POOR") ||
                                    mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("UNKNOWN")) {
                                triggerSnackBar(PushNotificationSettings.this);
                            }
                        }
                    }
                } else {
                    // An offline poll only shows a toast and keeps the 60 s schedule.
                    Toast.makeText(PushNotificationSettings.this, R.string.internet_connection_check_home, Toast.LENGTH_SHORT).show();
                }
                handler.postDelayed(pollRunnable, pollIntervalMs);
            }
        }, initialDelayMs);
    }

    /**
     * Stores each new bandwidth class in mConnectionClass, which ends the failure retries in
     * checkNetworkQuality once it leaves UNKNOWN. It is registered in onResume and removed in
     * onPause.
     */
    public class ConnectionChangedListener implements ConnectionClassManager.ConnectionClassStateChangeListener {
        @Override
        public void onBandwidthStateChange(final ConnectionQuality bandwidthState) {
            mConnectionClass = bandwidthState;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("POOR")) {

                    } else {
                        if (mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("UNKNOWN")) {

                        }
                    }

                }
            });
        }

    }

    /**
     * Static entry point that shows the bandwidth warning on the given activity.
     */
    public static void triggerSnackBar(PushNotificationSettings context) {
        context.showSnackBar();
    }

    /**
     * Shows an indefinite snackbar on layoutMain with text up to five lines. The Ok action's
     * handler is empty, but tapping a Snackbar action dismisses the bar.
     */
    private void showSnackBar() {
        Snackbar snackbar = Snackbar.make(layoutMain, R.string.bandwidth_check, Snackbar.LENGTH_INDEFINITE)
                .setAction("Ok", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

        snackbar.setActionTextColor(ContextCompat.getColor(PushNotificationSettings.this, R.color.button_color));

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(PushNotificationSettings.this, R.color.background_gray));
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(PushNotificationSettings.this, R.color.gp_color));
        textView.setMaxLines(5);
        snackbar.show();
    }

    /**
     * Static access to the private is24Hour rule through a given activity.
     */
    public static boolean checkIs24Hour(PushNotificationSettings context, String start_time, String end_time) {
        return context.is24Hour(start_time, end_time);
    }
}
