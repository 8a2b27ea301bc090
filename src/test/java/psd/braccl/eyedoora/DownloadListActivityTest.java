/*
 * Tests a camera's recordings screen against the test server: its cloud list, the player its rows
 * open, downloads, and the list of files on the phone. open chooses the camera on the camera list,
 * then starts the screen with its uid and name and waits for loading to end. play taps a row's
 * play button and registers a 3000 ms duration for the clip the player will open. It then builds
 * the player from the started intent and waits until it plays. Queued downloads complete only when
 * EventsHost.finishDownloads runs.
 */
package psd.braccl.eyedoora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import psd.braccl.eyedoora.Adapter.DownloadOnline;
import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.StockPlayer.StockVideoActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyStorageRequest.class)
public class DownloadListActivityTest {

    /** The camera's download list, opened with the camera chosen on the list, once the server has answered. */
    static DownloadListActivity open(String uid, String name) throws Exception {
        EventsHost.choose(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadListActivity.class)
                .putExtra("uid", uid).putExtra("camera_name", name);
        final DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class, intent).setup().get();
        // Hidden loading dots mark the server's answer as handled.
        TestHost.waitFor(() -> list.loadingDots.getVisibility() == View.GONE);
        return list;
    }

    /** The player the row's play button opens, once its clip plays. */
    static ActivityController<StockVideoActivity> play(DownloadListActivity list, int row, boolean local) throws Exception {
        TestHost.idle();
        View play = list.recyclerView.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tx_view);
        play.performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(StockVideoActivity.class.getName(), started.getComponent().getClassName());
        // The default is the opposite of the expected value, so a missing type extra fails just as
        // a wrong one does.
        assertEquals(local, started.getBooleanExtra("type", !local));
        String path = GlobalData.PlayingList.get(row).getVideo_path();
        // A local clip's duration is registered under its file URI, and a cloud clip's under its
        // path as listed.
        ShadowMediaMetadataRetriever.addMetadata(local ? Uri.fromFile(new File(path)).toString() : path,
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ActivityController<StockVideoActivity> controller = Robolectric.buildActivity(StockVideoActivity.class, started).setup();
        final StockVideoActivity player = controller.get();
        TestHost.waitFor(() -> player.mediaPlayer.isPlaying());
        return controller;
    }

    @Test
    public void cloudRecordingsPlayDownloadAndShowOffline() throws Exception {
        EventsHost.signedIn();
        String uid = TestHost.addCamera("Yard", "door4321");
        EventsHost.upload(uid, "recording", EventsHost.at(-1, 9, 0), "Yesterday's clip");
        EventsHost.upload(uid, "snapshot", EventsHost.at(0, 7, 0), "Motion");
        EventsHost.upload(uid, "recording", EventsHost.at(0, 8, 0), "Today's clip");
        DownloadListActivity list = open(uid, "Yard");
        assertTrue(list.recyclerView.getAdapter() instanceof DownloadOnline);
        // Of the three uploads only the two recordings are listed; the snapshot is left out.
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());

        // play today's clip; share downloads it first, then offers it
        ActivityController<StockVideoActivity> controller = play(list, 0, false);
        StockVideoActivity player = controller.get();
        assertEquals("Yard", player.textDeviceName.getText().toString());
        // paused by the user, then the screen hidden and shown again: the clip plays on
        player.fabButton.performClick();
        TestHost.waitFor(() -> !player.mediaPlayer.isPlaying());
        controller.pause().resume();
        TestHost.waitFor(() -> player.mediaPlayer.isPlaying());
        player.buttonShare.performClick();
        assertTrue(player.progressDialog.isShowing());
        EventsHost.finishDownloads();
        // The started activity carries the ACTION_SEND intent as its EXTRA_INTENT, the way a
        // chooser wraps its target.
        Intent send = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        player.layoutBack.performClick();
        // Leaving by the back button sets RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        // The player is torn down so it is no longer playing during the later steps.
        controller.pause().stop().destroy();

        // download yesterday's clip from its row
        list.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tx_download).performClick();
        EventsHost.finishDownloads();
        // The completion toast comes from a poll, so the looper's clock must run for it to appear.
        EventsHost.waitPolling(() -> "Download completed".equals(ShadowToast.getTextOfLatestToast()));
        // Row 1 is yesterday's clip: rows run newest first, as row 0 holding today's clip shows.
        assertTrue(list.onlineList.get(1).isDownloaded());

        // the files on the phone: both clips, played from there
        list.stateToggle.performClick();
        // The phone list holds two files: today's clip, saved by sharing, and yesterday's, saved
        // from its row.
        assertTrue(list.stateToggle.isChecked());
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());
        play(list, 0, true).pause().stop().destroy();
    }

    @Test
    public void noCloudRecordingsAndNothingDownloaded() throws Exception {
        EventsHost.signedIn();
        String uid = TestHost.addCamera("Shed", "door4321");
        EventsHost.upload(uid, "snapshot", EventsHost.at(0, 7, 0), "Motion");
        DownloadListActivity list = open(uid, "Shed");
        // With only a snapshot uploaded there is nothing to list, so the server error message is
        // toasted and no adapter is set.
        assertEquals(GlobalData.serverERRORMessage, ShadowToast.getTextOfLatestToast());
        assertEquals(null, list.recyclerView.getAdapter());

        // With nothing downloaded the toggle refuses to switch: it toasts and stays unchecked.
        list.stateToggle.performClick();
        assertEquals("No downloaded video", ShadowToast.getTextOfLatestToast());
        assertFalse(list.stateToggle.isChecked());
    }
}
