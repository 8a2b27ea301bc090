/*
 * Exercises the incoming doorbell call activity that a doorbell push starts. setUp adds a camera,
 * uploads a doorbell event, delivers the resulting push and keeps the intent the app started as
 * ring; each test builds the activity from that intent with open(). The tests check the ring tone,
 * vibration, wake lock, live thumbnail and 20-second countdown. They then check what accepting,
 * declining, the volume-down key and the timeout each do, including the answer status sent to the
 * camera and whether the process is killed.
 */
package psd.braccl.eyedoora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;

import com.tutk.IOTC.Camera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCountDownTimer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.util.DataSource;

import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.UiVideoCamera.CameraPlayerScreen;

/** The incoming doorbell call screen a GCM doorbell push opens. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {
    String uid;
    /**
     * The intent the doorbell push started; open() reuses it for every call screen a test builds.
     */
    Intent ring;

    @Before
    public void setUp() throws Exception {
        PushHost.phone();
        PushHost.notificationSettings("1", "1");
        uid = TestHost.addCamera("Porch", "cam12345");
        PushHost.landing(uid);
        // Its result is dropped so that the pushes() read below sees only the doorbell push
        // uploaded afterwards.
        PushHost.pushes();
        // the phone can play the app's ring tone
        Application app = RuntimeEnvironment.getApplication();
        // Gives the shadow media player a 3000 ms entry for the ring tone's resource URI, so the
        // player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                Uri.parse("android.resource://" + app.getPackageName() + "/2131623936")), new ShadowMediaPlayer.MediaInfo(3000, 0));
        PushHost.upload(uid, "doorbell");
        PushHost.gcm(PushHost.pushes().get(0));
        // The push handler starts the call screen from the application context, so the intent is
        // taken from the application's shadow rather than an activity's.
        ring = shadowOf(app).getNextStartedActivity();
    }

    ActivityController<IncomingCallActivity> open() {
        return Robolectric.buildActivity(IncomingCallActivity.class, ring).setup();
    }

    /** The system ends a finished screen. */
    static void close(ActivityController<IncomingCallActivity> call) {
        assertTrue(call.get().isFinishing());
        call.pause().stop().destroy();
    }

    /** The answer status the camera was last sent (1 answered), or 0. */
    int answer() {
        byte[] status = Camera.getDeviceSetting(uid, 61696);
        // A null array means nothing has been sent yet, which reads as 0.
        return status == null ? 0 : status[0];
    }

    @Test
    public void ringsCountsDownAndAcceptOpensTheLiveView() throws Exception {
        ActivityController<IncomingCallActivity> call = open();
        final IncomingCallActivity screen = call.get();
        assertEquals("Porch", screen.deviceNameText.getText().toString());
        // The test waits for both the playing tone and the vibrator instead of asserting right
        // after setup.
        TestHost.waitFor(() -> screen.media_ringtone.isPlaying() && shadowOf(screen.vibrator).isVibrating());
        assertTrue(screen.media_ringtone.isLooping());
        assertTrue(screen.wake_lock.isHeld());
        // the camera's live frames replace the waiting indicator
        TestHost.waitFor(() -> screen.wait.getVisibility() == View.GONE && screen.thumbnail.getDrawable() != null);

        ShadowCountDownTimer timer = shadowOf(screen.cdTimer);
        // The countdown runs 20000 ms. A tick with 15000 ms left is shown in minutes and seconds
        // as 00:15.
        assertEquals(20000, timer.getMillisInFuture());
        timer.invokeTick(15000);
        assertEquals("Call end in: 00:15", screen.callTimeText.getText().toString());

        // Accepting opens the live player flagged as answered, and releases the ring tone (the
        // field becomes null) and the wake lock before the screen finishes.
        screen.findViewById(R.id.bt_accept_call).performClick();
        Intent live = shadowOf(screen).getNextStartedActivity();
        assertEquals(CameraPlayerScreen.class.getName(), live.getComponent().getClassName());
        assertTrue(live.getBooleanExtra("from_answer_button_press", false));
        assertNull(screen.media_ringtone);
        assertFalse(screen.wake_lock.isHeld());
        close(call);
        // The landing page opened in setUp is still active, so finishing after an accept leaves
        // the process alive.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // The answered status is checked with a wait rather than right after close.
        TestHost.waitFor(() -> answer() == 1);
    }

    @Test
    public void volumeDownSilencesDeclineAndTimeoutClose() throws Exception {
        ActivityController<IncomingCallActivity> call = open();
        IncomingCallActivity screen = call.get();
        // Volume down only silences the ring: the player is released but the screen stays open.
        screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertNull(screen.media_ringtone);
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.bt_reject_call).performClick();
        // Declining starts no activity. The camera is sent status 2 first, and after the screen is
        // destroyed the last status seen is 1 again.
        assertNull(shadowOf(screen).getNextStartedActivity());
        TestHost.waitFor(() -> answer() == 2);
        close(call);
        TestHost.waitFor(() -> answer() == 1);
        // the app's home page is open: the process stays
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // unanswered for 20 s with the app's home page closed: the screen and the process end
        call = open();
        // Clearing the home-page flag before the timer finishes makes the timeout end the process
        // as well as the screen.
        GlobalData.isHomePageActive = false;
        shadowOf(call.get().cdTimer).invokeFinish();
        close(call);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
