/*
 * Robolectric tests of the stock video player that opens from a camera's timeline. setUp signs in,
 * adds the camera "Hall", uploads two recordings and a snapshot at three times, and builds that
 * camera's timeline. play(row) taps a timeline row, checks that the intent goes to
 * StockVideoActivity_M with "type" false, and sets up the player. The first test gives each clip a
 * length through the shadow metadata retriever, then plays, steps to the next clip, downloads,
 * shares and goes back. The second plays a clip with no registered length and expects a toast and
 * a released media player. LegacyStorageRequest is installed as a shadow for both tests.
 */
package psd.braccl.eyedoora.StockPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import psd.braccl.eyedoora.EventsHost;
import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.LegacyStorageRequest;
import psd.braccl.eyedoora.Model.DeviceTimeLineModel;
import psd.braccl.eyedoora.TestHost;
import psd.braccl.eyedoora.TimeLineUIFlow.TimeLineNew;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyStorageRequest.class)
public class StockVideoActivity_MTest {
    /**
     * The camera UID from TestHost.addCamera; it is part of the downloaded file's name.
     */
    String uid;
    /**
     * The timeline for "Hall"; play() taps rows of its rvEvents list.
     */
    TimeLineNew timeline;

    @Before
    public void setUp() throws Exception {
        EventsHost.signedIn();
        uid = TestHost.addCamera("Hall", "door4321");
        EventsHost.upload(uid, "recording", EventsHost.at(0, 8, 0), "Morning clip");
        EventsHost.upload(uid, "recording", EventsHost.at(0, 9, 0), "Later clip");
        EventsHost.upload(uid, "snapshot", EventsHost.at(0, 9, 30), "Motion");
        timeline = EventsHost.timeline(uid, "Hall");
    }

    /** The timeline's row at that position tapped: the player it opens, once the clip plays or has ended. */
    ActivityController<StockVideoActivity_M> play(int row) throws Exception {
        Intent started = EventsHost.tap(timeline.rvEvents, row);
        assertEquals(StockVideoActivity_M.class.getName(), started.getComponent().getClassName());
        // The default passed here is true, so a missing "type" extra fails the check just as a
        // true value would.
        assertFalse(started.getBooleanExtra("type", true));
        return Robolectric.buildActivity(StockVideoActivity_M.class, started).setup();
    }

    @Test
    public void recordingPlaysStepsToTheNextDownloadsAndShares() throws Exception {
        // the clips' length, as the phone's media framework reads it
        for (DeviceTimeLineModel clip : GlobalData.mItemList_doorbell) {
            // Each URL is registered before the player opens, so it reads 4000 ms, which the
            // player shows as "00:04".
            ShadowMediaMetadataRetriever.addMetadata(clip.getFile_url(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        }
        ActivityController<StockVideoActivity_M> controller = play(1);
        final StockVideoActivity_M player = controller.get();
        // Playback starts asynchronously, so the test waits until the player runs and has hidden
        // its placeholder image.
        TestHost.waitFor(() -> player.mediaPlayer.isPlaying() && player.defaultImage.getVisibility() == View.GONE);
        assertEquals("Hall", player.deviceNameText.getText().toString());
        assertEquals("00:04", player.landscapeLongTime.getText().toString());

        // the next (earlier) clip
        assertEquals(View.VISIBLE, player.nextButton.getVisibility());
        player.nextButton.performClick();
        TestHost.waitFor(() -> player.mediaPlayer.isPlaying());
        DeviceTimeLineModel clip = GlobalData.mItemList_doorbell.get(1);
        // The player shows the clip's date and time joined by one space, e.g. taken_date then " "
        // then taken_time of list item 1.
        assertEquals(clip.getTaken_date() + " " + clip.getTaken_time(), player.dateTimeText.getText().toString());
        // After one step there is no further clip to move to, so the button is hidden.
        assertEquals(View.INVISIBLE, player.nextButton.getVisibility());

        // download: the clip into /seemo, named after the camera, its UID and the event time
        player.layoutTitle.performClick();
        // Two shadows are involved: the DownloadManager's shadow returns the first request
        // enqueued (index 0), and that request's own shadow exposes its URI.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf((DownloadManager) player
                .getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0));
        assertEquals(clip.getFile_url(), request.getUri().toString());
        assertTrue(player.progressDialog.isShowing());
        // The progress dialog stays up until the fake downloads complete, then closes.
        EventsHost.finishDownloads();
        assertFalse(player.progressDialog.isShowing());
        // The expected name joins "Seemo_Video", the camera name, "_mh_", the UID and the clip
        // timestamp with "|", plus ".avi", inside "seemo" on external storage.
        File saved = new File(Environment.getExternalStorageDirectory(),
                "seemo/Seemo_Video|Hall|_mh_|" + uid + "|" + clip.getTimestamp() + ".avi");
        assertEquals(saved.getPath(), player.online_file_downloaded);
        assertEquals(2048, saved.length());

        // share: the downloaded file
        player.shareImage.performClick();
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does, so the test
        // unwraps it.
        Intent send = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The file is shared through a content URI rather than a file path.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // back: the timeline is told a clip was downloaded
        player.backLayout.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        // The player is taken through its remaining lifecycle so that it closes its media player
        // before the test ends.
        controller.pause().stop().destroy();
    }

    @Test
    public void clipWithoutLengthCannotBePlayed() throws Exception {
        // This test registers no duration, so the retriever has no length for the clip and the
        // player refuses to play it.
        ActivityController<StockVideoActivity_M> controller = play(2);
        TestHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Unable to play the file.", EventsHost.text(ShadowToast.getLatestToast().getView()));
        assertTrue(controller.get().mediaPlayer.isReleased());
        controller.pause().stop().destroy();
    }
}
