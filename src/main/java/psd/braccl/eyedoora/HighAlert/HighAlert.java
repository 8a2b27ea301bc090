/*
 * Plain data holder for one device's alert schedule: name, uid, start and end time and date as
 * strings, plus an int enable flag. Each field is public and also has a getter and setter, and
 * HighAlertAdapter reads it through the getters to fill one row.
 */
package psd.braccl.eyedoora.HighAlert;

public class HighAlert {
    public String deviceName;

    public HighAlert(String deviceName, String deviceUid, String startTime, String endTime,String startDate,String endDate, int isEnable) {
        this.deviceName = deviceName;
        this.deviceUid = deviceUid;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startDate = startDate;
        this.endDate = endDate;

        this.isEnable = isEnable;
    }

    public String getDevice_Name() {
        return deviceName;
    }

    public void setDevice_Name(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDevice_UID() {
        return deviceUid;
    }

    public void setDevice_UID(String deviceUid) {
        this.deviceUid = deviceUid;
    }

    public String getStart_time() {
        return startTime;
    }

    public void setStart_time(String startTime) {
        this.startTime = startTime;
    }

    public String getEnd_time() {
        return endTime;
    }

    public void setEnd_time(String endTime) {
        this.endTime = endTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }


    /**
     * HighAlertAdapter shows 0 as off and any other value (1, 2, ...) as on.
     */
    public int getIs_enable() {
        return isEnable;
    }

    public void setIs_enable(int isEnable) {
        this.isEnable = isEnable;
    }

    /**
     * These initializers run before the constructor body, even though they appear below it, so the
     * constructor's arguments always replace them. A null argument leaves its field null, not
     * empty.
     */
    public String deviceUid = "";
    public String startTime = "";
    public String endTime = "";
    public String startDate = "";
    public String endDate = "";

    public int isEnable = 0;


    /**
     * Labels use the underscored getter names rather than the field names.
     */
    @Override
    public String toString() {
        return "HighAlert{" +
                "device_Name='" + deviceName + '\'' +
                ", device_UID='" + deviceUid + '\'' +
                ", start_time='" + startTime + '\'' +
                ", end_time='" + endTime + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +

                ", is_enable=" + isEnable +
                '}';
    }
}
