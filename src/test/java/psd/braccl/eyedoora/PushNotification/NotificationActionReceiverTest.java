/*
 * Shows one notification by handing an FCM data message to the app's messaging service, then sends
 * two in-package broadcasts. The first action name reaches no receiver and leaves the notification
 * in place; the second makes the action receiver clear every notification and start the push
 * schedule screen.
 */
package psd.braccl.eyedoora.PushNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import psd.braccl.eyedoora.PushHost;
import psd.braccl.eyedoora.PushNSettings.PushNotificationSettings;
import psd.braccl.eyedoora.TestHost;

/** The notification "later" action, declared for its action in the manifest. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActionReceiverTest {

    @Test
    public void laterActionClearsNotificationsAndOpensThePushSchedule() throws Exception {
        PushHost.phone();
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> news = new HashMap<>();
        news.put("event_type", "902");
        news.put("message", "News");
        // The test relies on this event-type 902 message leaving exactly one notification for the
        // broadcasts to act on.
        PushHost.fcm(news);

        // the services' own action names reach no receiver
        app.sendBroadcast(new Intent("com.example.doorcam").setPackage(app.getPackageName()));
        TestHost.idle();
        assertEquals(1, PushHost.notifications().size());
        assertNull(shadowOf(app).getNextStartedActivity());

        // The action name the receiver is declared for.
        app.sendBroadcast(new Intent("seemo.btracsolutions.doorbell").setPackage(app.getPackageName()));
        TestHost.idle();
        assertTrue(PushHost.notifications().isEmpty());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PushNotificationSettings.class.getName(), next.getComponent().getClassName());
        // A receiver has no activity task to start into, so the schedule screen must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
