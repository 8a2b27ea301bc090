package psd.braccl.eyedoora.Model.DeviceModel;

/**
 * The user whose devices are listed.
 */
public class MyDeviceListModel {
    public String user_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
