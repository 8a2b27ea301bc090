/*
 * Covers the first-time (smart config) add path for a camera not yet on Wi-Fi. The first test goes
 * from the camera list's menu through the first-time form to the config search. Each result is
 * then passed back up with back(), innermost first, until the camera appears in the list under its
 * new name. The second test types a UID no camera answers to. It cancels the search and checks
 * that the form stays open with a failure toast. Form checks run in order: UID length first, then
 * the other fields.
 */
package psd.braccl.eyedoora.UiAddCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static psd.braccl.eyedoora.AddDevice.AddCameraHost.*;

import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.tutk.IOTC.Camera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import psd.braccl.eyedoora.AddDevice.AddCameraHost;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.TestHost;
import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;

@RunWith(RobolectricTestRunner.class)
public class AddCameraFirstTimeTest {

    @Before
    public void phone() throws Exception {
        // Runs before each test.
        AddCameraHost.phone();
    }

    @After
    public void fakeTimers() {
        // Runs after each test.
        AddCameraHost.fakeTimers();
    }

    /** A new camera off the Wi-Fi hears the smart config, is found on the LAN and lands in the list. */
    @Test
    public void firstTimeSmartConfigAdd() throws Exception {
        TestHost.signIn();
        final String uid = newCamera("camera1");
        // Keeping the camera off Wi-Fi means only the smart config can bring it onto the LAN.
        Camera.setDeviceOnWifi(uid, false);
        onWifi("HomeNet");
        final ActivityMyCameraLandingPage landing = landing();
        // The empty-list fragment shows the account has no cameras yet.
        TestHost.waitFor(() -> landing.getSupportFragmentManager().findFragmentByTag("my_empty_devices") != null);
        landing.findViewById(R.id.fab).performClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(null, 0, 0); // "First time (Config)"
        // Idling lets the menu choice start the next activity before it is read.
        TestHost.idle();
        ShadowActivity.IntentForResult toFirst = shadowOf(landing).getNextStartedActivityForResult();
        // Request code 1 marks the first-time path. The second-time path uses 2.
        assertEquals(1, toFirst.requestCode);
        final AddCameraFirstTime first = start(AddCameraFirstTime.class, toFirst);
        // The form fills the SSID from the phone's current Wi-Fi.
        assertEquals("HomeNet", first.ssidInput.getText().toString());

        type(first, R.id.first_add_uid, "T11SHORT");
        first.nextButton.performClick();
        // An 8-character UID is refused by length before the empty fields are checked.
        assertTrue(dialogText().startsWith("Your device ID below 20 Character"));
        press(DialogInterface.BUTTON_NEUTRAL);
        type(first, R.id.first_add_uid, uid);
        first.nextButton.performClick();
        // With a full-length UID, the empty name and password fields are what is refused now.
        assertTrue(dialogText().startsWith("Please fill all the required field."));
        press(DialogInterface.BUTTON_NEUTRAL);

        type(first, R.id.first_add_name, "Porch");
        type(first, R.id.first_add_password, "camera1");
        type(first, R.id.first_add_ssid_password, "home-secret");
        first.nextButton.performClick();
        ShadowActivity.IntentForResult toConfig = shadowOf(first).getNextStartedActivityForResult();
        final ConfigCamera config = start(ConfigCamera.class, toConfig);
        // The search screen finishes by itself once the camera is found on the LAN.
        run(config::isFinishing, 20);
        // Results go back innermost first. The config result reaches the form, then the form's
        // result reaches the list.
        back(first, toConfig, config);
        back(landing, toFirst, first);
        TestHost.waitFor(() -> listed(uid) != null);
        assertEquals("Porch", listed(uid).getDevice_name());
        // No dialog is left showing after a successful add.
        assertEquals("", dialogText());
    }

    /** A UID whose camera never shows up: the user gives up waiting and is told it was not configured. */
    @Test
    public void cameraNeverFoundIsNotAdded() throws Exception {
        TestHost.signIn();
        // A real camera exists, but the UID typed below belongs to none.
        newCamera("camera1");
        onWifi("HomeNet");
        AddCameraFirstTime first = Robolectric.buildActivity(AddCameraFirstTime.class).setup().get();
        type(first, R.id.first_add_uid, "T11X0000000000000001");
        type(first, R.id.first_add_name, "Porch");
        type(first, R.id.first_add_password, "camera1");
        type(first, R.id.first_add_ssid_password, "home-secret");
        first.nextButton.performClick();
        ShadowActivity.IntentForResult toConfig = shadowOf(first).getNextStartedActivityForResult();
        // The controller is kept so the test can take the activity through its teardown.
        ActivityController<ConfigCamera> config = Robolectric.buildActivity(ConfigCamera.class, toConfig.intent).setup();
        run(() -> config.get().value >= 2, 15); // searching for a while
        config.get().backImage.performClick();
        press(DialogInterface.BUTTON_POSITIVE); // "Are you sure want to cancel ...?" Yes
        // The cancelled result is returned before the config screen is destroyed.
        back(first, toConfig, config.get());
        config.pause().stop().destroy();
        // The form stays open so the user can try again.
        assertFalse(first.isFinishing());
        assertEquals("The camera was not configured, please try again.", ShadowToast.getTextOfLatestToast());
    }
}
