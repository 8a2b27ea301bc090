/*
 * Holds a device UID, core id, user id and event id as public Strings, with getters and setters
 * that pass values through unchanged.
 */
package psd.braccl.eyedoora.Model.DeviceModel;

public class DeviceDetailsModel {
    /**
     * The UID field here is device_uid in lower case, while the add, check, delete and edit models
     * spell it device_UID.
     */
    public String device_uid,device_core_id, user_id, event_id;

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getDevice_uid() {
        return device_uid;
    }

    public void setDevice_uid(String device_uid) {
        this.device_uid = device_uid;
    }

    public String getDevice_core_id() {
        return device_core_id;
    }

    public void setDevice_core_id(String device_core_id) {
        this.device_core_id = device_core_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

}
