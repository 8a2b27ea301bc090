package psd.braccl.eyedoora.PushNotification;

import android.content.Context;
import android.provider.Settings;

/**
 * The id this phone is known by (sent as "imei" at registration).
 */
public class DeviceUtility
{
    public static String getDeviceId(Context context)
    {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
