/*
 * A plain holder with a getter and a setter for each field. Nothing here validates or converts, so
 * each value stays exactly as given.
 */
package psd.braccl.eyedoora.Model;

/**
 * One recording of a camera, from the server's download list or from a file in /seemo. The keys
 * follow the server's JSON; camera_name and device_uid come from the file name or the selected
 * camera. downloaded and downloading track the local copy.
 */
public class DownloadItemModel {
    /**
     * All of these are strings as the JSON or file name gives them, so dates, times and sizes must
     * be parsed by whoever compares or sums them.
     */
    public String camera_name, device_uid, file_url, file_thumb, file_type, timestamp, taken_date, taken_time, file_size;
    /**
     * Both flags start false and change only through their setters; nothing here stops both being
     * true at once.
     */
    public boolean downloaded, downloading;

    public String getCamera_name() {
        return camera_name;
    }

    public void setCamera_name(String camera_name) {
        this.camera_name = camera_name;
    }

    public String getDevice_uid() {
        return device_uid;
    }

    public void setDevice_uid(String device_uid) {
        this.device_uid = device_uid;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getFile_thumb() {
        return file_thumb;
    }

    public void setFile_thumb(String file_thumb) {
        this.file_thumb = file_thumb;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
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

    /**
     * file_size is text, so an empty or non-numeric value passes through unchanged to whoever
     * shows it.
     */
    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }
}
