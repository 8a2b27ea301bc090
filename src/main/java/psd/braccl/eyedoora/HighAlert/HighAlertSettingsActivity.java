/*
 * Lets the user view and edit high-alert notification settings for each device: an on/off flag, a
 * start and end date and time, and one mobile number to alert. On creation it asks
 * HighAlertPresenter for the settings. The presenter answers through the HighAlertView callbacks,
 * which fill groupNames and alertsByGroup and refresh HighAlertAdapter. Row edits arrive through
 * the adapter's listener. Date and time edits record the row in grpPos/childPos, open a picker,
 * and apply the result in onDateSet/onTimeSet. Saving checks the number and posts every alert back
 * through the presenter. The static active flag, true between onStart and onStop, gates all four
 * presenter callbacks.
 */
package psd.braccl.eyedoora.HighAlert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import psd.braccl.eyedoora.PushNSettings.PushSettings;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.Temp.ActivityAddNewUser;
import psd.braccl.eyedoora.Temp.ShowToast;
import psd.braccl.eyedoora.Temp.UserDeviceInfo;
import psd.braccl.eyedoora.Temp.Values;
import psd.braccl.eyedoora.Utility.DateUtils;
import psd.braccl.eyedoora.Utility.JsonParse;
import psd.braccl.eyedoora.Utility.ShowSnackBar;
import psd.braccl.eyedoora.Utility.UserData;

/**
 * Serves as the presenter's view, the adapter's row listener and the callback target of both the
 * date and time pickers, so every result comes back to this one instance.
 */
public class HighAlertSettingsActivity extends AppCompatActivity implements View.OnClickListener, HighAlertAdapter.HighAlertChangeListener, TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener, HighAlertView {

    public ImageView backButton;
    public TextView titleText;

    /**
     * Picker defaults, filled once by initCal from the current clock; the pickers always open on
     * these values, not on the row's stored time or date.
     */
    public int hour, min, year, month, day;

    public ExpandableListView expListView;
    /**
     * Group keys in the order the server's all_device object yielded them; the adapter reads
     * groups by index from this list, so it must stay in step with alertsByGroup's keys.
     */
    public List<String> groupNames = new ArrayList<>();
    /**
     * When built from the server response each group maps to a list of exactly one HighAlert; the
     * edit handlers replace it with a fresh one-element list holding the same object.
     */
    public HashMap<String, List<HighAlert>> alertsByGroup = new HashMap<>();
    public List<UserDeviceInfo> userDeviceList = new ArrayList<>();
    /**
     * Row chosen by the most recent start/end time or date tap; written before a picker opens and
     * read back in onTimeSet/onDateSet.
     */
    public int childPos = 0, grpPos = 0;
    public HighAlertAdapter alertAdapter;
    public LinearLayout errorLayout, expListLayout;

    public RelativeLayout layoutMain;
    public MySharedPref mySharedPref;
    public ProgressBar progressBar;
    public HighAlertPresenter highAlertPresenter;
    public List<PushSettings> pushSettingsList = new ArrayList<>();

    /**
     * Static, so shared by every instance of this activity; true only between onStart and onStop.
     */
    public static boolean active;
    /**
     * True when no alert has is_enable 0; notifyChanges copies it onto the all toggle.
     */
    public boolean isAllEnable = true;

    /**
     * 1 means the open picker edits the start, 2 the end; any other value makes the picker
     * callback do nothing.
     */
    public int isStartOrEndTime = 0, isStartOrEndDate = 0;
    public EditText etMobileNumber;
    public LinearLayout saveLayout;
    public ToggleButton tgbAll;
    /**
     * Number loaded from the server; it is put into the field only when it is longer than 5
     * characters.
     */
    public String highAlertNo = "";
    /**
     * Set when a load callback arrives while the activity is stopped, so onStart requests the
     * settings again instead of dropping that result.
     */
    private boolean settingsLoadPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_high_alert);

        Toolbar myToolbar = findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // initView must run first, because getPushSettingsFromServer shows progressBar and the
        // listener below uses tgbAll, and both are looked up there.
        initView();
        getPushSettingsFromServer();

        tgbAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // only react to changes made by the user, not by setChecked()
            if (!buttonView.isPressed())
                return;

            // Turning everything on asks for confirmation first. "Ok" enables all rows. "Wait"
            // calls notifyChanges, which sets the toggle back to match isAllEnable, since the user
            // has already flipped it.
            if (isChecked) {
                new MaterialDialog.Builder(HighAlertSettingsActivity.this)
                        .title("Alert")
                        .content("Please make sure, your device motion settings is on for getting high alert notification.")
                        .positiveText("Ok")
                        .canceledOnTouchOutside(false)
                        .cancelable(false)
                        .negativeText("Wait")
                        .onPositive((dialog, which) -> {
                            afterChangeAll(isChecked);
                        })
                        .onNegative((dialog, which) -> {
                            notifyChanges();
                            dialog.dismiss();
                        })
                        .show();
            }
            else {
                afterChangeAll(isChecked);
            }
        });

    }

    private void initView() {

        backButton = findViewById(R.id.im_back);
        titleText = findViewById(R.id.title_text);
        backButton.setOnClickListener(this);
        titleText.setText("High Alert Notification");

        errorLayout = findViewById(R.id.layoutError);
        expListLayout = findViewById(R.id.layoutExpList);
        layoutMain = findViewById(R.id.layoutMain);
        saveLayout = findViewById(R.id.layoutSave);
        progressBar = findViewById(R.id.progressBar);

        // The presenter receives this activity both as its context and as its HighAlertView.
        highAlertPresenter = new HighAlertPresenterImpl(this, this);
        mySharedPref = new MySharedPref(this);

        tgbAll = findViewById(R.id.tgbAll);
        etMobileNumber = findViewById(R.id.etMobileNumber);

        initCal();

        expListView = findViewById(R.id.lvExp);
        // The adapter holds the same list and map instances, so later clear/add/put calls on them
        // appear after notifyDataSetChanged without a new adapter.
        alertAdapter = new HighAlertAdapter(this, groupNames, alertsByGroup);
        expListView.setAdapter(alertAdapter);

        alertAdapter.setonChangeListener(this);
        saveLayout.setOnClickListener(this);
    }

    private void initCal() {
        Calendar c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        min = c.get(Calendar.MINUTE);

        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Wraps DateUtils.is24Hour with times in "hh:mm a" form such as "02:30 PM"; any exception is
     * logged and the result is false.
     */
    private boolean is24Hour(String startTimeStr, String endTimeStr) {
        boolean isFullDay = false;
        try {
            isFullDay = DateUtils.is24Hour(startTimeStr, endTimeStr, "hh:mm a");

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return isFullDay;
    }

    /**
     * Starts from true and turns false when any alert has is_enable 0, so an empty map leaves it
     * true.
     */
    private void checkALLSelected() {
        try {
            if (!isAllEnable)
                isAllEnable = true;
            for (String imeinNo : alertsByGroup.keySet()) {
                List<HighAlert> pushList = alertsByGroup.get(imeinNo);
                for (HighAlert alert : pushList) {
                    if (alert.getIs_enable() == 0)
                        isAllEnable = false;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Applies one row's switch: writes 1 or 0 into the alert, replaces the group's list with a
     * one-element list holding it, recomputes isAllEnable, then refreshes the list and the toggle.
     */
    private void afterStatusChange(int parentPosition, int childPosition, boolean isChecked) {
        HighAlert alert = alertsByGroup.get(groupNames.get(parentPosition)).get(childPosition);

        if (isChecked) {
            is24Hour(alert.getStart_time(), alert.getEnd_time());
        }
        alert.setIs_enable(isChecked ? 1 : 0);
        List<HighAlert> list = new ArrayList<>();
        list.add(alert);
        alertsByGroup.put(groupNames.get(parentPosition), list);
        checkALLSelected();
        notifyChanges();
    }

    /**
     * Sets every alert to the same state and sets isAllEnable to match.
     */
    private void afterChangeAll(boolean isChecked) {
        for (String grp : alertsByGroup.keySet()) {
            List<HighAlert> alertList = alertsByGroup.get(grp);
            for (HighAlert alert : alertList) {
                if (isChecked) {
                    is24Hour(alert.getStart_time(), alert.getEnd_time());
                    alert.setIs_enable(1);
                } else {
                    alert.setIs_enable(0);
                }
            }
            alertsByGroup.put(grp, alertList);
        }
        isAllEnable = isChecked;
        alertAdapter.notifyDataSetChanged();
    }

    /**
     * The answer arrives asynchronously in onSuccessGetHighAlertSettings or
     * onFailureGetHighAlertSettings, which hide the progress bar shown here.
     */
    private void getPushSettingsFromServer() {
        UserData userData = new UserData(this);
        progressBar.setVisibility(View.VISIBLE);
        highAlertPresenter.getHighAlertSettings(this, userData.getUser_id());
    }

    /**
     * Posts the alerts only when the trimmed number has exactly 11 characters; an empty field and
     * a wrong length each get their own toast.
     */
    private void sendHighAlertSettings() {
        try {
            if (etMobileNumber.getText().toString().isEmpty()) {
                ShowToast.showToast(this, "Give your high alert mobile no first.");
            } else if (etMobileNumber.getText().toString().trim().length() != 11) {
                ShowToast.showToast(this, "Invalid mobile no.");
            } else {
                progressBar.setVisibility(View.VISIBLE);
                UserData userData = new UserData(this);
                JSONArray jsonArray = new JSONArray();
                JSONObject dataObject = new JSONObject();
                for (String grp : alertsByGroup.keySet()) {
                    List<HighAlert> alertList = alertsByGroup.get(grp);
                    for (HighAlert alert : alertList) {
                        JSONObject deviceObject = new JSONObject();

                        // Rejoins the row's display date and time and converts them to the server
                        // form; for example, the time part "02:30 PM" becomes "14:30:00".
                        String startDateTime = DateUtils.convertOneDateFormatToAnother(alert.getStartDate() + " " + alert.getStart_time(), "dd MMM, yy hh:mm a", "yyyy-MM-dd HH:mm:ss");
                        String endDateTime = DateUtils.convertOneDateFormatToAnother(alert.getEndDate() + " " + alert.getEnd_time(), "dd MMM, yy hh:mm a", "yyyy-MM-dd HH:mm:ss");

                        deviceObject.put("device_UID", alert.getDevice_UID());
                        deviceObject.put("start_date", startDateTime);
                        deviceObject.put("end_date", endDateTime);
                        deviceObject.put("is_enable", alert.getIs_enable());
                        jsonArray.put(deviceObject);
                    }
                }
                // The body sent is {"all_device": [{device_UID, start_date, end_date, is_enable},
                // ...]}, with one entry per alert across all groups.
                dataObject.put("all_device", jsonArray);
                highAlertPresenter.sendHighAlertSettings(this, userData.getUser_id(), etMobileNumber.getText().toString().trim(), dataObject);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Of these ids, only im_back and layoutSave get this listener in initView.
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.text_with_icon:
                Values.list = userDeviceList;
                startActivity(new Intent(this, ActivityAddNewUser.class));
                break;
            case R.id.layoutSave:
                hideKeyboard(this);
                sendHighAlertSettings();
                break;
        }
    }

    @Override
    public void onStatusChange(int parentPosition, int childPosition, boolean isChecked) {
        if (isChecked) {
            new MaterialDialog.Builder(this)
                    .title("Alert")
                    .content("Please make sure, your device motion settings is on for getting high alert notification.")
                    .positiveText("Ok")
                    .canceledOnTouchOutside(false)
                    .cancelable(false)
                    .negativeText("Wait")
                    .onPositive((dialog, which) -> {
                        afterStatusChange(parentPosition, childPosition, isChecked);
                    })
                    .onNegative((dialog, which) -> {
                        checkALLSelected();
                        notifyChanges();
                        dialog.dismiss();
                    })
                    .show();
        } else {
            afterStatusChange(parentPosition, childPosition, isChecked);
        }
    }

    @Override
    public void onStartTimeChange(int parentPosition, int childPosition) {
        childPos = childPosition;
        grpPos = parentPosition;
        isStartOrEndTime = 1;
        TimePickerDialog tpd = TimePickerDialog.newInstance(HighAlertSettingsActivity.this, hour, min, false);
        tpd.show(getFragmentManager(), "Timepickerdialog");
        tpd.setAccentColor(ResourcesCompat.getColor(getResources(), R.color.colorAccent, null));
    }

    @Override
    public void onEndTimeChange(int parentPosition, int childPosition) {
        childPos = childPosition;
        grpPos = parentPosition;
        isStartOrEndTime = 2;
        TimePickerDialog tpd = TimePickerDialog.newInstance(HighAlertSettingsActivity.this, hour, min, false);
        tpd.show(getFragmentManager(), "Timepickerdialog");
        tpd.setAccentColor(ResourcesCompat.getColor(getResources(), R.color.colorAccent, null));
    }

    @Override
    public void onStartDateChange(int parentPosition, int childPosition) {
        childPos = childPosition;
        grpPos = parentPosition;
        isStartOrEndDate = 1;
        DatePickerDialog dpd = DatePickerDialog.newInstance(HighAlertSettingsActivity.this, year, month, day);
        dpd.show(getFragmentManager(), "Datepickerdialog");
        dpd.setAccentColor(ResourcesCompat.getColor(getResources(), R.color.colorAccent, null));
    }

    @Override
    public void onEndDateChange(int parentPosition, int childPosition) {
        childPos = childPosition;
        grpPos = parentPosition;
        isStartOrEndDate = 2;
        DatePickerDialog dpd = DatePickerDialog.newInstance(HighAlertSettingsActivity.this, year, month, day);
        dpd.show(getFragmentManager(), "Datepickerdialog");
        dpd.setAccentColor(ResourcesCompat.getColor(getResources(), R.color.colorAccent, null));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // active is set before the deferred reload so that the new response is not deferred again.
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

    /**
     * Shows the list when there is at least one group and the error layout otherwise. The
     * setChecked calls here reach the toggle listener, but it returns early because the button is
     * not pressed.
     */
    private void notifyChanges() {
        alertAdapter.notifyDataSetChanged();
        if (groupNames.size() > 0) {
            expListLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else {
            expListLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
        if (isAllEnable) {
            tgbAll.setChecked(true);
        } else {
            tgbAll.setChecked(false);
        }
    }

    @Override
    public void onSuccessSendHighAlertSettings(Context context, JSONObject jsonObject) {
        if (!active) {
            return;
        }
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        try {
            if (JsonParse.checkJson("message", jsonObject)) {
                ShowToast.showToast(context, jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailureSendHighAlertSettings(Context context, int statusCode, String message, JSONObject jsonObject) {
        if (!active) {
            return;
        }
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        if (!active) {
            return;
        }
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        switch (statusCode) {
            case 500:
                try {
                    ShowSnackBar.showSnackBarInternet(this, message, layoutMain, "#ffffff");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 200:
                try {
                    ShowSnackBar.showSnackBar(HighAlertSettingsActivity.this, message, layoutMain, "#282828");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onSuccessGetHighAlertSettings(Context context, JSONObject jsonObject) {

        if (!active) {
            settingsLoadPending = true;
            return;
        }
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        try {
            // If "data" is missing, the lists keep their old contents and notifyChanges still
            // runs.
            if (JsonParse.checkJson("data", jsonObject)) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                highAlertNo = dataObject.getString("high_alert_no");
                if (!highAlertNo.contentEquals("") && !(highAlertNo.length() <= 5)) {
                    etMobileNumber.setText(highAlertNo);
                    etMobileNumber.setSelection(highAlertNo.length());
                }

                // Each key of all_device becomes one group with one HighAlert, and missing fields
                // become "" or 0. Clearing first keeps repeated loads from duplicating groups.
                JSONObject alertObject = dataObject.getJSONObject("all_device");
                groupNames.clear();
                alertsByGroup.clear();
                Iterator<String> sIt = alertObject.keys();
                while (sIt.hasNext()) {
                    String grp = sIt.next();
                    List<HighAlert> alertList = new ArrayList<>();
                    JSONObject jsonObject1 = alertObject.getJSONObject(grp);
                    String device_UID = JsonParse.checkJson("device_UID", jsonObject1) ? jsonObject1.getString("device_UID") : "";

                    String start_date_time = JsonParse.checkJson("start_date", jsonObject1) ? jsonObject1.getString("start_date") : "";
                    String end_date_time = JsonParse.checkJson("end_date", jsonObject1) ? jsonObject1.getString("end_date") : "";
                    int is_enable = JsonParse.checkJson("is_enable", jsonObject1) ? jsonObject1.getInt("is_enable") : 0;

                    // A single disabled alert makes the all toggle show off.
                    if (is_enable == 0)
                        isAllEnable = false;

                    // Splits a server value ending in "14:30:00" into the display time "02:30 PM"
                    // and a "dd MMM, yy" date; sendHighAlertSettings rejoins these same formats.
                    String startTime = DateUtils.convertOneDateFormatToAnother(start_date_time, "yyyy-MM-dd HH:mm:ss", "hh:mm a");
                    String endTime = DateUtils.convertOneDateFormatToAnother(end_date_time, "yyyy-MM-dd HH:mm:ss", "hh:mm a");

                    String startDate = DateUtils.convertOneDateFormatToAnother(start_date_time, "yyyy-MM-dd HH:mm:ss", "dd MMM, yy");
                    String endDate = DateUtils.convertOneDateFormatToAnother(end_date_time, "yyyy-MM-dd HH:mm:ss", "dd MMM, yy");

                    alertList.add(new HighAlert(grp, device_UID, startTime, endTime, startDate, endDate, is_enable));

                    groupNames.add(grp);
                    alertsByGroup.put(grp, alertList);

                }
            }
            notifyChanges();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onFailureGetHighAlertSettings(Context context, int statusCode, String message, JSONObject
            jsonObject) {
        if (!active) {
            settingsLoadPending = true;
            return;
        }
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        switch (statusCode) {
            case 500:
                try {
                    ShowSnackBar.showSnackBarInternet(HighAlertSettingsActivity.this, message, layoutMain, "#ffffff");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 200:
                try {
                    ShowSnackBar.showSnackBar(HighAlertSettingsActivity.this, message, layoutMain, "#282828");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        switch (isStartOrEndTime) {
            case 1:
                try {
                    String selTime = hourOfDay + ":" + minute + ":" + second;
                    String startTime = DateUtils.convertOneDateFormatToAnother(selTime, "HH:mm:ss", "hh:mm a");
                    HighAlert alert = alertsByGroup.get(groupNames.get(grpPos)).get(childPos);
                    // The row stays enabled, or becomes enabled, if it was already on or if the
                    // new range counts as a full day per is24Hour; otherwise it stays off.
                    int status = alert.getIs_enable();
                    boolean haveFullDay = is24Hour(startTime, alert.getEnd_time());
                    if (haveFullDay || status == 1)
                        status = 1;
                    else {
                        status = 0;
                    }

                    // The new start, joined with the row's start date, must pass DateUtils'
                    // "before" check against the row's end; otherwise nothing changes and a toast
                    // explains why.
                    boolean isTimeTrue = DateUtils.isStartTimeEndTimeCorrect(alert.getStartDate() + " " + startTime, alert.getEndDate() + " " + alert.getEnd_time(), "dd MMM,yy hh:mm a", "before");
                    if (isTimeTrue) {
                        alert.setIs_enable(status);
                        alert.setStart_time(startTime);
                        List<HighAlert> list = new ArrayList<>();
                        list.add(alert);
                        alertsByGroup.put(groupNames.get(grpPos), list);
                        alertAdapter.notifyDataSetChanged();
                    } else {
                        ShowToast.showToast(this, getResources().getString(R.string.start_time_end_time));
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case 2:
                try {
                    String selTime = hourOfDay + ":" + minute + ":" + second;
                    String endTime = DateUtils.convertOneDateFormatToAnother(selTime, "HH:mm:ss", "hh:mm a");
                    HighAlert alert = alertsByGroup.get(groupNames.get(grpPos)).get(childPos);
                    int status = alert.getIs_enable();
                    boolean isFullDay = is24Hour(alert.getStart_time(), endTime);
                    if (isFullDay || status == 1)
                        status = 1;
                    else {
                        status = 0;
                    }
                    // Mirrors the start case with "after": the new end must pass the check against
                    // the existing start, or the row is left unchanged.
                    boolean isTimeTrue = DateUtils.isStartTimeEndTimeCorrect(alert.getStartDate() + " " + alert.getStart_time(), alert.getEndDate() + " " + endTime, "dd MMM,yy hh:mm a", "after");
                    if (isTimeTrue) {
                        alert.setIs_enable(status);
                        alert.setEnd_time(endTime);
                        List<HighAlert> list = new ArrayList<>();
                        list.add(alert);
                        alertsByGroup.put(groupNames.get(grpPos), list);
                        alertAdapter.notifyDataSetChanged();
                    } else {
                        ShowToast.showToast(this, getResources().getString(R.string.end_time_start_time));
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        switch (isStartOrEndDate) {
            case 1:
                try {
                    // The picker's monthOfYear starts at 0, so 1 is added to fit "dd-MM-yyyy"; for
                    // example, day 7 and monthOfYear 2 give "7-3-" followed by the year.
                    String selStartDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                    String startDate = DateUtils.convertOneDateFormatToAnother(selStartDate, "dd-MM-yyyy", "dd MMM, yy");
                    HighAlert alert = alertsByGroup.get(groupNames.get(grpPos)).get(childPos);

                    // Only dates are compared here, in "dd MMM, yy"; the times are not part of
                    // this check.
                    boolean isTimeTrue = DateUtils.isStartTimeEndTimeCorrect(startDate, alert.getEndDate(), "dd MMM, yy", "before");
                    if (isTimeTrue) {
                        alert.setStartDate(startDate);
                        List<HighAlert> list = new ArrayList<>();
                        list.add(alert);
                        alertsByGroup.put(groupNames.get(grpPos), list);
                        alertAdapter.notifyDataSetChanged();
                    } else {
                        ShowToast.showToast(this, getResources().getString(R.string.start_date_end_date));
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case 2:
                try {
                    String selEndDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                    String endDate = DateUtils.convertOneDateFormatToAnother(selEndDate, "dd-MM-yyyy", "dd MMM, yy");
                    HighAlert alert = alertsByGroup.get(groupNames.get(grpPos)).get(childPos);

                    // The new end date must pass the "after" check against the row's existing
                    // start date before it is stored.
                    boolean isTimeTrue = DateUtils.isStartTimeEndTimeCorrect(alert.getStartDate(), endDate, "dd MMM, yy", "after");
                    if (isTimeTrue) {
                        alert.setEndDate(endDate);
                        List<HighAlert> list = new ArrayList<>();
                        list.add(alert);
                        alertsByGroup.put(groupNames.get(grpPos), list);
                        alertAdapter.notifyDataSetChanged();
                    } else {

                        ShowToast.showToast(this, getResources().getString(R.string.end_date_start_date));
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
        }
    }

    public static void hideKeyboard(Activity activity) {
        // Acts only when isKeyboardVisible reports the keyboard as shown, since toggling a hidden
        // keyboard would open it.
        if (isKeyboardVisible(activity)) {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(1, 0);
        }

    }

    // the keyboard is treated as visible when it covers more than 15% of the root view
    public static boolean isKeyboardVisible(Activity activity) {
        Rect r = new Rect();
        View activityRoot = activity.findViewById(android.R.id.content);

        activityRoot.getWindowVisibleDisplayFrame(r);

        // Height of the root view below the visible frame; for example, a 2000 px root with frame
        // bottom 1400 gives 600, which is above the 300 limit, so the keyboard counts as visible.
        int heightDiff = activityRoot.getRootView().getHeight() - (r.bottom);
        double value = activityRoot.getRootView().getHeight() * 0.15;

        return heightDiff > value;

    }
}
