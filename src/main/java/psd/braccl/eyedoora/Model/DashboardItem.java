package psd.braccl.eyedoora.Model;

/**
 * One tile of the video grid: a camera's name and thumbnail URL; liveThumbNail marks the header
 * tile.
 */
public class DashboardItem {
    public String device_name, device_thumbnail;
    public boolean liveThumbNail;

    public String getDevice_name() {
        return device_name;
    }

    public String getDevice_thumbnail() {
        return device_thumbnail;
    }

    public boolean isLiveThumbNail() {
        return liveThumbNail;
    }
}
