/*
 * Gson-mapped data holder for one device record. It holds flat string fields for ids, credentials,
 * flags and snapshot data, plus a nested package object, a notification block and settings. Fields
 * are public and most also have getters and setters, so Gson's field-based mapping and
 * accessor-based code read and write the same state. Fields without @SerializedName are bound to
 * JSON keys spelled exactly like the field names.
 */
package psd.braccl.eyedoora.Database.DataModel;

import com.google.gson.annotations.SerializedName;

import psd.braccl.eyedoora.Model.SeemoPackage;
import psd.braccl.eyedoora.Model.SeemoSettings;

public class AddCameraModel {
    public String device_UID;
    public String device_core_id;
    public String device_env;
    public String device_motion;
    public String device_name;
    public String device_password;
    public String device_reboot_date;
    public String device_wifi_password;
    /**
     * is_admin and is_enable are kept as strings rather than booleans, so callers compare the text
     * as the JSON gave it.
     */
    public String is_admin;
    public String is_enable;
    public String key_id;
    public String last_snapshot;
    public String last_snapshot_time;
    public String product_id;
    public String user_id;
    /**
     * "package" is a Java keyword, so the field needs another name and the annotation binds it to
     * that key; it has no getter or setter and is reached only through the public field.
     */
    @SerializedName("package")
    public SeemoPackage seemo_package;
    @SerializedName("notification")
    public Notification notification;
    public SeemoSettings settings;

    /**
     * Non-static inner class, so building one in code needs an enclosing instance, written as
     * model.new Notification().
     */
    public class Notification {

        /**
         * The Java names differ from the snake_case JSON keys, so these three annotations are the
         * only link between them; without them the ints would stay 0 after parsing.
         */
        @SerializedName("nt_id")
        public int ntId;
        @SerializedName("is_view")
        public int isView;
        @SerializedName("new_notification")
        public int newNotification;

        public int getIsView() {
            return isView;
        }

        public int getNewNotification() {
            return newNotification;
        }

        public int getNtId() {
            return ntId;
        }

        public void setIsView(int isView) {
            this.isView = isView;
        }

        public void setNewNotification(int newNotification) {
            this.newNotification = newNotification;
        }

        public void setNtId(int ntId) {
            this.ntId = ntId;
        }
    }
    /**
     * No-arg constructor; the String and object fields start as null and the Notification ints as
     * 0 until parsing or the setters fill them.
     */
    public AddCameraModel() {
    }


    public String getDevice_UID() {
        return device_UID;
    }

    public String getDevice_core_id() {
        return device_core_id;
    }

    public String getDevice_env() {
        return device_env;
    }

    public String getDevice_motion() {
        return device_motion;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getDevice_password() {
        return device_password;
    }

    public String getDevice_reboot_date() {
        return device_reboot_date;
    }

    public String getDevice_wifi_password() {
        return device_wifi_password;
    }

    public String getIs_admin() {
        return is_admin;
    }

    public String getIs_enable() {
        return is_enable;
    }

    public String getKey_id() {
        return key_id;
    }

    public String getLast_snapshot() {
        return last_snapshot;
    }

    public String getLast_snapshot_time() {
        return last_snapshot_time;
    }

    public Notification getNotification() {
        return notification;
    }

    public String getProduct_id() {
        return product_id;
    }

    public SeemoSettings getSettings() {
        return settings;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setDevice_UID(String device_UID) {
        this.device_UID = device_UID;
    }

    public void setDevice_core_id(String device_core_id) {
        this.device_core_id = device_core_id;
    }

    public void setDevice_env(String device_env) {
        this.device_env = device_env;
    }

    public void setDevice_motion(String device_motion) {
        this.device_motion = device_motion;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_password(String device_password) {
        this.device_password = device_password;
    }

    public void setDevice_reboot_date(String device_reboot_date) {
        this.device_reboot_date = device_reboot_date;
    }

    public void setDevice_wifi_password(String device_wifi_password) {
        this.device_wifi_password = device_wifi_password;
    }

    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }

    public void setIs_enable(String is_enable) {
        this.is_enable = is_enable;
    }

    public void setKey_id(String key_id) {
        this.key_id = key_id;
    }

    public void setLast_snapshot(String last_snapshot) {
        this.last_snapshot = last_snapshot;
    }

    public void setLast_snapshot_time(String last_snapshot_time) {
        this.last_snapshot_time = last_snapshot_time;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setSettings(SeemoSettings settings) {
        this.settings = settings;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
