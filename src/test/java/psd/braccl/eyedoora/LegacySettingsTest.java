/*
 * Covers two older settings paths using helpers from SmartCameraSettingsTest: the advanced
 * settings fragment that the volume page's left button opens, and CameraSettingsActivity's motion
 * label. Each test taps a control, confirms any dialog through answer(), then waits for the
 * message the app sends to the camera. It reads that message back with sent() and its values with
 * intAt(). setUp prepares the phone and tearDown closes what the helpers opened.
 */
package psd.braccl.eyedoora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static psd.braccl.eyedoora.CameraSettingsFragmentAcrtivityTest.intAt;
import static psd.braccl.eyedoora.SmartCameraSettingsTest.CAMERA_PASSWORD;
import static psd.braccl.eyedoora.SmartCameraSettingsTest.sent;
import static psd.braccl.eyedoora.SmartCameraSettingsTest.toast;
import static psd.braccl.eyedoora.SmartCameraSettingsTest.waitFor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import psd.braccl.eyedoora.SharedDatabase.MySharedPref;

/**
 * The legacy advanced settings page (reached only from the volume page's left button) and
 * the legacy motion on/off screen (nothing in the app starts it).
 */
@RunWith(RobolectricTestRunner.class)
public class LegacySettingsTest {

    @Before
    public void setUp() throws Exception {
        SmartCameraSettingsTest.phone();
    }

    @After
    public void tearDown() {
        SmartCameraSettingsTest.closeAll();
    }

    /** Taps a button of the last dialog, a platform or an appcompat one. */
    static void answer(int button) {
        // The dialog may be a platform AlertDialog or an AppCompat one; the two have no common
        // type with getButton, so the latest dialog is cast by its class before its button is
        // clicked.
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(button)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(button)).performClick();
        // Idling lets the click's handlers run before the caller checks the result.
        TestHost.idle();
    }

    @Test
    public void advancedSettingsFromTheVolumePage() throws Exception {
        CameraSettingsFragmentAcrtivity host = SmartCameraSettingsTest.openPage(5);
        host.findViewById(R.id.left_bt).performClick();
        TestHost.idle();
        // Finding the fragment by its tag shows that the left button replaced the page inside the
        // host's fragment manager.
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("Fragment_Setting_Camera"));
        assertEquals("Device Settings", ((TextView) host.findViewById(R.id.title_text)).getText().toString());

        // IR sensor on automatic
        host.findViewById(R.id.tx_hide_time).performClick();
        // The IR dialog is confirmed with whatever choice it starts on. The values intAt reads at
        // 0 and at 4 of the 61489 message are then both 0.
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> sent(61489) != null);
        assertEquals(0, intAt(sent(61489), 0));
        assertEquals(0, intAt(sent(61489), 4));

        // motion seek bar: step 2 is 75, kept in prefs too
        ((SeekBar) host.findViewById(R.id.sk_motion)).setProgress(2);
        // The wait matches the value 75, not the step 2. MySharedPref keeps the step itself.
        waitFor(() -> sent(804) != null && intAt(sent(804), 4) == 75);
        assertEquals(2, new MySharedPref(host).getMotion());

        // reboot after the confirmation
        host.findViewById(R.id.tx_reboot).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Only the sending of 61604 is checked; no reply is awaited.
        waitFor(() -> sent(61604) != null);
    }

    @Test
    public void ftpServerNeedsEveryField() throws Exception {
        CameraSettingsFragmentAcrtivity host = SmartCameraSettingsTest.openPage(5);
        host.findViewById(R.id.left_bt).performClick();
        TestHost.idle();
        host.findViewById(R.id.tx_set_ftp).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Confirming the FTP dialog with every field left empty is refused with a toast.
        assertEquals("All field necessary", toast());
    }

    @Test
    public void legacyMotionScreen() throws Exception {
        // The list screen is opened with the camera password. CameraSettingsActivity is then
        // started from it with a plain intent, as nothing in the app does.
        SmartCameraSettings settings = SmartCameraSettingsTest.openSettingsFromList(CAMERA_PASSWORD);
        CameraSettingsActivity screen = SmartCameraSettingsTest.open(CameraSettingsActivity.class,
                new Intent(settings, CameraSettingsActivity.class));
        TextView motion = screen.findViewById(R.id.tv_motiion);
        // The screen asks for the camera's state (806) and shows its reply: the list turned motion off.
        waitFor(() -> "off".equals(motion.getText().toString()) && !CameraSettingsActivity.progressDialog.isShowing());
        // Each tap flips the label at once and then sends 804, with 50 when turned on and 0 when
        // turned off.
        motion.performClick();
        assertEquals("On", motion.getText().toString());
        waitFor(() -> intAt(sent(804), 4) == 50);
        motion.performClick();
        assertEquals("Off", motion.getText().toString());
        waitFor(() -> intAt(sent(804), 4) == 0);
    }
}
