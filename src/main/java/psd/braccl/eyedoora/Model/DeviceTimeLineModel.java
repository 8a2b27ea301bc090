package psd.braccl.eyedoora.Model;

/**
 * One timeline item as Gson reads it from an "item" of new_design_timeline. cat_date (the date of
 * its group) and video_position (its index among the videos, -1 otherwise) are set by the tabs.
 */
public class DeviceTimeLineModel {
    public String file_type, file_url, thumb_url, message, device_name, device_UID, timestamp, taken_date, taken_time;
    public String cat_date;
    public int video_position;

    public String getFile_type() {
        return file_type;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public String getMessage() {
        return message;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getDevice_UID() {
        return device_UID;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTaken_date() {
        return taken_date;
    }

    public String getTaken_time() {
        return taken_time;
    }

    public String getCat_date() {
        return cat_date;
    }

    public void setCat_date(String cat_date) {
        this.cat_date = cat_date;
    }

    public void setVideo_position(int video_position) {
        this.video_position = video_position;
    }
}
