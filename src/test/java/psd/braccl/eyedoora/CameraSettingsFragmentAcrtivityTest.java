/*
 * Tests each page of the camera settings host, which openPage or page opens by its index, using
 * helpers from SmartCameraSettingsTest. Those helpers supply the signed-in phone and the listed
 * camera. They also give the last payload the app sent under each command code, and the latest
 * dialog message or toast. Most tests act on a page's views and wait for a payload to reach the
 * camera. They then check its fields at fixed byte offsets, and check the server's stored camera
 * record where the page also updates it. Small local helpers fill the three password fields, find
 * or tap a check box in a row of the page's RecyclerView, and advance the main looper's clock.
 */
package psd.braccl.eyedoora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static psd.braccl.eyedoora.SmartCameraSettingsTest.CAMERA_PASSWORD;
import static psd.braccl.eyedoora.SmartCameraSettingsTest.message;
import static psd.braccl.eyedoora.SmartCameraSettingsTest.ok;
import static psd.braccl.eyedoora.SmartCameraSettingsTest.openPage;
import static psd.braccl.eyedoora.SmartCameraSettingsTest.openSettingsFromList;
import static psd.braccl.eyedoora.SmartCameraSettingsTest.page;
import static psd.braccl.eyedoora.SmartCameraSettingsTest.sent;
import static psd.braccl.eyedoora.SmartCameraSettingsTest.toast;
import static psd.braccl.eyedoora.SmartCameraSettingsTest.waitFor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.camera.ui.FragmentChangeEnvironment;
import com.belnevel.camera.ui.FragmentVolumeSetting;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Packet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import psd.braccl.eyedoora.Database.MyLocalDatabase;

/** The camera's settings pages in their host, as the settings menu opens them. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsFragmentAcrtivityTest {

    @Before
    public void setUp() throws Exception {
        // Setup and teardown are shared with SmartCameraSettingsTest, whose static helpers this
        // suite imports throughout.
        SmartCameraSettingsTest.phone();
    }

    @After
    public void tearDown() {
        SmartCameraSettingsTest.closeAll();
    }

    /**
     * Fills the old, new and confirm fields and presses confirm. The outcome is read afterwards
     * with message() and dismissed with ok(null).
     */
    static void passwords(CameraSettingsFragmentAcrtivity host, String old, String fresh, String confirm) {
        ((EditText) host.findViewById(R.id.input_password)).setText(old);
        ((EditText) host.findViewById(R.id.input_new_password)).setText(fresh);
        ((EditText) host.findViewById(R.id.input_conf_password)).setText(confirm);
        host.findViewById(R.id.btn_confirm_pin).performClick();
    }

    static CheckBox rowBox(CameraSettingsFragmentAcrtivity host, int position, int box) {
        RecyclerView rows = host.findViewById(R.id.recycle_view);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // throws NullPointerException when asked for a row outside the shown list.
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(box);
    }

    /** A user's tap on the check box of a row of the page's list (pressed while clicked). */
    static void tapRow(CameraSettingsFragmentAcrtivity host, int position, int box) {
        CheckBox b = rowBox(host, position, box);
        // A listener that tells user taps from programmatic changes by isPressed() sees this click
        // as the user's. The pressed state is cleared again right after.
        b.setPressed(true);
        b.performClick();
        b.setPressed(false);
    }

    static void later(int seconds) {
        // Moves the main looper's clock forward so delayed posts due within that many seconds run,
        // with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static int intAt(byte[] payload, int offset) {
        // Reads an int from the payload starting at the given byte offset. The checks below use
        // offsets 0 and 4.
        return Packet.byteArrayToInt_Little(payload, offset);
    }

    static String text(CameraSettingsFragmentAcrtivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void changeCameraPassword() throws Exception {
        CameraSettingsFragmentAcrtivity host = openPage(1);
        // typed with a leading space: the camera, the server and the phone all get it trimmed
        passwords(host, CAMERA_PASSWORD, " newpass1", " newpass1");
        waitFor(() -> "Device password has been changed successfully!".equals(message()));
        // The new password sits at byte 32 of the payload sent under 818. Reading 8 bytes matches
        // newpass1 only when the leading space was dropped.
        assertEquals("newpass1", new String(sent(818), 32, 8));
        assertEquals("newpass1", TestHost.cameras().getJSONObject(0).getString("device_password"));
        ok(null);
        // Dismissing the success dialog finishes the page.
        assertTrue(host.isFinishing());
        MyLocalDatabase db = new MyLocalDatabase(host).open();
        // The local database row for the camera's UID must also hold the new password. moveToFirst
        // is called unchecked, so a missing row fails at getString.
        Cursor row = db.getAllConnectedCameraByUID(SmartCameraSettingsTest.uid);
        row.moveToFirst();
        assertEquals("newpass1", row.getString(row.getColumnIndex(MyLocalDatabase.key_device_pass)));
        db.close();
    }

    @Test
    public void cameraPasswordFieldsAreChecked() throws Exception {
        CameraSettingsFragmentAcrtivity host = openPage(1);
        // Each case is the old, new and confirm input followed by the expected message. The
        // four-letter abcd is one short of the five-character minimum in the message.
        String[][] cases = {
                {"", "", "", "Please fill the required fields."},
                {"wrongold", "newpass1", "newpass1", "Your given old password was incorrect"},
                {CAMERA_PASSWORD, "newpass1", "newpass2", "New password does not match with confirm password!"},
                {CAMERA_PASSWORD, "abcd", "abcd", "Password length should be at least five character"},
                {CAMERA_PASSWORD, "admin", "admin", "Default password is not allowed"}};
        for (String[] c : cases) {
            passwords(host, c[0], c[1], c[2]);
            assertEquals(c[3], message());
            // Each message is dismissed before the next case, so message() always reads the newest
            // dialog.
            ok(null);
        }
        // None of the refusals may reach the camera or the server: nothing is sent under 818, and
        // the server still stores the original password.
        assertNull(sent(818));
        assertEquals(CAMERA_PASSWORD, TestHost.cameras().getJSONObject(0).getString("device_password"));
    }

    @Test
    public void moveCameraToAnotherWifi() throws Exception {
        Camera.addWifiNetwork("HomeNet", 6, 80);
        Camera.addWifiNetwork("Office", 4, 60);
        CameraSettingsFragmentAcrtivity host = openPage(2);
        ListView list = host.findViewById(R.id.wifilist);
        // The list fills asynchronously, so an item is clicked only after both added networks are
        // rows.
        waitFor(() -> list.getAdapter().getCount() == 2);
        shadowOf(list).performItemClick(0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("HomeNet", ((TextView) ask.findViewById(R.id.spinWiFiSSID)).getText().toString().trim());
        assertEquals("WPA2 AES", ((TextView) ask.findViewById(R.id.txtWiFiSecurity)).getText().toString());
        // an empty password is refused
        ask.findViewById(R.id.btnOK).performClick();
        assertEquals("Password field empty", toast());
        // The refusal shows as a toast and leaves the dialog open, so the password can be typed
        // and OK pressed again.
        assertTrue(ask.isShowing());
        ((EditText) ask.findViewById(R.id.edtWiFiPassword)).setText("home-secret");
        ask.findViewById(R.id.btnOK).performClick();
        waitFor(() -> sent(834) != null);
        // The payload sent under 834 has the same layout as in the add-camera flow: the SSID from
        // byte 0 and the password from byte 32.
        assertEquals("HomeNet", new String(sent(834), 0, 7));
        assertEquals("home-secret", new String(sent(834), 32, 11));
        // the camera takes it; the app reconnects to it 30 s later
        waitFor(() -> {
            // Each poll moves the looper clock one second, so the reconnect delay passes after
            // enough polls without real waiting.
            later(1);
            return "Wifi has been changed successfully".equals(message());
        });
        ok(null);
        assertTrue(host.isFinishing());
    }

    @Test
    public void motionSensitivity() throws Exception {
        CameraSettingsFragmentAcrtivity host = openPage(3);
        // the list set the server's level (0) on the camera, which the page marks
        waitFor(() -> rowBox(host, 0, R.id.deviceMotionCheckBox).isChecked());
        // Tapping row 4 sends 100 at offset 4 of the 804 payload and stores "100" on the server,
        // so that row stands for the value 100.
        tapRow(host, 4, R.id.deviceMotionCheckBox);
        waitFor(() -> "The device's motion settings has been updated successfully.".equals(toast()));
        assertEquals(100, intAt(sent(804), 4));
        assertEquals("100", TestHost.cameras().getJSONObject(0).getString("device_motion"));
    }

    @Test
    public void motionPageOfAnOfflineCamera() throws Exception {
        SmartCameraSettings settings = openSettingsFromList(CAMERA_PASSWORD);
        // The camera goes off Wi-Fi after the settings screen has opened and before the page is
        // built, so only the page's own query sees it offline.
        Camera.setDeviceOnWifi(SmartCameraSettingsTest.uid, false);
        CameraSettingsFragmentAcrtivity host = page(settings, 3);
        // Ten seconds of looper time pass before the check. By then the page must show the offline
        // text with its progress bar gone.
        later(10);
        assertEquals("Your device is in offline!", text(host, R.id.motion_text));
        assertEquals(View.GONE, host.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void environmentMode() throws Exception {
        CameraSettingsFragmentAcrtivity host = openPage(4);
        waitFor(() -> rowBox(host, 0, R.id.deviceEnvironmentCheckBox).isChecked());
        // Tapping row 1 sends 1 in byte 4 of the 864 payload and moves the mark, leaving only row
        // 1 checked.
        tapRow(host, 1, R.id.deviceEnvironmentCheckBox);
        waitFor(() -> sent(864) != null);
        assertEquals(1, sent(864)[4]);
        assertTrue(rowBox(host, 1, R.id.deviceEnvironmentCheckBox).isChecked());
        assertFalse(rowBox(host, 0, R.id.deviceEnvironmentCheckBox).isChecked());

        // changed on the camera itself: a refresh marks the reported mode alone
        Camera.setDeviceSetting(SmartCameraSettingsTest.uid, 864, new byte[] {0, 0, 0, 0, 2, 0, 0, 0});
        ((FragmentChangeEnvironment) host.getSupportFragmentManager().findFragmentByTag("FragmentEnvironment")).onRefresh();
        waitFor(() -> rowBox(host, 2, R.id.deviceEnvironmentCheckBox).isChecked());
        assertFalse(rowBox(host, 1, R.id.deviceEnvironmentCheckBox).isChecked());
    }

    @Test
    public void environmentModeTheAppDoesNotKnow() throws Exception {
        SmartCameraSettings settings = openSettingsFromList(CAMERA_PASSWORD);
        // Byte 4 set to 3 has no matching row, so instead of marking a row the page answers with a
        // toast.
        Camera.setDeviceSetting(SmartCameraSettingsTest.uid, 864, new byte[] {0, 0, 0, 0, 3, 0, 0, 0});
        page(settings, 4);
        waitFor(() -> "Something went wrong".equals(toast()));
    }

    @Test
    public void speakerAndMicVolumeWithinTheirLevels() throws Exception {
        SmartCameraSettings settings = openSettingsFromList(CAMERA_PASSWORD);
        CameraSettingsFragmentAcrtivity host = page(settings, 5);
        SeekBar mic = host.findViewById(R.id.seekBarMicrophone);
        SeekBar speaker = host.findViewById(R.id.seekBarSpeaker);
        // The camera starts with 5 for both levels, and the bars must show them before any tap.
        waitFor(() -> mic.getProgress() == 5 && speaker.getProgress() == 5);
        // from the camera's 5 and 5, one tap more than it takes to reach 10 and 1
        for (int i = 0; i < 6; i++) {
            host.findViewById(R.id.sound_up_mic).performClick();
            host.findViewById(R.id.sound_down_spe).performClick();
        }
        // The extra tap is clamped: the mic stops at 10 and the speaker at 1.
        assertEquals(10, mic.getProgress());
        assertEquals(1, speaker.getProgress());
        // The latest 61625 payload carries the mic level in byte 4 and the speaker level in byte
        // 5. The test polls because the send completes later than the taps.
        waitFor(() -> sent(61625) != null && sent(61625)[4] == 10 && sent(61625)[5] == 1);

        // after a refresh and leaving the page, the page opened again shows the camera's levels
        ((FragmentVolumeSetting) host.getSupportFragmentManager().findFragmentByTag("FragmentVolumeSetting")).onRefresh();
        host.findViewById(R.id.im_back).performClick();
        SmartCameraSettingsTest.back();
        CameraSettingsFragmentAcrtivity again = page(settings, 5);
        // The page opened again must read 10 from the camera, not the 5 it started with.
        waitFor(() -> ((SeekBar) again.findViewById(R.id.seekBarMicrophone)).getProgress() == 10);
    }

    @Test
    public void nightVision() throws Exception {
        CameraSettingsFragmentAcrtivity host = openPage(6);
        waitFor(() -> rowBox(host, 0, R.id.deviceIRCheckBox).isChecked());
        tapRow(host, 2, R.id.deviceIRCheckBox);
        // Row 2 sends 1 as the int at offset 0 and 0 as the int at offset 4 of the 61489 payload.
        waitFor(() -> sent(61489) != null);
        assertEquals(1, intAt(sent(61489), 0));
        assertEquals(0, intAt(sent(61489), 4));
    }

    @Test
    public void heartbeat() throws Exception {
        SmartCameraSettings settings = openSettingsFromList(CAMERA_PASSWORD);
        CameraSettingsFragmentAcrtivity host = page(settings, 7);
        // the camera has not reported yet: the server says so, and no date shows
        waitFor(() -> host.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("", text(host, R.id.tvDate));
        host.findViewById(R.id.im_back).performClick();
        assertTrue(host.isFinishing());
        SmartCameraSettingsTest.back();

        // After this GET on the server's heartbeat endpoint for the camera's UID, the reopened
        // page must show a non-empty date.
        TestHost.call("GET", "heartbeat?device_UID=" + SmartCameraSettingsTest.uid, null);
        CameraSettingsFragmentAcrtivity again = page(settings, 7);
        waitFor(() -> text(again, R.id.tvDate).length() > 0);
        // the list switched the heartbeat on; the user switches it off
        tapRow(again, 1, R.id.deviceHeartBeatCheckBox);
        // Switching off is seen once offset 0 of the 61946 payload reads 0. Offset 4 still carries
        // 300.
        waitFor(() -> sent(61946) != null && intAt(sent(61946), 0) == 0);
        assertEquals(300, intAt(sent(61946), 4));
    }

    @Test
    public void firmwareCheckAndUpgrade() throws Exception {
        SmartCameraSettings settings = openSettingsFromList(CAMERA_PASSWORD);
        CameraSettingsFragmentAcrtivity host = page(settings, 8);
        waitFor(() -> "Your camera firmware is up to date.".equals(text(host, R.id.camera_firmware_information)));
        // With no newer firmware on the server, the installed version reads 1:0:0.
        assertEquals("1:0:0", text(host, R.id.farmware_version));
        // nothing newer: upgrade does nothing
        host.findViewById(R.id.tx_upgrade).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        host.findViewById(R.id.im_back).performClick();
        assertTrue(host.isFinishing());
        SmartCameraSettingsTest.back();

        // The asserted download path below is built from the same three strings:
        // firmware_1_1.00_1.0.1.bin.
        TestHost.server().addFirmware("1", "1.00", "1.0.1", new byte[] {1, 2, 3});
        CameraSettingsFragmentAcrtivity again = page(settings, 8);
        waitFor(() -> "Firmware 1.0.1 is available.".equals(text(again, R.id.camera_firmware_information)));
        assertEquals("1.0.1", text(again, R.id.updated_farmware_version));
        again.findViewById(R.id.tx_upgrade).performClick();
        // Upgrade first asks for confirmation, and only the positive button sends the 61864
        // payload.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> sent(61864) != null);
        assertEquals(1, intAt(sent(61864), 0));
        // The download path fills the 256 bytes from offset 8. trim() drops the padding before the
        // ending is compared.
        assertTrue(new String(sent(61864), 8, 256).trim().endsWith("/media/firmware_1_1.00_1.0.1.bin"));
        // the camera's answer
        waitFor(() -> again.getString(R.string.firmware_upgraded).equals(((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString()));
    }
}
