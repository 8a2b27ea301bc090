/*
 * Feeds FCM data payloads to the app through PushHost.fcm and checks the notifications and
 * activities that result. setUp logs a phone in, turns both notification kinds on, adds a camera
 * and opens its landing page. It then drops whatever pushes() returns, so later reads see only new
 * pushes. Camera pushes come from uploading an event to the test server and reading back what it
 * queued. Operator pushes are built by push() from key/value pairs, and only(), lines(), text()
 * and tap() read the single posted notification.
 */
package psd.braccl.eyedoora;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.PushNotification.NotificationActionReceiver;
import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;

/** FCM pushes of a camera's events and of the operator, as the phone hands them in. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    String uid;
    ActivityController<ActivityMyCameraLandingPage> landing;

    @Before
    public void setUp() throws Exception {
        PushHost.phone();
        PushHost.notificationSettings("1", "1");
        uid = TestHost.addCamera("Front door", "cam12345");
        landing = PushHost.landing(uid);
        PushHost.pushes();
    }

    static Map<String, String> push(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        // Arguments alternate key and value. An odd count makes the last key's i + 1 run past the
        // array and throw.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return data;
    }

    static Notification only() {
        List<Notification> all = PushHost.notifications();
        // Fails unless exactly one notification is posted. Camera events share one inbox
        // notification, as the first test shows with two events on one notification.
        assertEquals(1, all.size());
        return all.get(0);
    }

    static CharSequence[] lines(Notification n) {
        return n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
    }

    static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString();
    }

    static Intent tap(Notification n) {
        // The saved intent is the one inside the notification's content PendingIntent, i.e. what
        // tapping it would start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void cameraEventsAreShownOncePerSessionAndCountedOnTheBadge() throws Exception {
        PushHost.upload(uid, "snapshot");
        PushHost.upload(uid, "doorbell");
        List<Map<String, String>> pushes = PushHost.pushes();
        assertEquals(2, pushes.size());
        // The snapshot upload arrives as event type 1 and the doorbell as 200, in upload order.
        assertEquals("1", pushes.get(0).get("event_type"));
        assertEquals("200", pushes.get(1).get("event_type"));

        // delivered twice, as FCM may: the second delivery of each session is dropped
        for (int i = 0; i < 2; i++) {
            for (Map<String, String> p : pushes) {
                PushHost.fcm(p);
            }
        }
        // the doorbell press opens the call screen, once
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IncomingCallActivity.class.getName(), call.getComponent().getClassName());
        // Across both deliveries of the doorbell push only one call screen was started, so a
        // second read finds nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Notification n = only();
        assertArrayEquals(new CharSequence[]{"There is someone in front of Front door",
                "There is someone in front of doorbellFront door"}, lines(n));
        assertEquals(ActivityMyCameraLandingPage.class.getName(), tap(n).getComponent().getClassName());
        assertEquals("FirebaseMessage", tap(n).getStringExtra("FromPage"));
        assertEquals("Later", n.actions[0].title.toString());
        assertEquals(NotificationActionReceiver.ACTION_LATER, shadowOf(n.actions[0].actionIntent).getSavedIntent().getAction());
        // The doorbell push's session_id is stored as the last call time. When doorbell
        // notifications are off, the last test shows it staying at -99.
        assertEquals(Long.parseLong(pushes.get(1).get("session_id")), PushHost.prefs().getLastTimeCall());

        // the motion push refreshes the camera list: the badge counts the camera's two new events
        final TextView badge = landing.get().findViewById(R.id.badge_notification_1);
        // The badge is zero-padded to two digits: two events show as 02.
        TestHost.waitFor(() -> badge.getVisibility() == View.VISIBLE && "02".contentEquals(badge.getText()));

        // back in the app, the notifications are cleared and a new inbox starts
        landing.pause().resume();
        assertTrue(PushHost.notifications().isEmpty());
        assertNull(GlobalData.NOTIFICATION_ARRY);
    }

    @Test
    public void operatorMessagesOpenWhatTheirTypeNames() throws Exception {
        // Type 900 shows its message as big text, and tapping it opens the app's store page.
        PushHost.fcm(push("event_type", "900", "message", "Version 44 is out"));
        Notification n = only();
        assertEquals("Version 44 is out", text(n));
        assertEquals("market://details?id=psd.braccl.eyedoora", tap(n).getDataString());

        // 901 (902 takes the same path) opens the camera list
        PushHost.fcm(push("event_type", "901", "message", "Message 901"));
        n = only();
        assertEquals(ActivityMyCameraLandingPage.class.getName(), tap(n).getComponent().getClassName());
        assertEquals("Message 901", text(n));

        // Type 903 opens the link the push carries. Type 904, sent with no link, opens a fixed
        // address instead.
        PushHost.fcm(push("event_type", "903", "message", "Our offer", "link", "http://127.0.0.1/offer"));
        assertEquals("http://127.0.0.1/offer", tap(only()).getDataString());
        PushHost.fcm(push("event_type", "904", "message", "No link given"));
        assertEquals("http://vendor.example/", tap(only()).getDataString());

        // 905 to 907 show nothing; another type with a message joins the inbox
        landing.pause().resume();
        for (String type : new String[]{"905", "906", "907"}) {
            PushHost.fcm(push("event_type", type, "message", "silent"));
        }
        assertTrue(PushHost.notifications().isEmpty());
        PushHost.fcm(push("event_type", "5", "message", "Hello"));
        assertArrayEquals(new CharSequence[]{"Hello"}, lines(only()));
    }

    @Test
    public void pushesTheCodeRejectsShowNothing() throws Exception {
        PushHost.upload(uid, "snapshot");
        Map<String, String> motion = PushHost.pushes().get(0);

        // an unknown camera, a session id that is no number, an unknown type without a message
        PushHost.fcm(push("event_type", "1", "Device", "PUSH9999999999999999", "session_id", "77"));
        PushHost.fcm(push("event_type", "1", "Device", uid, "session_id", "x1"));
        PushHost.fcm(push("event_type", "5"));
        // motion notifications turned off
        PushHost.notificationSettings("1", "0");
        PushHost.fcm(motion);
        // The emptiness check covers all four pushes above together.
        assertTrue(PushHost.notifications().isEmpty());

        // doorbell presses turned off: no notification and no call time kept
        PushHost.notificationSettings("0", "1");
        PushHost.upload(uid, "doorbell");
        PushHost.fcm(PushHost.pushes().get(0));
        // The call time stays at -99, so no session from this doorbell push was kept.
        assertEquals(-99, PushHost.prefs().getLastTimeCall());

        // logged out: nothing is handled
        PushHost.prefs().setLoginStatus(false);
        PushHost.upload(uid, "snapshot");
        PushHost.fcm(PushHost.pushes().get(0));
        assertTrue(PushHost.notifications().isEmpty());
    }
}
