/*
 * Shows a screen of on/off toggles for the on-press, service, motion and system notification
 * types, plus a master toggle. On each resume it loads the stored values from NotificationSettings
 * into string fields holding "1" or "0" and sets the toggles from them. A user tap on one toggle
 * updates its field, writes all four values as JSON to MySharedPref and recomputes the master
 * toggle. A tap on the master toggle sets all four at once. Programmatic setChecked calls also
 * reach onCheckedChanged, but the isPressed checks drop them, so only real taps save.
 */
package psd.braccl.eyedoora.Temp;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;


import org.json.JSONException;
import org.json.JSONObject;

import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;

public class DeviceSettingsActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public TextView titleText;
    public ToggleButton allToggle, onPressToggle, serviceToggle, motionToggle, systemToggle;
    /**
     * Values are kept as "1" or "0" strings, matching the stored JSON; they start at "0" until
     * onResume loads them.
     */
    public String allActivated = "0", onPressSetting = "0", serviceSetting = "0", motionSetting = "0", systemSetting = "0";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_device_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            //hide title
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // Views and listeners must exist before onResume calls parseJson, which uses the toggle
        // fields.
        initView();
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(getResources().getString(R.string.set_notification));
        ((ImageView) findViewById(R.id.im_back)).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so values saved elsewhere show when the user returns to this
        // screen.
        parseJson(new NotificationSettings(this));
    }

    private void checkIsAllActivated(){
        // The master toggle follows only the on-press and motion values; service and system do not
        // affect it. Example: on-press "1", motion "1" and service "0" shows the master toggle
        // checked.
        if(onPressSetting.contentEquals("1") && motionSetting.contentEquals("1")){
            allToggle.setChecked(true);
            allActivated = "1";
        }else{
            allToggle.setChecked(false);
            allActivated = "0";
        }
    }

    private void initView(){
        allToggle = (ToggleButton) findViewById(R.id.tgbAll);
        onPressToggle = (ToggleButton) findViewById(R.id.tgbOnPress);
        serviceToggle = (ToggleButton) findViewById(R.id.tgbService);
        motionToggle = (ToggleButton) findViewById(R.id.tgbMotion);
        systemToggle = (ToggleButton) findViewById(R.id.tgbSystem);
        allToggle.setOnCheckedChangeListener(this);
        onPressToggle.setOnCheckedChangeListener(this);
        serviceToggle.setOnCheckedChangeListener(this);
        motionToggle.setOnCheckedChangeListener(this);
        systemToggle.setOnCheckedChangeListener(this);
    }

    /**
     * Stores the four values under isOnPress, isService, isMotion and isSystem; allActivated is
     * not stored and is rebuilt from the others on load.
     */
    private void makeNotificationSettingJson(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isOnPress", onPressSetting);
            jsonObject.put("isService", serviceSetting);
            jsonObject.put("isMotion", motionSetting);
            jsonObject.put("isSystem", systemSetting);
        } catch (JSONException e) {
        }
        saveNotificationSettingJson(jsonObject);
    }

    /**
     * Any value other than "1", including "0", unchecks the toggle.
     */
    private void modifyView(ToggleButton toggleButton, String isChecked){
        if(isChecked.contentEquals("1")){
            toggleButton.setChecked(true);
        }else{
            toggleButton.setChecked(false);
        }
    }

    /**
     * Fields are copied first, then the toggles are set. Those setChecked calls fire
     * onCheckedChanged, but isPressed is false, so nothing is saved back.
     */
    private void parseJson(NotificationSettings notificationSettings) {
        onPressSetting = notificationSettings.getOnPressSetting();
        serviceSetting = notificationSettings.getServiceSetting();
        motionSetting = notificationSettings.getMotionSetting();
        systemSetting = notificationSettings.getSystemSetting();
        modifyView(onPressToggle,onPressSetting);
        modifyView(serviceToggle,serviceSetting);
        modifyView(motionToggle,motionSetting);
        modifyView(systemToggle,systemSetting);
        checkIsAllActivated();
    }

    private void saveNotificationSettingJson(JSONObject jsonObject) {
        // The whole JSON string replaces the stored notification data on each save.
        MySharedPref mySharedPref = new MySharedPref(DeviceSettingsActivity.this);
        mySharedPref.setNotificationData(jsonObject.toString());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.tgbAll:
                // Ignores changes not made by the user's own touch, such as modifyView calls,
                // which prevents nested updates and repeat saves.
                if(!buttonView.isPressed())return;
                if(isChecked){
                    allActivated = "1";
                    onPressSetting = "1";
                    serviceSetting = "1";
                    motionSetting = "1";
                    systemSetting = "1";
                }else{
                    allActivated = "0";
                    onPressSetting = "0";
                    serviceSetting = "0";
                    motionSetting = "0";
                    systemSetting = "0";
                }
                // Sets all five toggles to match; the change events this fires on the other
                // toggles return early at their isPressed checks.
                modifyView(allToggle, allActivated);
                modifyView(onPressToggle, onPressSetting);
                modifyView(serviceToggle, serviceSetting);
                modifyView(motionToggle, motionSetting);
                modifyView(systemToggle, systemSetting);
                // The master value was set directly here, so checkIsAllActivated is not needed
                // before saving.
                makeNotificationSettingJson();
                break;
            case R.id.tgbOnPress:
                if(!buttonView.isPressed())return;
                if(isChecked){
                    onPressSetting = "1";
                }else{
                    onPressSetting = "0";
                }
                modifyView(onPressToggle, onPressSetting);
                makeNotificationSettingJson();
                // Runs after the save so the master toggle reflects the new value; the master's
                // own isPressed check drops the resulting change event.
                checkIsAllActivated();
                break;

            case R.id.tgbService:
                if(!buttonView.isPressed())return;
                if(isChecked){
                    serviceSetting = "1";
                }else{
                    serviceSetting = "0";
                }
                modifyView(serviceToggle, serviceSetting);
                makeNotificationSettingJson();
                checkIsAllActivated();
                break;

            case R.id.tgbMotion:
                if(!buttonView.isPressed())return;
                if(isChecked){
                    motionSetting = "1";
                }else{
                    motionSetting = "0";
                }
                modifyView(motionToggle, motionSetting);
                makeNotificationSettingJson();
                checkIsAllActivated();
                break;

            case R.id.tgbSystem: if(!buttonView.isPressed())return;
                if(isChecked){
                    systemSetting = "1";
                }else{
                    systemSetting = "0";
                }
                modifyView(systemToggle, systemSetting);
                makeNotificationSettingJson();
                checkIsAllActivated();
                break;
            default:
                return;
        }
    }

    @Override
    public void onClick(View v) {
        // The back arrow closes the screen; each tap has already saved its change.
        if (v.getId() == R.id.im_back) {
            finish();
        }
    }
}
