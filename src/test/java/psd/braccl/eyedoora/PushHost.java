package psd.braccl.eyedoora;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tutk.IOTC.Camera;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import psd.braccl.eyedoora.Database.MyLocalDatabase;
import psd.braccl.eyedoora.PushNotification.GcmIntentService;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;

/**
 * The phone's and the camera's part for the push tests: a camera of the signed-in account, the
 * landing page the login leaves the user on, and pushes handed to the messaging service as FCM does.
 */
public final class PushHost {
    static int cameras;

    /** TestHost's phone, its networks named as a phone names them, no camera yet, signed in. */
    public static void phone() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) TestHost.phone().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo ni : cm.getAllNetworkInfo()) {
            ReflectionHelpers.setField(ni, "mTypeName", ni.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        Camera.clearDevices();
        TestHost.signIn();
    }

    /** A new camera UID, known to the server and the camera stand-in, added to the signed-in account. */
    public static String addCamera(String name) throws Exception {
        String uid = String.format("PUSH%016d", System.nanoTime() % 10000000000000000L + (++cameras));
        TestHost.server().addHardware(uid, "1");
        Camera.addDevice(uid, "cam12345");
        JsonObject added = api("POST", "device", "user_id=" + userId() + "&device_UID=" + uid
                + "&device_name=" + URLEncoder.encode(name, "UTF-8") + "&device_password=cam12345");
        if (!"success".equals(added.get("status").getAsString())) {
            throw new AssertionError("camera not added: " + added);
        }
        return uid;
    }

    public static String userId() throws Exception {
        return String.valueOf(new JSONObject(prefs().getRegistrationData()).getJSONObject("data").getInt("user_id"));
    }

    /** A request to the server as the signed-in user's app makes it, with its authorization header. */
    public static JsonObject api(String method, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + TestHost.server().port()
                + "/api/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("authorization", SplashScreen.encode(prefs().getApiKey() + "/" + userId()));
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return new JsonParser().parse(in.useDelimiter("\\A").next()).getAsJsonObject();
        }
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
