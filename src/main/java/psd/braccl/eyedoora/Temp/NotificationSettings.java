package psd.braccl.eyedoora.Temp;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import psd.braccl.eyedoora.SharedDatabase.MySharedPref;

/**
 * The notification toggles DeviceSettingsActivity keeps in prefs ("1" on, "0" off). A toggle never
 * saved reads "0"; the sound setting ("isMute", which no screen sets) reads "1", the push
 * service's own default.
 */
public class NotificationSettings {
    public JSONObject settings;

    public NotificationSettings(Context context) {
        try {
            settings = new JSONObject(new MySharedPref(context).getNotificationData());
        } catch (JSONException e) {
            settings = new JSONObject();
        }
    }

    public String getOnPressSetting() {
        return settings.optString("isOnPress", "0");
    }

    public String getServiceSetting() {
        return settings.optString("isService", "0");
    }

    public String getMotionSetting() {
        return settings.optString("isMotion", "0");
    }

    public String getSystemSetting() {
        return settings.optString("isSystem", "0");
    }

    public String getNotificationMute() {
        return settings.optString("isMute", "1");
    }
}
