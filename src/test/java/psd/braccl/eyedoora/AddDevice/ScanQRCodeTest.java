/*
 * Walks the add-camera flow one screen at a time using AddCameraHost. Each screen is started from
 * the intent its parent queued for a result and is driven through its views. The finished screens'
 * results are then handed back up the chain from the innermost screen outward. Real count-down
 * timers are switched on before each test and off after it, so the hotspot screen's timers can run
 * while run() advances the looper with wall-clock time. The second test builds each screen
 * directly from a hand-made intent. It checks that empty or unknown input shows a dialog and moves
 * on to nothing.
 */
package psd.braccl.eyedoora.AddDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static psd.braccl.eyedoora.AddDevice.AddCameraHost.*;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.SparseArray;
import android.widget.EditText;

import com.belnevel.camera.model.CameraList;
import com.google.android.gms.vision.barcode.Barcode;
import com.tutk.IOTC.Camera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.TestHost;
import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;

@RunWith(RobolectricTestRunner.class)
public class ScanQRCodeTest {

    @Before
    public void phone() throws Exception {
        // The real-timer property must be set before any screen is built, because the screens
        // created afterwards read it.
        AddCameraHost.phone();
    }

    @After
    public void fakeTimers() {
        // Clearing the property means tests that run later are not left with real timers.
        AddCameraHost.fakeTimers();
    }

    /**
     * From the empty camera list, the camera's QR code, the server's check, the home Wi-Fi
     * password, the camera's hotspot taking the Wi-Fi settings, a name, and the camera in the list.
     */
    @Test
    public void addNewCameraByQrOverItsHotspot() throws Exception {
        TestHost.signIn();
        final String uid = newCamera("admin");
        // The camera's hotspot shows in the scan as IB_ followed by the UID, next to HomeNet,
        // which the phone is on.
        onWifi("HomeNet", "IB_" + uid);

        final ActivityMyCameraLandingPage landing = landing();
        // The test waits for the empty-list fragment's tag before clicking the add button, since
        // the fragment may not be attached right after setup.
        TestHost.waitFor(() -> landing.getSupportFragmentManager().findFragmentByTag("my_empty_devices") != null);
        landing.findViewById(R.id.lin_add_first).performClick();
        TestHost.idle();
        ShadowActivity.IntentForResult toScan = shadowOf(landing).getNextStartedActivityForResult();
        // The scanner is started for a result under request code 3, and back() later returns the
        // scanner's result under that same request.
        assertEquals(3, toScan.requestCode);
        final ScanQRCode scan = start(ScanQRCode.class, toScan);

        // the camera's QR code comes into view
        Barcode code = new Barcode();
        code.displayValue = uid;
        SparseArray<Barcode> frame = new SparseArray<>();
        frame.put(0, code);
        // One detection frame whose barcode display value is the UID is handed to the scanner's
        // detector. After idling, the UID field must hold exactly that text.
        scan.barcodeDetector.receiveDetections(frame);
        TestHost.idle();
        assertEquals(uid, scan.uidEditText.getText().toString());
        scan.findViewById(R.id.lin_next).performClick();
        final ShadowActivity scanShadow = shadowOf(scan);
        // The Wi-Fi screen is not started synchronously by the Next click, so the test peeks until
        // an intent is queued and only then takes it.
        TestHost.waitFor(() -> scanShadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toWifi = scanShadow.getNextStartedActivityForResult();
        GetWifiPassword wifi = start(GetWifiPassword.class, toWifi);

        // The Wi-Fi name field starts filled with HomeNet, the SSID that onWifi gave the phone.
        assertEquals("HomeNet", ((EditText) wifi.findViewById(R.id.etWifiName)).getText().toString());
        type(wifi, R.id.etWifiPassword, "home-secret");
        wifi.findViewById(R.id.btnNextPage).performClick();
        ShadowActivity.IntentForResult toHotspot = shadowOf(wifi).getNextStartedActivityForResult();
        final HotspotConnection hotspot = start(HotspotConnection.class, toHotspot);
        // Up to 90 seconds of real time are allowed for the hotspot screen's Next button to become
        // enabled. During that time the main looper's clock moves with the wall clock, so its
        // delayed posts fire.
        run(() -> hotspot.nextButton.isEnabled(), 90);
        // the phone went onto the camera's hotspot and the camera took the home Wi-Fi settings
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // The phone must now report the camera's hotspot as its connection, in the double-quoted
        // form that WifiInfo returns.
        assertEquals("\"IB_" + uid + "\"", wm.getConnectionInfo().getSSID());
        run(() -> Camera.getDeviceSetting(uid, 834) != null, 5);
        // In the payload stored under 834, the SSID starts at byte 0 and the password at byte 32.
        // The lengths 7 and 11 are those of HomeNet and home-secret.
        assertEquals("HomeNet", new String(Camera.getDeviceSetting(uid, 834), 0, 7));
        assertEquals("home-secret", new String(Camera.getDeviceSetting(uid, 834), 32, 11));
        // the camera leaves its hotspot to join the home network, and so does the phone
        onWifi("HomeNet");
        hotspot.nextButton.performClick();
        ShadowActivity.IntentForResult toName = shadowOf(hotspot).getNextStartedActivityForResult();
        AddCameraToServer name = start(AddCameraToServer.class, toName);
        type(name, R.id.add_server_name, "Front door");
        name.findViewById(R.id.add_server_submit).performClick();
        // Results go back from the innermost screen outward, each to the screen that started it
        // and under the request it used. back() first asserts that the child is finishing.
        back(hotspot, toName, name);
        back(wifi, toHotspot, hotspot);
        back(scan, toWifi, wifi);
        back(landing, toScan, scan);

        // the landing page adds the camera once and shows it in the list, with no error
        TestHost.waitFor(() -> listed(uid) != null);
        // The name typed on the last screen must reach the list entry. The list must hold a single
        // camera even though the result passed through four screens.
        assertEquals("Front door", listed(uid).getDevice_name());
        assertEquals(1, CameraList.getInstance()._cameraList.size());
        // dialogText() gives "" only when no dialog is showing or the showing dialog has no
        // visible text, so this also rules out an error dialog without text.
        assertEquals("", dialogText());
    }

    /** The refusals: no UID, a UID no camera has, no Wi-Fi password, no camera name. */
    @Test
    public void emptyOrUnknownInputIsRefused() throws Exception {
        TestHost.signIn();
        String uid = newCamera("admin");
        onWifi("HomeNet", "IB_" + uid);
        // Built without a parent screen, so the Next click here can only refuse and show a dialog.
        final ScanQRCode scan = Robolectric.buildActivity(ScanQRCode.class).setup().get();
        scan.findViewById(R.id.lin_next).performClick();
        assertTrue(dialogText().contains(scan.getString(R.string.qrcodescan_isemptycheck)));
        // This UID was never created by newCamera. The refusal arrives asynchronously, so the test
        // waits for its text, and no next screen may have been started.
        type(scan, R.id.etQrCode, "T11X0000000000000003");
        scan.findViewById(R.id.lin_next).performClick();
        TestHost.waitFor(() -> dialogText().contains("No camera with this UID"));
        assertNull(shadowOf(scan).getNextStartedActivity());

        // Later screens are built from intents carrying the UID and devicePassword extras,
        // skipping the steps before them.
        Intent toWifi = new Intent(scan, GetWifiPassword.class).putExtra("UID", uid).putExtra("devicePassword", "admin");
        GetWifiPassword wifi = Robolectric.buildActivity(GetWifiPassword.class, toWifi).setup().get();
        wifi.findViewById(R.id.btnNextPage).performClick();
        // With the password left empty the Wi-Fi screen refuses and starts no hotspot screen.
        assertTrue(dialogText().contains("Please fill up all fields"));
        assertNull(shadowOf(wifi).getNextStartedActivity());

        Intent toName = new Intent(scan, AddCameraToServer.class).putExtra("UID", uid).putExtra("devicePassword", "admin");
        AddCameraToServer name = Robolectric.buildActivity(AddCameraToServer.class, toName).setup().get();
        name.findViewById(R.id.add_server_submit).performClick();
        // An empty name fails the 1-to-50 length rule, and the screen stays open instead of
        // finishing with a result.
        assertTrue(dialogText().contains("Device name must be 1 to 50 characters."));
        assertFalse(name.isFinishing());
    }
}
