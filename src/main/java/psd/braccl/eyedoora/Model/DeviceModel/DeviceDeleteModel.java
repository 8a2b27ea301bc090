/*
 * Holds the user, password, core id and UID values used with deleting a device, as public Strings
 * with accessors that store and return them unchanged.
 */
package psd.braccl.eyedoora.Model.DeviceModel;

public class DeviceDeleteModel {
    /**
     * The user field is spelled userId, unlike the user_id field of the other device models.
     */
    public String userId,   device_password, device_core_id, device_UID;

    /**
     * getuserId/setuserId and getUserId/setUserId all use the one userId field, so either spelling
     * sees the other's writes.
     */
    public String getuserId() {
        return userId;
    }

    public void setuserId(String userId) {
        this.userId = userId;
    }


    public String getDevice_password() {
        return device_password;
    }

    public void setDevice_password(String device_password) {
        this.device_password = device_password;
    }

    public String getDevice_core_id() {
        return device_core_id;
    }

    public void setDevice_core_id(String device_core_id) {
        this.device_core_id = device_core_id;
    }

    public String getDevice_UID() {
        return device_UID;
    }

    public void setDevice_UID(String device_UID) {
        this.device_UID = device_UID;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
