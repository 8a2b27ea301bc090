package psd.braccl.eyedoora.Model;

/**
 * A camera listed on the settings screen: its name, server id and UID.
 */
public class ModelDeviceSettings {
    public String device_name, device_core_id, uid;

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_core_id() {
        return device_core_id;
    }

    public void setDevice_core_id(String device_core_id) {
        this.device_core_id = device_core_id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
