/*
 * Reads and writes app settings in the private "devices" SharedPreferences file. Each setter opens
 * an editor, writes one key and saves it. Most setters use commit, which writes synchronously; the
 * emergency contacts and the sync marker use apply, which writes in the background. Getters return
 * a fixed default when a key is absent. Emergency contacts are stored as a Gson JSON string and
 * turned back into a model object on read.
 */
package psd.braccl.eyedoora.SharedDatabase;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import psd.braccl.eyedoora.Model.EmergencyContactListModel;

/**
 * Contains all the shared preference use in this application.
 */
public class MySharedPref {

    public Context context;
    public SharedPreferences preferences;
    /**
     * Reassigned by every write, so one instance should not be written from several threads at
     * once.
     */
    public SharedPreferences.Editor editor;
    public String apiKey, default_password;
    public boolean isLoggedIn;
    public int motion, environment;

    public MySharedPref(Context context) {
        this.context = context;
        preferences = this.context.getSharedPreferences("devices", Context.MODE_PRIVATE);
    }

    public void setLoginStatus(boolean isLoggedIn) {
        editor = preferences.edit();
        // The key string must match the one read in getLoginStatus, and absence reads as logged
        // out.
        editor.putBoolean("logedin", isLoggedIn);
        editor.commit();
    }

    public boolean getLoginStatus() {
        return preferences.getBoolean("logedin", false);
    }

    public void setTimeOnLastIncomingCall(int time) {
        editor = preferences.edit();
        // The int is widened and stored as a long, so it must be read back with getLong as
        // getLastTimeCall does; getInt on this key would throw ClassCastException.
        editor.putLong("last_received", time);
        editor.commit();
    }

    public long getLastTimeCall() {
        // -99 means no call time has been recorded yet.
        return preferences.getLong("last_received", -99);
    }

    public void setDefault_password(String passwd) {
        editor = preferences.edit();
        editor.putString("default_password", passwd);
        editor.commit();
    }

    public String getDefault_password() {
        return preferences.getString("default_password", "0");
    }

    public void setListOrGrid(String listOrGrid) {
        editor = preferences.edit();
        editor.putString("listOrGrid", listOrGrid);
        editor.commit();
    }

    public String getListOrGrid() {
        return preferences.getString("listOrGrid", "list");
    }

    public void setRegistrationData(String data) {
        editor = preferences.edit();
        editor.putString("registration_data", data);
        editor.commit();
    }

    public String getRegistrationData() {
        // Returns null when nothing has been stored; TimeLineRequest parses this value to get the
        // user id for its header.
        return preferences.getString("registration_data", null);
    }

    /**
     * Add user device
     */

    public void setAddUserData(String data) {
        editor = preferences.edit();
        editor.putString("adduser_data", data);
        editor.commit();
    }

    public String getAddUserData() {
        return preferences.getString("adduser_data", null);
    }

    /**
     * Api key for verfication
     */
    public void setApiKey(String key) {
        editor = preferences.edit();
        editor.putString("api_token", key);
        editor.commit();
    }

    public String getApiKey() {
        // Defaults to an empty string, which TimeLineRequest still joins into its authorization
        // value.
        return preferences.getString("api_token", "");
    }

    public void setUserID(String user_id) {
        editor = preferences.edit();
        editor.putString("user_id", user_id);
        editor.commit();
    }

    public int getMotion() {
        // When never set, motion reads as 1 while environment below reads as 0.
        return preferences.getInt("motion", 1);
    }

    public void setMotion(int value) {
        editor = preferences.edit();
        editor.putInt("motion", value);
        editor.commit();

    }

    public int getEnvironment() {
        return preferences.getInt("environment", 0);
    }

    public void setEnvironment(int value) {
        editor = preferences.edit();
        editor.putInt("environment", value);
        editor.commit();

    }

    public void setNotificationData(String value) {
        editor = preferences.edit();
        editor.putString("notification_setting_data", value);
        editor.commit();

    }

    public String getNotificationData() {
        return preferences.getString("notification_setting_data", "");
    }

    public void saveEmergencyData(EmergencyContactListModel data) {
        Gson gson = new Gson();
        editor = preferences.edit();
        editor.putString("e_contact", gson.toJson(data));
        // Unlike most setters, apply returns before the write reaches disk.
        editor.apply();
    }

    public EmergencyContactListModel getSavedEmergencyContacts() {
        EmergencyContactListModel dataModel = null;
        // Returns null when no contacts were ever saved, so callers must handle a null model.
        if (preferences.getString("e_contact", null) != null) {
            Gson gson = new Gson();
            dataModel = gson.fromJson(preferences.getString("e_contact", null), EmergencyContactListModel.class);
        }
        return dataModel;
    }

    /**
     * Returns true only the first time a given id is seen, storing the id under itself as the key.
     * For example, "cam1" gives true, then false on every later call. The id shares the key space
     * with the other settings in this file.
     */
    public boolean ispermitToSyncServer(String dId) {
        if (preferences.getString(dId, null) == null) {
            editor = preferences.edit();
            editor.putString(dId, dId);
            editor.apply();
            return true;
        } else {
            return false;
        }
    }

    public void setPackageList(String data) {
        editor = preferences.edit();
        editor.putString("package_list", data);
        editor.commit();

    }

    public String getPackageList() {
        // Defaults to an empty string when no package list has been saved.
        return preferences.getString("package_list", "");
    }
}
