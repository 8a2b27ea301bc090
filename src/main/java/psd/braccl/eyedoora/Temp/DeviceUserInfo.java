package psd.braccl.eyedoora.Temp;

/**
 * One user mapped to a device in the "deviceuser" list: the map id, the user's id, whether the
 * user is admin ("1"), the name and the profile picture URL.
 */
public class DeviceUserInfo {

    public String dvuser_map_id;
    public String user_id;
    public String is_admin;
    public String full_name;
    public String profile_image_url;

    public DeviceUserInfo(String dvuser_map_id, String user_id, String is_admin, String full_name, String profile_image_url) {
        this.dvuser_map_id = dvuser_map_id;
        this.user_id = user_id;
        this.is_admin = is_admin;
        this.full_name = full_name;
        this.profile_image_url = profile_image_url;
    }

    public String getIs_admin() {
        return is_admin;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }
}
