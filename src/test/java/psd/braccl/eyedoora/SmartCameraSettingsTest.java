package psd.braccl.eyedoora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.camera.model.CameraList;
import com.belnevel.camera.notification.EventNotifier;
import com.belnevel.camera.notification.NotifierFactory;
import com.tutk.IOTC.Camera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;
import psd.braccl.eyedoora.UiVideoCamera.CameraPlayerScreen;

/**
 * The device-settings menu as an admin reaches it from the camera list, and factory reset
 * (reboot takes the same path) from that menu. The static helpers set up the phone, the account and
 * the camera for the other settings tests.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartCameraSettingsTest {

    static final String CAMERA_PASSWORD = "cam12345";
    static final List<ActivityController<?>> opened = new ArrayList<>();
    static String uid;

    @Before
    public void setUp() throws Exception {
        phone();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    /**
     * TestHost's phone; no camera, and no screen of an earlier test left listening to the cameras.
     */
    static void phone() throws Exception {
        TestHost.phone();
        Camera.clearDevices();
        GlobalData.fromSettings = false;
        for (int n : new int[] {2, 3}) {
            EventNotifier notifier = NotifierFactory.getInstance().getNotifier(n);
            notifier._listeners.clear();
            notifier._priorities.clear();
        }
    }

    /** The user leaves every screen the test opened; those under the top one are already stopped. */
    static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                if (i == opened.size() - 1) {
                    opened.get(i).pause().stop();
                }
                opened.get(i).destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
        opened.clear();
    }

    /** Starts a screen as the phone does: the one it covers is paused and stopped. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        if (!opened.isEmpty()) {
            opened.get(opened.size() - 1).pause().stop();
        }
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The top screen has finished: the phone destroys it and brings back the one under it. */
    static void back() {
        opened.remove(opened.size() - 1).pause().stop().destroy();
        opened.get(opened.size() - 1).restart().resume();
    }

    /**
     * From the start: a signed-in admin with a camera using this password opens the camera list,
     * waits for it online and taps the row's settings; returns the menu that opens.
     */
    static SmartCameraSettings openSettingsFromList(String password) throws Exception {
        TestHost.signIn();
        uid = TestHost.addCamera("Porch", password);
        ActivityMyCameraLandingPage landing = openList();
        row(landing).itemView.findViewById(R.id.llsetting).performClick();
        Intent started = shadowOf(landing).getNextStartedActivity();
        assertEquals(SmartCameraSettings.class.getName(), started.getComponent().getClassName());
        return open(SmartCameraSettings.class, started);
    }

    /** The launcher as the phone starts it, then the camera list, until the camera shows online. */
    static ActivityMyCameraLandingPage openList() throws Exception {
        Activity splash = open(SplashScreen.class, SplashScreenTest.launcher());
        ActivityMyCameraLandingPage landing = open(ActivityMyCameraLandingPage.class,
                shadowOf(splash).getNextStartedActivity());
        waitFor(() -> CameraList.getInstance().getCameraById(uid) != null
                && "Online".equals(CameraList.getInstance().getCameraById(uid).getStatus()) && row(landing) != null);
        return landing;
    }

    static RecyclerView.ViewHolder row(ActivityMyCameraLandingPage landing) {
        RecyclerView rows = landing.findViewById(R.id.recycler_view);
        return rows == null ? null : rows.findViewHolderForAdapterPosition(0);
    }

    /** Waits as TestHost does, the phone's clock going on with the time waited. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        TestHost.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.call();
        });
    }

    /** The settings page that the menu entry at this position opens. */
    static CameraSettingsFragmentAcrtivity page(SmartCameraSettings settings, int position) {
        tapMenu(settings, position);
        return open(CameraSettingsFragmentAcrtivity.class, shadowOf(settings).getNextStartedActivity());
    }

    static CameraSettingsFragmentAcrtivity openPage(int position) throws Exception {
        return page(openSettingsFromList(CAMERA_PASSWORD), position);
    }

    static void tapMenu(SmartCameraSettings settings, int position) {
        settings.recyclerView.scrollToPosition(position);
        TestHost.idle();
        settings.recyclerView.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tvDeviceMenuTitle).performClick();
    }

    /** The message of the app's dialog shown last. */
    static String message() {
        View v = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.message);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** Taps OK on the app's dialog shown last, after typing the password if one is given. */
    static void ok(String password) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (password != null) {
            ((EditText) d.findViewById(R.id.password)).setText(password);
        }
        d.findViewById(R.id.okBtn).performClick();
    }

    /** The text of the last toast, plain or built from a custom view. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) ((ViewGroup) t.getView()).getChildAt(0)).getText().toString();
    }

    /** The payload of the last command of this type the camera took, or null. */
    static byte[] sent(int ioType) {
        return Camera.getDeviceSetting(uid, ioType);
    }

    @Test
    public void rowSettingsOpensTheMenuAndItsPages() throws Exception {
        SmartCameraSettings settings = openSettingsFromList(CAMERA_PASSWORD);
        assertEquals(uid, settings.cameraUidText.getText().toString());
        waitFor(() -> "1:0:0".equals(settings.farmwareVersionText.getText().toString()));
        assertEquals(12, settings.recyclerView.getAdapter().getItemCount());
        String[] pages = {"change_device_name", "change_password", "change_wifi", "change_motion",
                "change_environment", "change_volume", "change_night_vision", "heartbeat_setting", "show_about"};
        for (int i = 0; i < pages.length; i++) {
            tapMenu(settings, i);
            Intent page = shadowOf(settings).getNextStartedActivity();
            assertEquals(CameraSettingsFragmentAcrtivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i], page.getStringExtra("settings_name"));
        }
    }

    @Test
    public void playerSettingsButtonOpensTheMenu() throws Exception {
        TestHost.signIn();
        uid = TestHost.addCamera("Porch", CAMERA_PASSWORD);
        ActivityMyCameraLandingPage landing = openList();
        row(landing).itemView.findViewById(R.id.camera_photo).performClick();
        waitFor(() -> shadowOf(landing).peekNextStartedActivity() != null);
        CameraPlayerScreen player = open(CameraPlayerScreen.class,
                shadowOf(landing).getNextStartedActivity());
        player.findViewById(R.id.settings_all).performClick();
        Intent started = shadowOf(player).getNextStartedActivity();
        assertEquals(SmartCameraSettings.class.getName(), started.getComponent().getClassName());
        assertEquals("0", started.getStringExtra("menuSize"));
        assertEquals(uid, started.getStringExtra("uid"));
        SmartCameraSettings settings = open(SmartCameraSettings.class, started);
        assertEquals(12, settings.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void cameraOnItsDefaultPasswordGetsTheShortMenu() throws Exception {
        SmartCameraSettings settings = openSettingsFromList("admin");
        assertEquals(2, settings.recyclerView.getAdapter().getItemCount());
        // its second entry is Remove Device, which asks for the account password
        tapMenu(settings, 1);
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals("Do you want to remove device?", message());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.password).getVisibility());
    }

    @Test
    public void factoryResetNeedsTheAccountPassword() throws Exception {
        SmartCameraSettings settings = openSettingsFromList(CAMERA_PASSWORD);
        tapMenu(settings, 9);
        assertEquals("Do you want to factory reset?", message());
        ok("wrong-pass");
        waitFor(() -> "The password is not correct.".equals(toast()));
        assertNull(sent(61606));

        tapMenu(settings, 9);
        ok("secret1");
        waitFor(settings::isFinishing);
        assertEquals(settings.getString(R.string.after_reset_alert_text), toast());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        waitFor(() -> sent(61606) != null);
    }

}
