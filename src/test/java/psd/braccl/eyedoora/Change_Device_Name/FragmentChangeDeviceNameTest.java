/*
 * Renames a camera through the app's screens. The list row's settings button starts
 * SmartCameraSettings, its Change Device Name entry starts CameraSettingsFragmentAcrtivity, and
 * each screen is built from the intent the one before it started. The name field opens with the
 * camera's current name. An empty name and an over-long name are each answered by a dialog. A
 * valid name must finish the screen, reach the server, and show on the list once the list resumes.
 */
package psd.braccl.eyedoora.Change_Device_Name;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPageTest.dialogShowing;
import static psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPageTest.find;
import static psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPageTest.openList;
import static psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPageTest.rowView;
import static psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPageTest.status;
import static psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPageTest.text;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tutk.IOTC.Camera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import psd.braccl.eyedoora.CameraSettingsFragmentAcrtivity;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.SmartCameraSettings;
import psd.braccl.eyedoora.TestHost;
import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;

/** The user renames a camera from its settings; the server and the list take the new name. */
@RunWith(RobolectricTestRunner.class)
public class FragmentChangeDeviceNameTest {

    /**
     * Before each test, Camera's devices are cleared and the phone is set up and signed in, so
     * every test starts with an empty camera list.
     */
    @Before
    public void setUp() throws Exception {
        Camera.clearDevices();
        TestHost.phone();
        TestHost.signIn();
    }

    @Test
    public void renamesACamera() throws Exception {
        TestHost.addCamera("Front door", "secret5");
        ActivityController<ActivityMyCameraLandingPage> list = openList();
        RecyclerView rows = list.get().findViewById(R.id.recycler_view);
        // Settings are opened only after the first row reports Online.
        TestHost.waitFor(() -> "Online".equals(status(rows, 0)));

        rowView(rows, 0, R.id.llsetting).performClick();
        Activity settings = start(list.get(), SmartCameraSettings.class);
        find(settings.getWindow().getDecorView(), "Change Device Name").performClick();
        Activity page = start(settings, CameraSettingsFragmentAcrtivity.class);
        EditText name = page.findViewById(R.id.etDeviceName);
        assertEquals("Front door", name.getText().toString());

        // the name is required and at most 50 characters
        name.setText("");
        confirm(page, "Please fill up the missing field.");
        // This name is 52 characters long, two over the limit.
        name.setText("Front door of the house facing the street, left side");
        confirm(page, "Device name not more than 50 characters");

        name.setText("Back door");
        confirm(page, "Camera name changed successfully.");
        // Pressing OK on the success dialog leaves the screen finishing, and the server's first
        // camera now holds the new name.
        assertTrue(page.isFinishing());
        assertEquals("Back door", TestHost.cameras().getJSONObject(0).getString("device_name"));

        // The list is paused and resumed, as when coming back from the settings screens, before
        // its first row is checked for the new name.
        list.pause().resume();
        TestHost.idle();
        assertEquals("Back door", text(rows, 0, R.id.bt_camera_name));
    }

    /** Submits the name and closes the dialog that answers with this message. */
    private static void confirm(Activity page, String message) throws Exception {
        // Submits the form, then presses OK on the dialog found by its message, so each call
        // checks which answer the submission got.
        page.findViewById(R.id.btn_confirm_submit).performClick();
        dialogShowing(message).findViewById(R.id.okBtn).performClick();
        TestHost.idle();
    }

    /** The screen the given one started last, started with the intent it was given. */
    private static Activity start(Activity from, Class<? extends Activity> screen) {
        // getNextStartedActivity takes the intent off the queue, so each call reads the next
        // screen started and checks that it is the expected one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity next = Robolectric.buildActivity(screen, intent).setup().get();
        TestHost.idle();
        return next;
    }
}
