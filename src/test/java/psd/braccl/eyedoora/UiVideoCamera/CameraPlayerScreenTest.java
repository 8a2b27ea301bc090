/*
 * Exercises the live camera player against TestHost's simulated phone, server and cameras. The
 * helpers chain in a fixed order. cameraList opens the landing page through the splash screen and
 * waits until its first camera is online. play clicks that row's play button and builds the player
 * from the started intent. watch then waits until the Monitor view is showing video. later
 * advances the main looper's clock so timed behaviour is tested without real waiting. shows
 * searches the view tree for visible text, and setting reads values the player sent to a camera.
 */
package psd.braccl.eyedoora.UiVideoCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.camera.core.AppConstants;
import com.belnevel.camera.model.CameraList;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.Packet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;

import psd.braccl.eyedoora.BroadcastReceiver.PhonecallReceiver;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.SplashScreen;
import psd.braccl.eyedoora.TestHost;

@RunWith(RobolectricTestRunner.class)
public class CameraPlayerScreenTest {

    /** A fresh account with one camera on the Wi-Fi. */
    @Before
    public void setUp() throws Exception {
        // setUp adds no camera: after sign-in, Camera.clearDevices drops devices left by earlier
        // tests. Each test registers its own camera with TestHost.addCamera before calling the
        // helpers.
        TestHost.phone();
        TestHost.signIn();
        Camera.clearDevices();
    }

    /** The camera list as the launcher opens it, once its camera is online. */
    public static ActivityMyCameraLandingPage cameraList() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        ActivityMyCameraLandingPage landing = Robolectric.buildActivity(ActivityMyCameraLandingPage.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        // All four conditions must hold. The list exists and has a row attached. The shared
        // CameraList singleton marks its first camera "Online". The first row also shows "Online".
        // The row's play intent carries that status, which play then asserts.
        TestHost.waitFor(() -> landing.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) landing.findViewById(R.id.recycler_view)).getChildCount() > 0
                && CameraList.getInstance()._cameraList.get(0).getStatus().equals("Online")
                && "Online".equals(ActivityMyCameraLandingPageTest.status(landing.findViewById(R.id.recycler_view), 0)));
        return landing;
    }

    /** The first row's play button: the player opens with the extras the list gives it. */
    public static ActivityController<CameraPlayerScreen> play(ActivityMyCameraLandingPage landing) {
        RecyclerView list = landing.findViewById(R.id.recycler_view);
        // Only row 0 is clicked, so each test relies on its one added camera being first in the
        // list.
        list.getChildAt(0).findViewById(R.id.bt_play_button).performClick();
        TestHost.idle();
        Intent play = shadowOf(landing).getNextStartedActivity();
        assertEquals(CameraPlayerScreen.class.getName(), play.getComponent().getClassName());
        assertEquals("Online", play.getStringExtra("c_status"));
        // The controller is returned rather than the activity, so tests can later pause, stop,
        // destroy or change the configuration.
        return Robolectric.buildActivity(CameraPlayerScreen.class, play).setup();
    }

    /** The player, once it shows the camera's video. */
    static ActivityController<CameraPlayerScreen> watch() throws Exception {
        ActivityController<CameraPlayerScreen> player = play(cameraList());
        Monitor monitor = player.get().findViewById(R.id.monitor);
        // Once isStartShow is true, one more second of looper time lets callbacks posted after
        // showing begins run before the test asserts.
        TestHost.waitFor(() -> monitor.isStartShow);
        later(1);
        return player;
    }

    static void later(int seconds) {
        // Runs every main-looper task whose delay falls within this many seconds, in order,
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Depth-first search. A TextView with exactly this text answers isShown, which needs it and
     * all its ancestors to be visible. A hidden match returns false for that node only, and the
     * search goes on through its siblings.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static int setting(String uid, int ioType, int offset) {
        // Decodes a little-endian int at offset from the bytes stored for this uid and ioType. The
        // tests wait for getDeviceSetting to be non-null before calling this.
        return Packet.byteArrayToInt_Little(Camera.getDeviceSetting(uid, ioType), offset);
    }

    @Test
    public void watchLiveVideoOfAnExpiredPackage() throws Exception {
        String uid = TestHost.addCamera("Door", "door1234");
        ActivityController<CameraPlayerScreen> controller = watch();
        CameraPlayerScreen player = controller.get();
        Monitor monitor = player.findViewById(R.id.monitor);
        assertEquals(View.GONE, player.findViewById(R.id.progressBar).getVisibility());
        assertEquals("Online", ((TextView) player.findViewById(R.id.tv_new_status)).getText().toString());
        // the package gate after the first frame: unpaid, so call video and continuous upload go off
        TestHost.waitFor(() -> Camera.getDeviceSetting(uid, 61900) != null && Camera.getDeviceSetting(uid, 61629) != null);
        // An unpaid package expects 0 at offset 0 for ioType 61900 and at offset 4 for 61629. The
        // paid test expects 1 at the same offsets.
        assertEquals(0, setting(uid, 61900, 0));
        assertEquals(0, setting(uid, 61629, 4));
        assertTrue(shows(player.getWindow().getDecorView(), "Package of this camera has been expired"));

        // back in portrait leaves the player and stops the stream
        player.onBackPressed();
        // onBackPressed only marks the activity finishing. Robolectric doesn't run the remaining
        // lifecycle on finish, so pause, stop and destroy are driven by hand before checking the
        // Monitor.
        controller.pause().stop().destroy();
        assertTrue(player.isFinishing());
        assertFalse(monitor.isStartShow);
    }

    @Test
    public void paidPackageKeepsCallVideoAndUploadOn() throws Exception {
        String uid = TestHost.addCamera("Door", "door1234");
        // Marking the camera paid on the simulated server before the player opens flips both
        // expected values to 1.
        TestHost.server().setPaid(uid, true);
        CameraPlayerScreen player = watch().get();
        TestHost.waitFor(() -> Camera.getDeviceSetting(uid, 61900) != null && Camera.getDeviceSetting(uid, 61629) != null);
        assertEquals(1, setting(uid, 61900, 0));
        assertEquals(1, setting(uid, 61629, 4));
        assertFalse(shows(player.getWindow().getDecorView(), "Package of this camera has been expired"));
    }

    @Test
    public void closesAfterFiveMinutesWithoutVideo() throws Exception {
        TestHost.addCamera("Door", "door1234");
        ActivityMyCameraLandingPage landing = cameraList();
        // The devices are cleared after the list has shown the camera online but before play, so
        // the player opens with no camera sending frames.
        Camera.clearDevices(); // the camera's session ends silently: it sends no more frames
        CameraPlayerScreen player = play(landing).get();
        // With no first frame, the progress bar stays visible and the settings button only shows
        // the waiting toast.
        assertEquals(View.VISIBLE, player.findViewById(R.id.progressBar).getVisibility());
        player.findViewById(R.id.im_settings).performClick();
        assertEquals("Initializing please wait..", ShadowToast.getTextOfLatestToast());
        // Brackets the five-minute timeout. At 290 s the player is still open; 15 s later, at 305
        // s, it is finishing.
        later(290);
        assertFalse(player.isFinishing());
        later(15);
        assertTrue(player.isFinishing());
    }

    @Test
    public void pushToTalk() throws Exception {
        TestHost.addCamera("Door", "door1234");
        CameraPlayerScreen player = watch().get();
        View talk = player.findViewById(R.id.press_relative);
        View holding = player.findViewById(R.id.mic_back_blue);
        long now = SystemClock.uptimeMillis();
        // The down event is at time now and the up event 500 ms later, both at (10, 10) inside the
        // talk view. The blue mic view is visible only while the press is held.
        talk.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, holding.getVisibility());
        talk.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.INVISIBLE, holding.getVisibility());
        // the mic stays open for 2 s after release, then the player listens again
        assertTrue(player.startingCountDown);
        // startingCountDown stays true right after release. Three seconds of looper time passes
        // the 2 s hold, after which isListening is true again.
        later(3);
        assertFalse(player.startingCountDown);
        assertTrue(player.isListening);
    }

    @Test
    public void changeVideoQuality() throws Exception {
        String uid = TestHost.addCamera("Door", "door1234");
        CameraPlayerScreen player = watch().get();
        player.findViewById(R.id.im_settings).performClick();
        TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, dialog.getListView().getCheckedItemPosition()); // the camera's factory quality 3
        // Choosing position 3 should send ioType 800 with byte 4 equal to 8.
        shadowOf(dialog).clickOnItem(3);
        TestHost.waitFor(() -> Camera.getDeviceSetting(uid, 800) != null);
        assertEquals(8, Camera.getDeviceSetting(uid, 800)[4]);

        player.findViewById(R.id.im_settings).performClick();
        // Waiting for a different dialog instance, not just any showing dialog, makes the check
        // read the reopened list. Position 3 shows the choice was kept.
        TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        assertEquals(3, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
    }

    @Test
    public void muteFullScreenAndBack() throws Exception {
        TestHost.addCamera("Door", "door1234");
        ActivityController<CameraPlayerScreen> controller = play(cameraList());
        CameraPlayerScreen player = controller.get();
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        player.findViewById(R.id.volumeLayout).performClick();
        // Each click on the volume layout toggles mute on STREAM_MUSIC: the first mutes, the
        // second unmutes.
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        player.findViewById(R.id.volumeLayout).performClick();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));

        player.findViewById(R.id.im_fullscreen).performClick();
        // The full-screen button only requests landscape. Robolectric doesn't rotate on request,
        // so the test feeds the landscape configuration itself.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        Configuration land = new Configuration(player.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // player is reassigned because configurationChange may hand back a recreated activity. The
        // layout checks must read the current instance.
        player = controller.configurationChange(land).get(); // the phone turns; the player stays
        assertEquals(View.GONE, player.findViewById(R.id.layoutBottom).getVisibility());

        // back in landscape returns to the portrait player
        player.onBackPressed();
        // Back in landscape requests portrait, brings the bottom bar back and leaves the activity
        // running.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals(View.VISIBLE, player.findViewById(R.id.layoutBottom).getVisibility());
        assertFalse(player.isFinishing());
    }

    @Test
    public void poorBandwidthWarningProbesTheLocalServer() throws Exception {
        TestHost.addCamera("Door", "door1234");
        // Hits are counted by the probe URL's path. The host must be loopback so the probes reach
        // TestHost's local server.
        String probe = new URL(AppConstants.probeUrl).getPath();
        assertEquals("127.0.0.1", new URL(AppConstants.probeUrl).getHost());
        int before = TestHost.server().hits(probe);
        CameraPlayerScreen player = watch().get();
        String warning = player.getString(R.string.bandwidth_check);
        later(61);
        // At 61 s no warning shows yet.
        assertFalse(shows(player.getWindow().getDecorView(), warning));
        // the phone can't tell the quality of its link here, so it counts as poor after five samples
        later(120);
        // After 181 s in all, the warning must appear. A rise in the hit count shows the player
        // probed the server in between.
        TestHost.waitFor(() -> shows(player.getWindow().getDecorView(), warning));
        assertTrue(TestHost.server().hits(probe) > before);
    }

    @Test
    public void phoneCallDuringLiveView() throws Exception {
        TestHost.addCamera("Door", "door1234");
        CameraPlayerScreen player = watch().get();
        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550100");
        // PhonecallReceiver keeps static fields, so the last state, saved number and incoming flag
        // can be read after the broadcast is processed.
        player.sendBroadcast(ringing);
        TestHost.idle();
        assertEquals(TelephonyManager.CALL_STATE_RINGING, PhonecallReceiver.lastState);
        assertEquals("5550100", PhonecallReceiver.savedNumber);
        assertTrue(PhonecallReceiver.isIncoming);
        player.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        TestHost.idle();
        // After the call ends, the receiver's state is idle and the Monitor is still showing
        // video.
        assertEquals(TelephonyManager.CALL_STATE_IDLE, PhonecallReceiver.lastState);
        assertNotNull(player.findViewById(R.id.monitor));
        assertTrue(((Monitor) player.findViewById(R.id.monitor)).isStartShow);
    }
}
