/*
 * Runs the AP-mode add flow from the UID form to the result handed back. The UID form checks the
 * UID against the server as it is typed. Its next step, the hotspot setup, is started for a
 * result. That step joins the camera's hotspot, corrects the camera password, and sends the chosen
 * home network's name and password to the camera. When it finishes, back() returns its result to
 * the form, and the form finishes with the UID, name and working password. The run(...) and
 * waitFor(...) calls gate each step on state the screens reach later, not at once.
 */
package psd.braccl.eyedoora.UiAddCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static psd.braccl.eyedoora.AddDevice.AddCameraHost.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.tutk.IOTC.Camera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import psd.braccl.eyedoora.AddDevice.AddCameraHost;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.TestHost;

@RunWith(RobolectricTestRunner.class)
public class AddCameraApModeTest {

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

    /**
     * The legacy AP-mode screens, started on their own: the saved Wi-Fi names, the UID check,
     * the camera's hotspot, a wrong camera password put right, a too short Wi-Fi password refused,
     * and the camera handed back with the password that worked.
     */
    @Test
    public void apModeAdd() throws Exception {
        String email = TestHost.signIn();
        String uid = newCamera("camera9");
        // The server returns this name among the account's saved router SSIDs. The form waits for
        // it below.
        TestHost.server().addRouterSsid(email, "HomeNet");
        // The phone sees both the home network and a hotspot named after this camera's UID.
        onWifi("HomeNet", "IB_" + uid);
        final AddCameraApMode add = Robolectric.buildActivity(AddCameraApMode.class).setup().get();
        // The SSID list fills in later, so the test waits rather than reading it at once.
        TestHost.waitFor(() -> add.ssidList[0].equals("HomeNet"));

        add.nextButton.performClick();
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());
        // Typing a UID is enough to start the server check. No button press is needed.
        type(add, R.id.ed_uid_second, "T11X0000000000000002");
        TestHost.waitFor(() -> dialogText().contains("No camera with this UID"));
        press(DialogInterface.BUTTON_NEUTRAL);
        type(add, R.id.ed_uid_second, uid);
        // The form reports the UID as checkable only after the server accepts this real UID.
        TestHost.waitFor(() -> add.canCheckDevice);
        type(add, R.id.ed_device_name_second, "Yard");
        type(add, R.id.ed_password_second, "admin");
        add.nextButton.performClick();
        // Started for a result, so back() below can return the config screen's outcome to this
        // form.
        ShadowActivity.IntentForResult toConfig = shadowOf(add).getNextStartedActivityForResult();
        final APConfigCamera config = start(APConfigCamera.class, toConfig);

        // the phone joins the hotspot; the camera refuses "admin" and the user gives its password
        run(() -> dialogText().contains("your password may be 'admin'"), 30);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_pwd)).setText("camera9");
        press(DialogInterface.BUTTON_POSITIVE);
        // After the password is accepted, the camera's Wi-Fi scan must be shown and hold at least
        // one entry.
        run(() -> config.wifiListView.getVisibility() == View.VISIBLE && config.wifiInfoList.size() > 0, 20);

        config.wifiListView.performItemClick(null, 0, 0);
        Dialog wifi = ShadowDialog.getLatestDialog();
        ((EditText) wifi.findViewById(R.id.edtWiFiPassword)).setText("short");
        wifi.findViewById(R.id.btnOK).performClick();
        // Five characters are refused. The next try uses eleven.
        assertEquals("Password field must be 8 character", ShadowToast.getTextOfLatestToast());
        ((EditText) wifi.findViewById(R.id.edtWiFiPassword)).setText("home-secret");
        wifi.findViewById(R.id.btnOK).performClick();
        run(() -> Camera.getDeviceSetting(uid, 834) != null, 5);
        // The SSID sits at offset 0 of this setting.
        assertEquals("HomeNet", new String(Camera.getDeviceSetting(uid, 834), 0, 7));
        // The password sits at offset 32. Its 11 bytes are the length of "home-secret".
        assertEquals("home-secret", new String(Camera.getDeviceSetting(uid, 834), 32, 11));
        onWifi("HomeNet"); // the camera leaves its hotspot for the home network, and so does the phone

        // The config screen closes itself once the camera is set up.
        run(config::isFinishing, 30);
        back(add, toConfig, config);
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        Intent result = shadowOf(add).getResultIntent();
        assertEquals(uid, result.getStringExtra("uid"));
        assertEquals("Yard", result.getStringExtra("device_name"));
        // The password handed back is "camera9", the one that worked, not the "admin" first typed.
        assertEquals("camera9", result.getStringExtra("password"));
    }
}
