/*
 * Drives legacy GCM delivery end to end. setUp signs in, turns on press and motion notifications,
 * adds the camera Porch, stores it through the landing page and takes any earlier pushes. event
 * uploads a doorbell press or motion snapshot and returns the single push the server made for this
 * phone's token; PushHost.gcm broadcasts that push and runs GcmIntentService on it. One test
 * follows an accepted press to the call screen, repeats it, and takes a motion notification's
 * action to the settings screen; the other sends messages the service must drop and checks nothing
 * was started, shown or recorded.
 */
package psd.braccl.eyedoora.PushNotification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import psd.braccl.eyedoora.IncomingCallActivity;
import psd.braccl.eyedoora.PushHost;
import psd.braccl.eyedoora.PushNSettings.PushNotificationSettings;
import psd.braccl.eyedoora.TestHost;

/** Legacy GCM pushes, through the wakeful receiver the manifest declares, ring the call screen. */
@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {
    String uid;

    @Before
    public void setUp() throws Exception {
        PushHost.phone();
        PushHost.notificationSettings("1", "1");
        uid = TestHost.addCamera("Porch", "cam12345");
        PushHost.landing(uid);
        // Earlier pushes are taken and dropped, so event sees only the push its own upload causes.
        PushHost.pushes();
    }

    /**
     * Each call consumes one recorded start, so null means no activity started since the previous
     * call.
     */
    static Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Map<String, String> event(String uid, String type) throws Exception {
        PushHost.upload(uid, type);
        List<Map<String, String>> pushes = PushHost.pushes();
        // Exactly one push per upload is expected for this phone's token; more or fewer fails
        // here.
        assertEquals(1, pushes.size());
        return pushes.get(0);
    }

    @Test
    public void doorbellPressOpensTheCallScreenOnce() throws Exception {
        Map<String, String> ring = event(uid, "doorbell");
        // The broadcast reaches the wakeful receiver, which starts this service; the returned
        // intent is what it started.
        Intent service = PushHost.gcm(ring);
        assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
        // the receiver's wake lock is let go once the service has the message
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        Intent call = nextActivity();
        assertEquals(IncomingCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("push", call.getStringExtra("type"));
        assertEquals(uid, call.getStringExtra("uid"));
        // Started from a service rather than an activity, the call screen needs a new task.
        assertTrue((call.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The push's session_id becomes the last call time; the repeat below is judged against it.
        assertEquals(Long.parseLong(ring.get("session_id")), PushHost.prefs().getLastTimeCall());

        // Sending the same push again carries the same session_id, so no second call screen opens.
        PushHost.gcm(ring);
        assertNull(nextActivity());

        // A motion snapshot makes a notification naming the camera rather than a call screen.
        PushHost.gcm(event(uid, "snapshot"));
        Notification n = PushHost.notifications().get(0);
        assertArrayEquals(new CharSequence[]{"There is someone in front of Porch"},
                n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
        assertEquals("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/2131623938", String.valueOf(n.sound));
        // its "Later" action reaches the receiver, which opens the notification settings
        n.actions[0].actionIntent.send();
        TestHost.idle();
        // The action's pending intent is a broadcast, so the receiver starts the settings screen
        // only after idling.
        assertEquals(PushNotificationSettings.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void messagesTheServiceRejectsShowNothing() throws Exception {
        // transport errors and deleted-message notices, a camera not on this phone, presses turned off
        PushHost.gcm(Collections.singletonMap("message_type", "send_error"));
        // Neither transport notice carries a camera event, so neither may show anything.
        PushHost.gcm(Collections.singletonMap("message_type", "deleted_messages"));
        // Garage is added only on the server after setUp stored Porch, so its press is for a
        // camera not on this phone.
        Map<String, String> other = event(TestHost.addCamera("Garage", "cam12345"), "doorbell");
        PushHost.gcm(other);
        // Presses off, motion on: this doorbell push is dropped while motion stays allowed.
        PushHost.notificationSettings("0", "1");
        PushHost.gcm(event(uid, "doorbell"));
        // logged out
        PushHost.notificationSettings("1", "1");
        // Signed out, even the allowed motion and press pushes are dropped.
        PushHost.prefs().setLoginStatus(false);
        PushHost.gcm(event(uid, "snapshot"));
        PushHost.gcm(event(uid, "doorbell"));

        assertNull(nextActivity());
        assertTrue(PushHost.notifications().isEmpty());
        // No press was accepted, so the last call time still reads -99.
        assertEquals(-99, PushHost.prefs().getLastTimeCall());
    }
}
