/*
 * Checks the per-camera push schedule screen that the camera list's notification button opens.
 * setUp signs in, adds one camera named Den, opens the landing page, taps its notification button
 * and builds the settings screen from the intent that tap recorded. Loading and saving the
 * schedule run against the test server, so each step waits for the progress bar to hide before
 * reading the screen. Saved values are then checked by asking the server's push_setting_list for
 * the Den entry, whose is_enable reads 0 when off, 1 when on within the window and 2 when on over
 * the whole day.
 */
package psd.braccl.eyedoora.PushNSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import psd.braccl.eyedoora.PushHost;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.TestHost;
import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;

/** The server's push schedule per camera, from the camera list's notification button. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationSettingsTest {
    /**
     * UID of the one camera setUp adds; the local database and the server's uploads are keyed by
     * it.
     */
    String uid;
    /**
     * The screen under test; its progressBar, expandableList, groupNames and tgbAll fields are
     * read directly.
     */
    PushNotificationSettings screen;

    @Before
    public void setUp() throws Exception {
        PushHost.phone();
        uid = TestHost.addCamera("Den", "cam12345");
        // landing returns only once the camera is stored on the phone, so the notification button
        // below acts on a list that holds Den.
        ActivityController<ActivityMyCameraLandingPage> landing = PushHost.landing(uid);
        landing.get().findViewById(R.id.llPushNotification).performClick();
        // Under Robolectric performClick only records the intent, so the settings screen is built
        // from it by hand.
        Intent next = shadowOf(landing.get()).getNextStartedActivity();
        screen = Robolectric.buildActivity(PushNotificationSettings.class, next).setup().get();
        // The schedule arrives from the server; until the progress bar is gone the list has no
        // group to expand.
        TestHost.waitFor(() -> screen.progressBar.getVisibility() == View.GONE);
        // Child rows exist only after the group is expanded, and idling lets the list lay them
        // out.
        screen.expandableList.expandGroup(0);
        TestHost.idle();
    }

    /**
     * In the expanded list the group header is visible child 0, so child 1 is Den's schedule row.
     */
    View row(int id) {
        return screen.expandableList.getChildAt(1).findViewById(id);
    }

    static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(R.id.message)).getText().toString();
    }

    /**
     * Reads the saved state from the server rather than the screen; "data" is keyed by camera
     * name, so "Den" picks this camera.
     */
    JsonObject serverSetting() throws Exception {
        return TestHost.call("POST", "push_setting_list", "user_id=" + TestHost.userId())
                .getAsJsonObject("data").getAsJsonObject("Den");
    }

    @Test
    public void scheduleIsShownChangedAndSaved() throws Exception {
        // Defaults are the whole day, 12:00 AM to 11:59 PM, with every camera on.
        assertEquals("Den", screen.groupNames.get(0));
        assertEquals("12:00 AM", ((TextView) row(R.id.tvStartTime)).getText().toString());
        assertEquals("11:59 PM", ((TextView) row(R.id.tvEndTime)).getText().toString());
        assertTrue(screen.tgbAll.isChecked());

        // a new start time from the picker, and the camera's pushes turned off
        row(R.id.layoutStartTime).performClick();
        // Calls the picker's callback directly with 20:30 and no picker view; the row shows it in
        // 12-hour form as 08:30 PM.
        screen.onTimeSet(null, 20, 30, 0);
        TestHost.idle();
        assertEquals("08:30 PM", ((TextView) row(R.id.tvStartTime)).getText().toString());
        // Turning off the only camera leaves not all cameras on, so the all toggle clears.
        PushHost.tap(row(R.id.tgbStatus));
        assertFalse(screen.tgbAll.isChecked());

        screen.findViewById(R.id.layoutSave).performClick();
        TestHost.waitFor(() -> screen.progressBar.getVisibility() == View.GONE);
        assertEquals("Push notification settings saved.", dialogMessage());
        // The 20:30 chosen above is stored in 24-hour form with seconds.
        assertEquals("20:30:00", serverSetting().get("start_time").getAsString());
        assertEquals(0, serverSetting().get("is_enable").getAsInt());
        // the server sends no push for this camera now
        PushHost.pushes();
        PushHost.upload(uid, "snapshot");
        assertTrue(PushHost.pushes().isEmpty());

        // "all" on again: the window is not the whole day, so the camera is on within it (1)
        PushHost.tap(screen.tgbAll);
        screen.findViewById(R.id.layoutSave).performClick();
        TestHost.waitFor(() -> screen.progressBar.getVisibility() == View.GONE);
        // The window now runs from 20:30, not the whole day, so turning everything on stores 1
        // rather than 2.
        assertEquals(1, serverSetting().get("is_enable").getAsInt());
    }

    /** Turned on over the whole day (2), then the window narrowed: on within it (1). */
    @Test
    public void narrowedWindowIsNoLongerAllDay() throws Exception {
        // Two taps turn the camera off and back on, which stores it as on over the whole day (2)
        // before the window changes.
        PushHost.tap(row(R.id.tgbStatus));
        PushHost.tap(row(R.id.tgbStatus));
        row(R.id.layoutStartTime).performClick();
        screen.onTimeSet(null, 20, 30, 0);
        TestHost.idle();
        screen.findViewById(R.id.layoutSave).performClick();
        TestHost.waitFor(() -> screen.progressBar.getVisibility() == View.GONE);
        // Moving the start to 20:30 makes the window narrower than the day, so the saved value
        // drops from 2 to 1.
        assertEquals(1, serverSetting().get("is_enable").getAsInt());
    }

    @Test
    public void unsavedChangesAndServerRefusal() throws Exception {
        PushHost.tap(row(R.id.tgbStatus));
        // With an unsaved toggle change, back asks to save instead of finishing the screen.
        screen.onBackPressed();
        assertEquals("Do you want to save your changes?", dialogMessage());
        assertFalse(screen.isFinishing());

        // the camera was removed meanwhile (on another phone): the server refuses the save
        String coreId = TestHost.call("GET", "devices/" + TestHost.userId(), null).getAsJsonArray("data")
                .get(0).getAsJsonObject().get("device_core_id").getAsString();
        // The camera is deleted on the server between the prompt and its OK, so the save that OK
        // triggers is refused.
        TestHost.call("DELETE", "device/" + coreId, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        TestHost.waitFor(() -> screen.progressBar.getVisibility() == View.GONE);
        // The server's refusal is shown as a dialog naming the UID.
        assertEquals("Camera " + uid + " is not in your list.", dialogMessage());
    }
}
