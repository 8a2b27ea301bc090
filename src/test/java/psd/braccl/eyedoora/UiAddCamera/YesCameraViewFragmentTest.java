/*
 * Checks the list rows' remove, password-fix and motion actions against fake cameras and a test
 * server. setUp clears the fake devices and unregisters listeners from two notifier categories.
 * Lists from earlier tests would otherwise react to these tests' camera replies. Each test opens
 * the list with openList(), waits for row statuses, and then drives dialogs through
 * dialogShowing(). The server's camera list, fake camera settings and push relay bindings confirm
 * the effect of each action.
 */
package psd.braccl.eyedoora.UiAddCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPageTest.dialogShowing;
import static psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPageTest.openList;
import static psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPageTest.rowView;
import static psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPageTest.status;
import static psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPageTest.text;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.camera.notification.EventNotifier;
import com.belnevel.camera.notification.IEventListener;
import com.belnevel.camera.notification.NotifierFactory;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Packet;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import psd.braccl.eyedoora.CameraSettingsFragmentAcrtivity;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.TestHost;
import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;

/** Row actions of the camera list: remove, fix a wrong or default password, quick motion. */
@RunWith(RobolectricTestRunner.class)
public class YesCameraViewFragmentTest {

    @Before
    public void setUp() throws Exception {
        // Clears the fake cameras registered by earlier tests.
        Camera.clearDevices();
        // camera lists that earlier tests left open would still hear the cameras' replies
        for (int category : new int[]{2, 3}) {
            EventNotifier notifier = NotifierFactory.getInstance().getNotifier(category);
            // Iterating over a copy lets the listeners be unregistered without changing the list
            // being looped over.
            for (IEventListener listener : new ArrayList<>(notifier._listeners)) {
                notifier.unRegisterListener(listener);
            }
        }
        // Phone setup and sign-in come after the cleanup, so this test's list registers fresh
        // listeners.
        TestHost.phone();
        TestHost.signIn();
    }

    @Test
    public void removesACameraAfterTheAccountPasswordIsConfirmed() throws Exception {
        String front = TestHost.addCamera("Front door", "secret5");
        String garage = TestHost.addCamera("Garage", "secret5");
        // openList() returns only once the first server answer is shown.
        ActivityMyCameraLandingPage landing = openList().get();
        RecyclerView list = landing.findViewById(R.id.recycler_view);

        // a wrong account password keeps the camera
        remove(list, "wrong1");
        assertNotNull(dialogShowing("The password is not correct.").findViewById(R.id.okBtn));
        // The wrong password keeps both cameras on the server.
        assertEquals(2, TestHost.cameras().length());

        // The binding must exist first, or the empty check after removal would pass without
        // proving anything.
        TestHost.waitFor(() -> !TestHost.server().relayBindings(front).isEmpty());
        // The test expects "secret1" to be accepted as the signed-in account's password.
        remove(list, "secret1");
        dialogShowing("Device has been deleted successfully!").findViewById(R.id.okBtn).performClick();
        // Only Garage remains on the server, at index 0.
        assertEquals("Garage", TestHost.cameras().getJSONObject(0).getString("device_name"));
        // the camera's password went in the request's body, not into a URL that logs keep
        assertFalse(TestHost.server().queries().toString().contains("device_password"));
        // the push relay no longer sends the removed camera's alarms to this phone
        TestHost.waitFor(() -> TestHost.server().relayBindings(front).isEmpty());
        // the list keeps showing only the camera left, also when it redraws on that camera's news
        Camera.setDeviceOnWifi(garage, false);
        // Waiting for Garage's status to leave "Online" makes sure the list has redrawn before its
        // rows are counted.
        TestHost.waitFor(() -> !"Online".equals(status(list, 0)));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Garage", text(list, 0, R.id.bt_camera_name));

        // Garage is now in row 0, which remove() always uses.
        remove(list, "secret1");
        dialogShowing("Device has been deleted successfully!");
        assertEquals(0, TestHost.cameras().length());
        // Removing the last camera switches the screen to the empty-list fragment.
        TestHost.waitFor(() -> landing.getSupportFragmentManager().findFragmentByTag("my_empty_devices") != null);
    }

    /**
     * Always removes row 0. Between the confirm and OK clicks, it fills in the account password.
     */
    private static void remove(RecyclerView list, String accountPassword) throws Exception {
        rowView(list, 0, R.id.lldelete).performClick();
        Dialog confirm = dialogShowing("Do you want to remove this device?");
        ((EditText) confirm.findViewById(R.id.password)).setText(accountPassword);
        confirm.findViewById(R.id.okBtn).performClick();
    }

    @Test
    public void fixesAWrongOrDefaultCameraPassword() throws Exception {
        // The server stores "oldpass" while the fake camera expects "secret5", so the row shows a
        // wrong password.
        Camera.addDevice(TestHost.addCamera("Front door", "oldpass"), "secret5");
        // This camera keeps the factory password "admin".
        TestHost.addCamera("Garage", "admin");
        ActivityMyCameraLandingPage landing = openList().get();
        RecyclerView list = landing.findViewById(R.id.recycler_view);
        TestHost.waitFor(() -> "Wrong Password".equals(status(list, 0)));

        rowView(list, 0, R.id.bt_play_button).performClick();
        AlertDialog dialog = (AlertDialog) dialogShowing(landing.getString(R.string.wrong_password));
        EditText input = dialog.findViewById(R.id.input_pwd);
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        input.setText("abcd");
        // A 4-character entry keeps OK disabled.
        assertFalse(ok.isEnabled());
        input.setText("secret5");
        // "secret5", 7 characters, enables OK.
        assertTrue(ok.isEnabled());
        ok.performClick();
        TestHost.idle();
        dialogShowing("Password changed successfully.\nPlease wait it will be reconnect automatically");
        // The corrected password is stored on the server for the first camera.
        assertEquals("secret5", TestHost.cameras().getJSONObject(0).getString("device_password"));
        TestHost.waitFor(() -> "Online".equals(status(list, 0)));

        // a camera on its factory password is not shown live until the admin changes it
        TestHost.waitFor(() -> "Online".equals(status(list, 1)));
        // also after a motion change from a row
        rowView(list, 0, R.id.llmotion).performClick();
        // A motion change on row 0 comes first, to check that row 1's default-password prompt
        // still follows.
        dialogShowing("Do you want to change motion of your device?").findViewById(R.id.okBtn).performClick();
        dialogShowing("The motion has been updated successfully.");
        // Playing row 1 asks for a password change instead of showing live video.
        rowView(list, 1, R.id.bt_play_button).performClick();
        dialogShowing("Please change your device default password to keep it secure.").findViewById(R.id.okBtn).performClick();
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(CameraSettingsFragmentAcrtivity.class.getName(), next.getComponent().getClassName());
        // Confirming the prompt opens settings at the password change.
        assertEquals("change_password", next.getStringExtra("settings_name"));
    }

    @Test
    public void switchesMotionOnFromARow() throws Exception {
        String uid = TestHost.addCamera("Front door", "secret5");
        String unplugged = TestHost.addCamera("Garage", "secret5");
        // The second camera is unreachable, for the last check.
        Camera.setDeviceOnWifi(unplugged, false);
        ActivityMyCameraLandingPage landing = openList().get();
        RecyclerView list = landing.findViewById(R.id.recycler_view);
        TestHost.waitFor(() -> "Online".equals(status(list, 0)));
        // the list load sends an unpaid camera the motion fields of an expired package
        TestHost.waitFor(() -> Camera.getDeviceSetting(uid, 804) != null);
        // The int at offset 20 of setting 804, read little-endian, is 0 right after the list
        // loads.
        assertEquals(0, Packet.byteArrayToInt_Little(Camera.getDeviceSetting(uid, 804), 20));

        rowView(list, 0, R.id.llmotion).performClick();
        dialogShowing("Do you want to change motion of your device?").findViewById(R.id.okBtn).performClick();
        dialogShowing("The motion has been updated successfully.");
        // After the motion change, offset 4 of the same setting holds 50.
        assertEquals(50, Packet.byteArrayToInt_Little(Camera.getDeviceSetting(uid, 804), 4));
        JSONArray cameras = TestHost.cameras();
        // The server stores the same motion value, as the string "50".
        assertEquals("50", cameras.getJSONObject(0).getString("device_motion"));

        // an unreachable camera is not switched
        rowView(list, 1, R.id.llmotion).performClick();
        dialogShowing("Wait for the device online.");
        // The unreachable camera's motion value stays "0" on the server.
        assertEquals("0", TestHost.cameras().getJSONObject(1).getString("device_motion"));
    }
}
