/*
 * Holds the endpoint names used to build server requests, as short path strings, plus a request
 * timeout and one absolute test address. BASEURL is copied from AppConstants.currentAPIBaseURL
 * once, when this class is first loaded. The upper group of fields is static but not final, so any
 * code can reassign them at run time. The device and settings groups are final compile-time
 * constants, which Java inlines into callers, so changing one means rebuilding the code that uses
 * it.
 */
package psd.braccl.eyedoora.URL;

import com.belnevel.camera.core.AppConstants;

public class BaseURL {
    /**
     * This holds whatever AppConstants.currentAPIBaseURL referred to when the class was
     * initialized. Later reassignments there do not show up here.
     */
    public static String BASEURL=AppConstants.currentAPIBaseURL;
    public static String REGISTRATION="registration";
    public static String CONFIRM_PASSWORD="confirm_user";
    public static String FIND_SSID="router_ssid";
    public static String FORGOT="forgot_password";
    public static String LOGIN="login";
    public static String DOWNLOAD="download";
    public static String VERIFY="verify";

    /**
     * UPDATE_PIN and UPDATEPASSWORD hold the same value but are separate fields, so reassigning
     * one leaves the other unchanged.
     */
    public static String UPDATE_PIN="update_password";
    public static String RESET_PIN="reset_password";
    public static String TIMELINE="timeline";

    public static String TIMELINE_NEW="new_design_timeline";

    public static String Re_SEND="resend_verification_code";
    public static String ARCHIVE="archive";
    /**
     * ADDUSER has the same value as DEVICEUSER below.
     */
    public static String ADDUSER="deviceuser";
    public static String UPDATEUSERPROFILE="update_profile";
    public static String UPDATEPASSWORD="update_password";
    public static String FIRMWARE="get_firmware";

    /**
     * package purchase url
     */

    public static String PACKAGE="package";//package
    public static String MY_PACKAGE="user_packages";//My Package
    public static String CHECKOUT="checkout";
    /**
     * E_CONTACT and TEMP_EMERGENCY hold the same value, so the string cannot tell the two apart.
     */
    public static String E_CONTACT="e_contact_list";
    public static String TEMP_EMERGENCY="e_contact_list";
    public static int TIME_OUT=60000;//1 minute

    public static String PACKAGE_RENEW="package_renew";//renew
    public static String TEST_JSON_SERVER_VIDEO_THUMBNAIL="http://api.myjson.com/bins/4t5p8";
    /**
     * The renewal outcome paths are nested under the PACKAGE_RENEW segment.
     */
    public static String PACKAGE_RENEW_SUCCESS="package_renew/ssl_renew_success";//renew
    public static String PACKAGE_RENEW_FAILED="package_renew/ssl_renew_failed";//renew
    public static String PACKAGE_RENEW_CANCELLED="package_renew/issl_renew_canceled";//renew

    public static String USAGE="gp_datalevel";


    /**
     * Device Action
     */
    public static final String  MYDEVICELIST="devices";
    public static final String ROUTER_INFO="device_router";
    public static final String DEVICEUSER="deviceuser";
    public static final String DEVICE_DRAGDROP="device_sort";
    /**
     * DEVICE_DETAILS, DEVICEADD, DEVICE_DELETE, DEVICEEDIT and DEVICENAMECHANGE all equal
     * "device", so the path alone does not tell these actions apart.
     */
    public static final String DEVICE_DETAILS="device";
    public static final String DEVICE_DETAILS_BY_UID = "device_by_UID";
    public static final String DEVICEADD="device";
    public static final String DEVICE_DELETE="device";
    public static final String DEVICEEDIT="device";
    public static final String DEVICENAMECHANGE="device";
    public static final String HeartBeat_Date="get_heartbeat";
    public static final String UPDATE_GCM_ID="user_device_token_update";
    public static final String DEVICE_CHECK="device_check";

    public static String ADD_ROUTER_NUMBER="routerinfo";

    /**
     * device setting url
     */

    public static final String SEND_PUSH_SETTINGS="push_settings";
    /**
     * Settings come in send/get pairs, with the list names used for reading and the plain names
     * for writing.
     */
    public static final String GET_PUSH_SETTINGS="push_setting_list";
    public static final String SEND_HIGH_ALERT_SETTINGS="halert_settings";
    public static final String GET_HIGH_ALERT_SETTINGS="halert_setting_list";
    public static final String DEVICE_SETTINGS="device_settings";



}
