/*
 * A Robolectric test of the notification toggles. With nothing saved, the camera list shows a
 * warning, and tapping it opens DeviceSettingsActivity. Each toggle writes "1" or "0" into the
 * notification JSON, which saved() reads back from PushHost's preferences. "all" turns off when
 * motion is off but stays on when system is off. Reopened, the screen shows the stored values, and
 * the resumed landing page no longer shows the warning.
 */
package psd.braccl.eyedoora.Temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import psd.braccl.eyedoora.PushHost;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.TestHost;
import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;

/** The local notification toggles, reached from the camera list's warning. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsActivityTest {

    static String saved(String key) throws Exception {
        // Values are stored as the strings "1" and "0", not as booleans.
        return new JSONObject(PushHost.prefs().getNotificationData()).getString(key);
    }

    @Test
    public void warningOpensTheTogglesWhichAreSavedAndClearTheWarning() throws Exception {
        PushHost.phone();
        ActivityController<ActivityMyCameraLandingPage> landing = PushHost.landing(TestHost.addCamera("Hall", "cam12345"));
        // nothing saved yet: doorbell and motion notifications are off, and the camera list says so
        final View warning = landing.get().findViewById(R.id.tx_notification_warning);
        // The warning appears asynchronously once the list has loaded.
        TestHost.waitFor(() -> warning.getVisibility() == View.VISIBLE);
        warning.performClick();
        Intent next = shadowOf(landing.get()).getNextStartedActivity();
        assertEquals(DeviceSettingsActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<DeviceSettingsActivity> settings = Robolectric.buildActivity(DeviceSettingsActivity.class, next).setup();
        DeviceSettingsActivity screen = settings.get();
        assertFalse(screen.allToggle.isChecked());
        // Turning "all" on writes "1" for all four keys and checks the motion toggle as well.
        PushHost.tap(screen.allToggle);
        for (String key : new String[]{"isOnPress", "isService", "isMotion", "isSystem"}) {
            assertEquals("1", saved(key));
        }
        assertTrue(screen.motionToggle.isChecked());

        // one toggle off clears "all"; service and system do not count for it
        PushHost.tap(screen.motionToggle);
        assertEquals("0", saved("isMotion"));
        assertFalse(screen.allToggle.isChecked());
        PushHost.tap(screen.motionToggle);
        PushHost.tap(screen.systemToggle);
        assertEquals("0", saved("isSystem"));
        assertEquals("1", saved("isMotion"));
        // Motion is back on and system is off, yet "all" is checked again.
        assertTrue(screen.allToggle.isChecked());

        screen.findViewById(R.id.im_back).performClick();
        assertTrue(screen.isFinishing());
        settings.pause().stop().destroy();

        // opened again, the toggles show what is stored
        DeviceSettingsActivity again = Robolectric.buildActivity(DeviceSettingsActivity.class, next).setup().get();
        assertFalse(again.systemToggle.isChecked());
        assertTrue(again.onPressToggle.isChecked());
        assertTrue(again.allToggle.isChecked());
        // Resuming makes the landing page read the saved settings again, and it then hides the
        // warning.
        landing.pause().resume();
        assertEquals(View.GONE, warning.getVisibility());
    }
}
