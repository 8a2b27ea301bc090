/*
 * Covers the add path for a camera already on the home Wi-Fi. The UID is checked against the
 * server as it is typed, before the name and password count. The first test adds a camera from the
 * empty list, then tries the same UID again. The duplicate is reported as soon as it is typed and
 * again on submit. The second test takes all networks away and types a single character, which is
 * cleared with a no-connection dialog.
 */
package psd.braccl.eyedoora.UiAddCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static psd.braccl.eyedoora.AddDevice.AddCameraHost.*;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import psd.braccl.eyedoora.AddDevice.AddCameraHost;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.TestHost;
import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;

@RunWith(RobolectricTestRunner.class)
public class AddCameraSecondTimeTest {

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

    /** A camera already on the home Wi-Fi is added by UID, name and password, then refused a second time. */
    @Test
    public void addConfiguredCameraOnceAndRefuseItAgain() throws Exception {
        TestHost.signIn();
        final String uid = newCamera("campass");
        onWifi("HomeNet");
        final ActivityMyCameraLandingPage landing = landing();
        TestHost.waitFor(() -> landing.getSupportFragmentManager().findFragmentByTag("my_empty_devices") != null);
        // This button is on the empty-list screen. It appears again later on the list with
        // cameras.
        landing.findViewById(R.id.bt_next_first).performClick();
        TestHost.idle();
        ShadowActivity.IntentForResult toAdd = shadowOf(landing).getNextStartedActivityForResult();
        // Request code 2 marks the second-time path. The first-time path uses 1.
        assertEquals(2, toAdd.requestCode);
        final AddCameraSecondTime add = start(AddCameraSecondTime.class, toAdd);

        add.nextButton.performClick();
        // An empty form is refused before any server check.
        assertTrue(dialogText().startsWith("Please fill all fields"));
        press(DialogInterface.BUTTON_NEUTRAL);

        // a UID no camera has: the server check refuses it
        type(add, R.id.ed_uid_second, "T11X0000000000000000");
        TestHost.waitFor(() -> dialogText().contains("No camera with this UID"));
        press(DialogInterface.BUTTON_NEUTRAL);

        type(add, R.id.ed_uid_second, uid);
        // The next button only works after the server has accepted the typed UID.
        TestHost.waitFor(() -> add.deviceVerified);
        type(add, R.id.ed_device_name_second, "Garage");
        type(add, R.id.ed_password_second, "campass");
        add.nextButton.performClick();
        // The form finishes by itself after a successful add. back() then gives its result to the
        // list.
        TestHost.waitFor(add::isFinishing);
        back(landing, toAdd, add);
        TestHost.waitFor(() -> listed(uid) != null);
        assertEquals("Garage", listed(uid).getDevice_name());

        // the same camera again: the server and the list both know it
        TestHost.waitFor(() -> landing.getSupportFragmentManager().findFragmentByTag("my_devices") != null);
        // The list now shows cameras, so this tag is awaited before the same button is pressed
        // again.
        landing.findViewById(R.id.bt_next_first).performClick();
        TestHost.idle();
        final AddCameraSecondTime again = start(AddCameraSecondTime.class, shadowOf(landing).getNextStartedActivityForResult());
        type(again, R.id.ed_uid_second, uid);
        // The duplicate is reported as soon as the UID is typed, before the other fields are
        // filled.
        TestHost.waitFor(() -> dialogText().contains("already in your list"));
        press(DialogInterface.BUTTON_NEUTRAL);
        type(again, R.id.ed_device_name_second, "Garage");
        type(again, R.id.ed_password_second, "campass");
        again.nextButton.performClick();
        // Submitting still refuses the camera. The dialog appears again at the next button.
        assertTrue(dialogText().contains("It seems your camera already in your list"));
    }

    /** Offline, a typed UID is cleared once and the phone says why. */
    @Test
    public void uidTypedOfflineIsCleared() throws Exception {
        TestHost.signIn();
        AddCameraSecondTime add = Robolectric.buildActivity(AddCameraSecondTime.class).setup().get();
        // The shadow is set on the system service the activity's application context returns.
        ConnectivityManager cm = (ConnectivityManager) add.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // All networks are cleared first, so that none but the two disconnected entries below
        // remain.
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                network(ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.State.DISCONNECTED));
        // A single character is enough to start the online check.
        type(add, R.id.ed_uid_second, "E");
        assertEquals("", ((EditText) add.findViewById(R.id.ed_uid_second)).getText().toString());
        assertTrue(dialogText().contains("No Active Internet connection"));
    }
}
