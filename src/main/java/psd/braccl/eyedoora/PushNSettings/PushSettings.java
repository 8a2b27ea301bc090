/*
 * Mutable holder for one device's push settings: a device name, a device UID, a start time and end
 * time kept as strings, and an integer enable value. The constructor sets every field, so the
 * empty-string and zero defaults apply to none of them.
 */
package psd.braccl.eyedoora.PushNSettings;

public class PushSettings {

    public String device_Name = "";
    public String device_UID = "";
    public String start_time = "";
    public String end_time = "";
    /**
     * Plain int rather than boolean; the code here puts no limit on its range.
     */
    public int is_enable = 0;

    public PushSettings(String device_Name, String device_UID, String start_time, String end_time, int is_enable) {
        this.device_Name = device_Name;
        this.device_UID = device_UID;
        this.start_time = start_time;
        this.end_time = end_time;
        this.is_enable = is_enable;
    }

    public String getDevice_Name() {
        return device_Name;
    }

    public void setDevice_Name(String device_Name) {
        this.device_Name = device_Name;
    }

    public String getDevice_UID() {
        return device_UID;
    }

    public void setDevice_UID(String device_UID) {
        this.device_UID = device_UID;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getIs_enable() {
        return is_enable;
    }

    public void setIs_enable(int is_enable) {
        this.is_enable = is_enable;
    }

    @Override
    public String toString() {
        // Quotes the four string fields and prints is_enable bare, e.g.
        // PushSettings{device_Name='Door', device_UID='X1', start_time='', end_time='',
        // is_enable=1}.
        return "PushSettings{" +
                "device_Name='" + device_Name + '\'' +
                ", device_UID='" + device_UID + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", is_enable=" + is_enable +
                '}';
    }
}
