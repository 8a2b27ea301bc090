/*
 * Holds device and recording settings as public String fields with plain getters and setters. The
 * fields cover motion, the password, speaker and mic levels, IR, the environment, FTP upload
 * details, continuous video and call video. No setter converts or checks its value, and the public
 * fields and the setters share the same state.
 */
package psd.braccl.eyedoora.Model;

/**
 * Contains advanced settings properties;
 */
public class SeemoSettings
{
    /**
     * device_motion is the only field with an initial value, "0", so it reads "0" until set; every
     * other field reads null.
     */
    public String device_motion = "0";
    /**
     * The camera levels and IR setting are text, so numeric limits are not enforced here.
     */
    public String device_password;
    public String camera_spk_loudness;
    public String ir_settings;
    public String camera_mic_sensitivity;
    public String device_env;

    /**
     * FTP details include the port as a String, so a caller needing a number has to parse it and
     * handle bad input.
     */
    public String ftp_address;
    public String ftp_port;
    public String ftp_username;
    public String ftp_password;
    /**
     * The video options are stored as text flags with no fixed set of allowed values.
     */
    public String continuous_video;
    public String call_video_enable;

    /**
     * Returns call_video_enable unchanged, so it is null until a value has been set.
     */
    public String getCall_video_enable() {
        return call_video_enable;
    }

    public void setCall_video_enable(String call_video_enable) {
        this.call_video_enable = call_video_enable;
    }

    public String getFtp_address() {
        return ftp_address;
    }

    public void setFtp_address(String ftp_address) {
        this.ftp_address = ftp_address;
    }

    public String getFtp_port() {
        return ftp_port;
    }

    public void setFtp_port(String ftp_port) {
        this.ftp_port = ftp_port;
    }

    public String getFtp_username() {
        return ftp_username;
    }

    public void setFtp_username(String ftp_username) {
        this.ftp_username = ftp_username;
    }

    public String getFtp_password() {
        return ftp_password;
    }

    public void setFtp_password(String ftp_password) {
        this.ftp_password = ftp_password;
    }

    public String getContinuous_video() {
        return continuous_video;
    }

    public void setContinuous_video(String continuous_video) {
        this.continuous_video = continuous_video;
    }

    /**
     * Unlike most pairs above, the setter is placed before the getter from here on; both still
     * read and write the same field.
     */
    public void setDevice_env(String device_env) {
        this.device_env = device_env;
    }

    public String getDevice_env() {
        return device_env;
    }

    public void setDevice_motion(String device_motion) {
        this.device_motion = device_motion;
    }

    public String getDevice_motion() {
        return device_motion;
    }

    public void setDevice_password(String device_password) {
        this.device_password = device_password;
    }

    public String getDevice_password() {
        return device_password;
    }

    public void setCamera_spk_loudness(String camera_spk_loudness) {
        this.camera_spk_loudness = camera_spk_loudness;
    }

    public String getCamera_spk_loudness() {
        return camera_spk_loudness;
    }

    public void setIr_settings(String ir_settings) {
        this.ir_settings = ir_settings;
    }

    public String getIr_settings() {
        return ir_settings;
    }

    public void setCamera_mic_sensitivity(String camera_mic_sensitivity) {
        this.camera_mic_sensitivity = camera_mic_sensitivity;
    }

    public String getCamera_mic_sensitivity() {
        return camera_mic_sensitivity;
    }


}
