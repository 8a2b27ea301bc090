/*
 * Obtains a Google Cloud Messaging registration ID and caches it in the private
 * "GoogleRegistration" preferences, along with the app versionCode it was issued under.
 * getRegistrationId checks Play services first. It returns "" when they are unavailable, when no
 * ID is stored, or when the stored versionCode differs from the current one; in that last case it
 * starts a re-registration. When the ID is empty and no registration has started, the constructor
 * runs RegisterBackground, which publishes the new ID to GlobalData.device_token and stores it.
 * The context must be an Activity, because checkPlayServices casts it to show a dialog or finish.
 */
package psd.braccl.eyedoora.PushNotification;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import psd.braccl.eyedoora.GlobalData.GlobalData;

public class GetGoogleCloudMessagingDeviceID
{
    // TODO: change to your project's sender ID
    public String senderId = "YOUR_GCM_SENDER_ID";

    public static final String EXTRA_MESSAGE = "message";
    /**
     * Preference key for the cached registration ID.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    /**
     * Preference key for the versionCode the cached ID was issued under.
     */
    public static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Request code for the Play services error dialog.
     */
    public final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    public Context context;
    public GoogleCloudMessaging gcmClient;
    public String regid;
    /**
     * Set only when a version mismatch starts a registration, so the constructor does not start a
     * second task.
     */
    private boolean registrationStarted;



    public GetGoogleCloudMessagingDeviceID(Context context)
    {
        this.context = context;
        // After an app update, say stored versionCode 3 against current 4, getRegistrationId
        // starts the task, sets registrationStarted and returns "", so the check below skips a
        // duplicate.
        if (getRegistrationId().length() == 0)
        {
            if (!registrationStarted)
                new RegisterBackground().execute();
        }
        else
            GlobalData.device_token = getRegistrationId();
    }

    public boolean checkPlayServices()
    {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS)
        {
            // A recoverable error shows the resolution dialog; any other error finishes the
            // activity. Both paths return false.
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
            {
                GooglePlayServicesUtil.getErrorDialog(resultCode, (Activity) context,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            else
            {
                ((Activity) context).finish();
            }
            return false;
        }
        return true;
    }

    public String getRegistrationId()
    {
        if (checkPlayServices())
        {
            SharedPreferences prefs = getGCMPreferences(context);
            String registrationId = prefs.getString(PROPERTY_REG_ID, "");
            if (registrationId.length() == 0)
            {
                return "";
            }
            // An app update invalidates the stored registration ID, so register again.
            int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
            int currentVersion = getAppVersion(context);
            // A preference written without a version reads as Integer.MIN_VALUE here and so never
            // matches a real versionCode.
            if (registeredVersion != currentVersion)
            {
                registrationStarted = true;
                new RegisterBackground().execute();
                return "";
            }
            return registrationId;
        }
        return "";
    }

    public class RegisterBackground extends AsyncTask<String, String, String>
    {
        @Override
        public String doInBackground(String... params)
        {
            // Runs on the AsyncTask background thread because register blocks on network I/O.
            return registerDevice();
        }

        public String registerDevice()
        {
            String msg = "";
            try
            {
                if (gcmClient == null)
                {
                    gcmClient = GoogleCloudMessaging.getInstance(context);
                }
                // On IOException nothing is stored, so the next construction tries to register
                // again.
                regid = gcmClient.register(senderId);
                msg = "Device registered, registration ID=" + regid;
                // Published globally before it is persisted, so the token is usable in this
                // process even if storing fails.
                GlobalData.device_token = regid;
                GlobalData.deviceSecuredId = DeviceUtility.getDeviceId(context);
                storeRegistrationId(context, regid);
            }
            catch (IOException ex)
            {
                msg = "Error :" + ex.getMessage();            }
            return msg;
        }

        @Override
        public void onPostExecute(String msg)
        {
            onRegistrationDone();
        }

        public void onRegistrationDone()
        {

        }
    }

    public static SharedPreferences getPreferences(GetGoogleCloudMessagingDeviceID getGoogleCloudMessagingDeviceID, Context context)
    {
        // Static route to the instance's preferences, used by storeRegistrationId.
        return getGoogleCloudMessagingDeviceID.getGCMPreferences(context);
    }

    private SharedPreferences getGCMPreferences(Context context)
    {
        return this.context.getSharedPreferences("GoogleRegistration",Context.MODE_PRIVATE);
    }

    public static  int getAppVersion(Context context)
    {
        try
        {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // versionCode is the value compared with the cached one to detect an app update.
            return packageInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // The app's own package should always be found; if it is not, the lookup failure is
            // rethrown unchecked.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private void storeRegistrationId(Context context, String regId)
    {
        final SharedPreferences prefs = getPreferences(this, this.context);
        int appVersion = getAppVersion(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // commit writes synchronously; it already runs on the background thread, so the main
        // thread is not blocked.
        editor.commit();
    }
}
