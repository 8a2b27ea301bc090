/*
 * Plain data holder for one environment option: a display title, an integer value and a selection
 * flag, all public and also reachable through getters and setters.
 */
package psd.braccl.eyedoora.device_menu;

public class DeviceEnvironment {


    public String title;

    public int value =0;
    /**
     * DeviceEnvironmentAdapter shows the item as checked only when this equals 1; any other number
     * shows it unchecked.
     */
    public int isSelected =0;

    public DeviceEnvironment(String title, int value, int isSelected) {
        this.title = title;
        this.value = value;
        this.isSelected = isSelected;
    }

    public int getDeviceEnvironmentIsSelected() {
        return isSelected;
    }

    public String getDeviceEnvironmentTitle() {
        return title;
    }

    public int getDeviceEnvironmentValue() {
        return value;
    }

    public void setDeviceEnvironmentIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public void setDeviceEnvironmentTitle(String title) {
        this.title = title;
    }

    public void setDeviceEnvironmentValue(int value) {
        this.value = value;
    }

}
