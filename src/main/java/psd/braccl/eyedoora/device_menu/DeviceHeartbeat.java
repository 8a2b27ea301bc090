/*
 * Plain data holder for one heartbeat option: a display title, an integer value and a selection
 * flag, all public and also reachable through getters and setters.
 */
package psd.braccl.eyedoora.device_menu;

public class DeviceHeartbeat {


    public String title;

    public int value =0;
    /**
     * DeviceHeartbeatAdapter shows the item as checked only when this equals 1; every other value
     * shows it unchecked.
     */
    public int isSelected =0;

    public DeviceHeartbeat(String title, int value, int isSelected) {
        this.title = title;
        this.value = value;
        this.isSelected = isSelected;
    }


    public int getDeviceHeartbeatIsSelected() {
        return isSelected;
    }

    public String getDeviceHeartbeatTitle() {
        return title;
    }

    public int getDeviceHeartbeatValue() {
        return value;
    }

    public void setDeviceHeartbeatIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public void setDeviceHeartbeatTitle(String title) {
        this.title = title;
    }

    public void setDeviceHeartbeatValue(int value) {
        this.value = value;
    }


}
