/*
 * Holds one device of the user as plain strings. Each constructor fills a different set of fields,
 * and whatever a constructor does not set stays null. The first takes is_enable and
 * is_super_admin; the second takes product_id and the last snapshot. Only the password can be
 * changed after construction.
 */
package psd.braccl.eyedoora.Temp;

/**
 * A device of the user as the device list and the device-user list give it.
 */
public class UserDeviceInfo {
    /**
     * is_enable and is_super_admin are kept as the server's text, not as booleans.
     */
    public String device_core_id, device_UID, device_name, is_enable, is_super_admin, device_password;
    public String product_id, last_snapshot, last_snapshot_time;

    public UserDeviceInfo(String device_core_id, String device_UID, String device_name, String is_enable, String is_super_admin, String device_password) {
        this.device_core_id = device_core_id;
        this.device_UID = device_UID;
        this.device_name = device_name;
        this.is_enable = is_enable;
        this.is_super_admin = is_super_admin;
        this.device_password = device_password;
    }

    /**
     * Leaves is_enable and is_super_admin null, so a device built this way carries no admin or
     * enable flag.
     */
    public UserDeviceInfo(String device_core_id, String device_UID, String device_name, String device_password, String product_id, String last_snapshot, String last_snapshot_time) {
        this.device_core_id = device_core_id;
        this.device_UID = device_UID;
        this.device_name = device_name;
        this.device_password = device_password;
        this.product_id = product_id;
        this.last_snapshot = last_snapshot;
        this.last_snapshot_time = last_snapshot_time;
    }

    public String getDevice_core_id() {
        return device_core_id;
    }

    public String getDevice_UID() {
        return device_UID;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getDevice_password() {
        return device_password;
    }

    /**
     * The password is the only field with a setter, so it can be changed while the device keeps
     * its place in lists and maps.
     */
    public void setDevice_password(String device_password) {
        this.device_password = device_password;
    }
}
