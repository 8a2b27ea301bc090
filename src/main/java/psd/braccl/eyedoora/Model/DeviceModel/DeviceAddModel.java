/*
 * Carries the data for adding a device as eleven public String fields, each with a getter and
 * setter that read or write the field directly, with no checks or conversion. Because the fields
 * are public, direct assignment and the setters change the same state. Any field left unset stays
 * null.
 */
package psd.braccl.eyedoora.Model.DeviceModel;

public class DeviceAddModel {
    /**
     * Dates, the motion value and passwords are all held as plain text; nothing here parses or
     * validates them, so empty or null input is stored as given. Ten of these names match
     * DeviceEditModel; config_type takes the place of that class's device_core_id.
     */
    public String user_id, config_type, device_UID, device_name, device_password, device_wifi_password, device_env , device_motion, last_snapshot, device_reset_date, device_reboot_date;

    /**
     * Returns the stored reference as is, so a caller that never set config_type gets null.
     */
    public String getConfig_type() {
        return config_type;
    }

    public void setConfig_type(String config_type) {
        this.config_type = config_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }



    public String getDevice_UID() {
        return device_UID;
    }

    public void setDevice_UID(String device_UID) {
        this.device_UID = device_UID;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_password() {
        return device_password;
    }

    public void setDevice_password(String device_password) {
        this.device_password = device_password;
    }

    public String getDevice_wifi_password() {
        return device_wifi_password;
    }

    public void setDevice_wifi_password(String device_wifi_password) {
        this.device_wifi_password = device_wifi_password;
    }

    public String getDevice_env() {
        return device_env;
    }

    public void setDevice_env(String device_env) {
        this.device_env = device_env;
    }

    public String getDevice_motion() {
        return device_motion;
    }

    public void setDevice_motion(String device_motion) {
        this.device_motion = device_motion;
    }

    public String getLast_snapshot() {
        return last_snapshot;
    }

    public void setLast_snapshot(String last_snapshot) {
        this.last_snapshot = last_snapshot;
    }

    public String getDevice_reset_date() {
        return device_reset_date;
    }

    public void setDevice_reset_date(String device_reset_date) {
        this.device_reset_date = device_reset_date;
    }

    public String getDevice_reboot_date() {
        return device_reboot_date;
    }

    public void setDevice_reboot_date(String device_reboot_date) {
        this.device_reboot_date = device_reboot_date;
    }

}
