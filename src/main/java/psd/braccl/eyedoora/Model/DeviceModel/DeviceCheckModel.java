/*
 * Holds a user id, config type and device UID as public Strings with pass-through accessors; the
 * same three names appear in DeviceAddModel.
 */
package psd.braccl.eyedoora.Model.DeviceModel;

public class DeviceCheckModel {
    public String user_id, config_type, device_UID;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getConfig_type() {
        return config_type;
    }

    public void setConfig_type(String config_type) {
        this.config_type = config_type;
    }

    public String getDevice_UID() {
        return device_UID;
    }

    public void setDevice_UID(String device_UID) {
        this.device_UID = device_UID;
    }
}
