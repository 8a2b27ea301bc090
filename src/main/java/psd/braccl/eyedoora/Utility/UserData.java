/*
 * Reads a user's registration details from the JSON string kept in MySharedPref. The constructor
 * parses that string once into registrationData, and each getter then reads one key from its
 * nested "data" object. The values therefore reflect the preferences at construction time, not
 * later changes. No getter throws: a missing key, a missing "data" object or a failed parse prints
 * the stack trace and returns null, except getUser_UUID, which falls back to userUUId. The public
 * named fields such as full_name are separate from the getters, which read only the parsed JSON.
 */
package psd.braccl.eyedoora.Utility;

import android.content.Context;

import org.json.JSONObject;

import psd.braccl.eyedoora.SharedDatabase.MySharedPref;

// Store responded registration data in app to activate user
public class UserData {


    public Context context;
    public String full_name;
    public String email;
    public String email_or_phone;
    public String mobile_no;
    public String date_of_birth;
    public String is_verified;
    public String profile_image;
    public String gender;
    public String gcm_id;
    public String imei;

    /**
     * Fallback returned by getUser_UUID when the stored data has no user_UUID; it starts empty and
     * can be set by callers before that getter is used.
     */
    public String userUUId = "";

    public String user_id;


    /**
     * Stays null when the stored string could not be parsed; each getter then fails inside its try
     * block and returns its fallback.
     */
    public JSONObject registrationData;

    public UserData(Context context) {
        this.context = context;


        // Any failure while reading or parsing is caught here, so construction completes even when
        // no registration has been stored.
        try {
            MySharedPref mySharedPref = new MySharedPref(context);
            registrationData = new JSONObject(mySharedPref.getRegistrationData());


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public String getGcm_id() {

        // The empty initial value is overwritten on both paths, so the caller gets either the
        // stored value or null.
        String value = "";

        try {

            // Lookup happens only inside "data": {"data":{"gcm_id":"x"}} gives "x", but
            // {"gcm_id":"x"} at the top level gives null.
            JSONObject data = registrationData.getJSONObject("data");
            value = data.getString("gcm_id");

        } catch (Exception e) {
            e.printStackTrace();
            value = null;

        }
        return value;

    }

    public String getIs_verified() {

        String value = "";

        try {
            JSONObject data = registrationData.getJSONObject("data");
            // getString converts non-string values to text, so a stored {"data":{"is_verified":1}}
            // comes back as "1", not as a number.
            value = data.getString("is_verified");

        } catch (Exception e) {
            e.printStackTrace();
            value = null;

        }
        return value;

    }

    public String getFull_name() {

        String value = "";

        try {

            JSONObject data = registrationData.getJSONObject("data");
            value = data.getString("full_name");

        } catch (Exception e) {
            e.printStackTrace();
            value = null;

        }
        return value;

    }


    public String getEmail_or_phone() {

        String value = "";

        try {

            JSONObject data = registrationData.getJSONObject("data");
            value = data.getString("email_or_phone");

        } catch (Exception e) {
            e.printStackTrace();
            value = null;

        }
        return value;

    }

    public String getDate_of_birth() {

        String value = "";

        try {

            JSONObject data = registrationData.getJSONObject("data");
            value = data.getString("date_of_birth");

        } catch (Exception e) {
            e.printStackTrace();
            value = null;

        }
        return value;

    }


    public String getEmail() {

        String value = "";

        try {

            JSONObject data = registrationData.getJSONObject("data");
            value = data.getString("email");

        } catch (Exception e) {
            e.printStackTrace();
            value = null;

        }
        return value;

    }


    public String getMobile_no() {

        String value = "";

        try {

            JSONObject data = registrationData.getJSONObject("data");
            value = data.getString("mobile_no");

        } catch (Exception e) {
            e.printStackTrace();
            value = null;

        }
        return value;

    }


    public String getProfile_image() {

        String value = "";

        try {

            JSONObject data = registrationData.getJSONObject("data");
            value = data.getString("profile_image");

        } catch (Exception e) {
            e.printStackTrace();
            value = null;

        }
        return value;

    }

    /**
     * Reads profile_image_url, a key separate from profile_image, so the two getters can return
     * different values.
     */
    public String getProfile_image_url() {

        String value = "";

        try {

            JSONObject data = registrationData.getJSONObject("data");
            value = data.getString("profile_image_url");

        } catch (Exception e) {
            e.printStackTrace();
            value = null;

        }
        return value;

    }

    public String getGender() {

        String value = "";

        try {

            JSONObject data = registrationData.getJSONObject("data");
            value = data.getString("gender");

        } catch (Exception e) {
            e.printStackTrace();
            value = null;

        }
        return value;

    }


    public String getImei() {

        String value = "";

        try {

            JSONObject data = registrationData.getJSONObject("data");
            value = data.getString("imei");

        } catch (Exception e) {
            e.printStackTrace();
            value = null;

        }
        return value;

    }

    /**
     * Unlike the other getters, a missing user_UUID gives userUUId (empty unless a caller set it)
     * instead of null.
     */
    public String getUser_UUID() {

        String value = "";

        try {

            JSONObject data = registrationData.getJSONObject("data");
            value = data.getString("user_UUID");

        } catch (Exception e)

        {
            e.printStackTrace();
            value = userUUId;

        }
        return value;

    }


    public String getUser_id() {

        String value = "";

        try {

            JSONObject data = registrationData.getJSONObject("data");
            value = data.getString("user_id");

        } catch (Exception e) {
            e.printStackTrace();
            value = null;

        }
        return value;

    }


    public void setLoginStatus() {

    }
}
