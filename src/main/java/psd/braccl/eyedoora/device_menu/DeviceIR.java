/*
 * Plain data holder for one IR option: a display title, an integer value and a selection flag, all
 * public and also reachable through getters and setters.
 */
package psd.braccl.eyedoora.device_menu;

public class DeviceIR {


    public String title;

    public int value =0;
    /**
     * DeviceIRAdapter checks the row's box only when this is 1; any other value leaves it
     * unchecked.
     */
    public int isSelected =0;

    public DeviceIR(String title, int value, int isSelected) {
        this.title = title;
        this.value = value;
        this.isSelected = isSelected;
    }

    public int getDeviceIRIsSelected() {
        return isSelected;
    }

    public String getDeviceIRTitle() {
        return title;
    }

    public int getDeviceIRValue() {
        return value;
    }

    public void setDeviceIRIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public void setDeviceIRTitle(String title) {
        this.title = title;
    }

    public void setDeviceIRValue(int value) {
        this.value = value;
    }


}
