/*
 * Describes one video entry through six public String fields with pass-through getters and
 * setters. The fields cover a video path, an offline path, the date and time taken, the device
 * name and an all_data string. Nothing parses the date or time or checks the paths, and any field
 * left unset is null.
 */
package psd.braccl.eyedoora.Model;

public class StockPlayerVideoModel {
    /**
     * video_path and offline_video_path are separate fields; nothing here makes one fall back to
     * the other when it is empty.
     */
    public String video_path;
    /**
     * all_data is held as one opaque string; no accessor splits it into the other fields or builds
     * it from them.
     */
    public String all_data;
    public String offline_video_path;
    /**
     * Date and time are kept in separate text fields, so sorting or comparing entries is left to
     * the caller.
     */
    public String taken_date;
    public String device_name;
    public String taken_time;

    public String getAll_data() {
        return all_data;
    }

    public void setAll_data(String all_data) {
        this.all_data = all_data;
    }

    public String getVideo_path() {
        return video_path;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }

    public String getOffline_video_path() {
        return offline_video_path;
    }

    public void setOffline_video_path(String offline_video_path) {
        this.offline_video_path = offline_video_path;
    }

    public String getTaken_date() {
        return taken_date;
    }

    public void setTaken_date(String taken_date) {
        this.taken_date = taken_date;
    }

    public String getTaken_time() {
        return taken_time;
    }

    public void setTaken_time(String taken_time) {
        this.taken_time = taken_time;
    }


    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }
}
