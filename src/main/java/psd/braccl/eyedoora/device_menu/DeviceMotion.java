/*
 * Plain data holder for one motion option: a display title, an integer value and a selection flag,
 * all public and also reachable through getters and setters.
 */
package psd.braccl.eyedoora.device_menu;

public class DeviceMotion {

    public String title;

    public int value =0;
    /**
     * DeviceMotionAdapter shows the row as checked only when this equals 1; any other number shows
     * it unchecked.
     */
    public int isSelected =0;

    public DeviceMotion(String title, int value, int isSelected) {
        this.title = title;
        this.value = value;
        this.isSelected = isSelected;
    }

    public int getDeviceMotionIsSelected() {
        return isSelected;
    }

    public String getDeviceMotionTitle() {
        return title;
    }

    public int getDeviceMotionValue() {
        return value;
    }

    public void setDeviceMotionIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public void setDeviceMotionTitle(String title) {
        this.title = title;
    }

    public void setDeviceMotionValue(int value) {
        this.value = value;
    }

}
