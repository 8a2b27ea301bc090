package psd.braccl.eyedoora;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tutk.IOTC.Camera;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import psd.braccl.eyedoora.Database.MyLocalDatabase;
import psd.braccl.eyedoora.PushNotification.GcmIntentService;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;

/**
 * The phone's and the camera's part for the push tests: the
 * landing page the login leaves the user on, and pushes handed to the messaging service as FCM does.
 */
public final class PushHost {
    /** TestHost's phone, no camera yet, signed in. */
    public static void phone() throws Exception {
        TestHost.phone();
        Camera.clearDevices();
        TestHost.signIn();
    }

    /** The landing page as the login opens it; returns once the camera list is stored on the phone. */
    public static ActivityController<ActivityMyCameraLandingPage> landing(final String uid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMyCameraLandingPage.class);
        intent.putExtra("isRegistration", false);
        intent.putExtra("isFrmLoginOrPin", true);
        intent.putExtra("PositionCamera", "");
        intent.putExtra("FromPage", "Login");
        ActivityController<ActivityMyCameraLandingPage> landing =
                Robolectric.buildActivity(ActivityMyCameraLandingPage.class, intent).setup();
        TestHost.waitFor(() -> stored(uid));
        return landing;
    }

    /** A finger's tap: the view is pressed while it clicks. */
    public static void tap(View v) {
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
    }

    public static boolean stored(String uid) {
        MyLocalDatabase db = new MyLocalDatabase(RuntimeEnvironment.getApplication());
        db.open();
        Cursor c = db.getAllConnectedCameraByUID(uid);
        boolean found = c.getCount() > 0;
        c.close();
        db.close();
        return found;
    }

    /** Hands one data message to the service the manifest declares for FCM's messaging event, as Firebase does. */
    public static void fcm(Map<String, String> data) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> e : data.entrySet()) {
            bundle.putString(e.getKey(), e.getValue());
        }
        Robolectric.buildService(Class.forName(services.get(0).serviceInfo.name).asSubclass(FirebaseMessagingService.class))
                .create().get().onMessageReceived(new RemoteMessage(bundle));
    }

    /**
     * Sends one message as GCM does, an ordered broadcast of its RECEIVE intent to this app, and runs
     * the intent service the receiver starts; returns the started service's intent.
     */
    public static Intent gcm(Map<String, String> data) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
        for (Map.Entry<String, String> e : data.entrySet()) {
            message.putExtra(e.getKey(), e.getValue());
        }
        app.sendOrderedBroadcast(message, null);
        TestHost.idle();
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
        return started;
    }

    /** The pushes the server made for this phone's token. */
    public static List<Map<String, String>> pushes() throws Exception {
        String token = new MyFirebaseInstanceIDService(RuntimeEnvironment.getApplication())
                .getRegistrationId(RuntimeEnvironment.getApplication());
        List<Map<String, String>> pushes = TestHost.server().takePushes();
        pushes.removeIf(p -> !token.equals(p.get("to")));
        return pushes;
    }

    /** A camera's motion snapshot or doorbell press ("snapshot" or "doorbell") reaching the server. */
    public static void upload(String uid, String type) throws Exception {
        TestHost.server().upload(uid, type, type + ".jpg", new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9}, null);
    }

    public static MySharedPref prefs() {
        return new MySharedPref(RuntimeEnvironment.getApplication());
    }

    /** The notification toggles as the settings screen saves them: on-press, service, motion, system. */
    public static void notificationSettings(String onPress, String motion) {
        prefs().setNotificationData("{\"isOnPress\":\"" + onPress + "\",\"isService\":\"1\",\"isMotion\":\""
                + motion + "\",\"isSystem\":\"1\"}");
    }

    public static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }
}
