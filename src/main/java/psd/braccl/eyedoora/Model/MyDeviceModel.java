/*
 * Holds the display values for one camera-grid row as strings set through plain setters.
 * device_notification_id and isLast have setters but no getters, so code that needs them reads the
 * public fields directly.
 */
package psd.braccl.eyedoora.Model;

/**
 * One row of the camera grid, built from a CPPCamera; the last row has isLast true and no camera.
 */
public class MyDeviceModel {
    /**
     * Status, counts and the snapshot time are all kept as text, so any sort, comparison or sum
     * over them needs parsing first.
     */
    public String device_uid, device_name, device_status, device_last_snap, last_snapshot_date_time, motion_status, device_total_notification, device_notification_id;
    /**
     * Defaults to false, so a row counts as the last one only after setIsLast(true).
     */
    public boolean isLast;

    public String getDevice_uid() {
        return device_uid;
    }

    public void setDevice_uid(String device_uid) {
        this.device_uid = device_uid;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_status() {
        return device_status;
    }

    public void setDevice_status(String device_status) {
        this.device_status = device_status;
    }

    public String getDevice_last_snap() {
        return device_last_snap;
    }

    public void setDevice_last_snap(String device_last_snap) {
        this.device_last_snap = device_last_snap;
    }

    public String getLast_snapshot_date_time() {
        return last_snapshot_date_time;
    }

    public void setLast_snapshot_date_time(String last_snapshot_date_time) {
        this.last_snapshot_date_time = last_snapshot_date_time;
    }

    public String getMotion_status() {
        return motion_status;
    }

    public void setMotion_status(String motion_status) {
        this.motion_status = motion_status;
    }

    public String getDevice_total_notification() {
        return device_total_notification;
    }

    public void setDevice_total_notification(String device_total_notification) {
        this.device_total_notification = device_total_notification;
    }

    /**
     * No matching getter exists, so the stored id is read from the public field.
     */
    public void setDevice_notification_id(String device_notification_id) {
        this.device_notification_id = device_notification_id;
    }

    /**
     * A row built for a camera leaves this false, and only the closing row sets it.
     */
    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }
}
