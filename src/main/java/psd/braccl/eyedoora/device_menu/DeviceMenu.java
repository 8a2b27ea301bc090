/*
 * Holds one device menu entry: its display name and a colour flag that DeviceMenuAdapter reads,
 * where 1 selects the pressed colour and anything else the normal colour.
 */
package psd.braccl.eyedoora.device_menu;

public class DeviceMenu {

    public String menuName;
    public int isColor=0;

    public DeviceMenu(String menuName, int isColor) {
        this.menuName = menuName;
        this.isColor = isColor;
    }

    public String getDeviceMenuName() {
        return menuName;
    }

    public int getIsColor() {
        return isColor;
    }

    public void setDeviceMenuName(String menuName) {
        this.menuName = menuName;
    }

    public void setIsColor(int isColor) {
        this.isColor = isColor;
    }
}
