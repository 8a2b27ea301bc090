/*
 * Drives the camera history screen against the stub server. Recordings are uploaded for a new
 * camera, and the screen is opened with that camera's extras. Its first tab, the cloud archive, is
 * read once that tab's progress layout is gone. The helpers share one path: open builds the
 * activity and waits, all pulls the archive fragment from the pager's adapter, and row expands a
 * group and scrolls so that a recording's row view exists before it is clicked.
 */
package psd.braccl.eyedoora.Temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import psd.braccl.eyedoora.EventsHost;
import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.LegacyStorageRequest;
import psd.braccl.eyedoora.Model.DownloadItemModel;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.StockPlayer.StockVideoActivity;
import psd.braccl.eyedoora.TestHost;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyStorageRequest.class)
public class SeemoHistoryActivityTest {

    /** The camera's history, opened with the camera chosen on the list, once the archive has answered. */
    static SeemoHistoryActivity open(String uid, String name) throws Exception {
        EventsHost.choose(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeemoHistoryActivity.class).putExtra("uid", uid)
                .putExtra("device_core_id", GlobalData.CurrentTimeCoreID).putExtra("camera_name", name);
        final SeemoHistoryActivity history = Robolectric.buildActivity(SeemoHistoryActivity.class, intent).setup().get();
        // The archive answers asynchronously, so the looper is turned until the first tab hides
        // its progress layout.
        TestHost.waitFor(() -> all(history).progressLayout.getVisibility() == View.GONE);
        return history;
    }

    static AllVideoFragment all(SeemoHistoryActivity history) {
        // Position 0 of the pager's adapter is the archive tab; the tests read position 1 as the
        // Downloaded tab.
        return (AllVideoFragment) ((SeemoHistoryActivity.ViewPagerAdapter) history.viewPager.getAdapter()).getItem(0);
    }

    /** The row of that recording in an expandable list, its group opened and the row scrolled into view. */
    static View row(ExpandableListView list, int group, int child) {
        list.expandGroup(group);
        TestHost.idle();
        // The packed child position becomes a flat index that counts group headers and the
        // children of every expanded group; with group 0 expanded holding one clip, group 1 child
        // 0 is flat 3 (header, clip, header, clip).
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.setSelection(flat);
        TestHost.idle();
        // getChildAt indexes only the views on screen, so the first visible position is subtracted
        // once setSelection has scrolled the row in.
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    @Test
    public void archiveByDatePlayDownloadThenDownloadedTab() throws Exception {
        EventsHost.signedIn();
        String uid = TestHost.addCamera("Drive", "door4321");
        EventsHost.upload(uid, "recording", EventsHost.at(-1, 9, 0), "Older clip");
        EventsHost.upload(uid, "recording", EventsHost.at(-1, 10, 0), "Newer clip");
        EventsHost.upload(uid, "recording", EventsHost.at(0, 8, 0), "Today's clip");
        SeemoHistoryActivity history = open(uid, "Drive");
        AllVideoFragment all = all(history);
        // Three clips over two days give two date headers, the first holding today's single clip
        // and the second yesterday's two, so the newest day comes first.
        assertEquals(2, all.dateHeaders.size());
        assertEquals(1, all.dateItemsMap.get(all.dateHeaders.get(0)).size());
        assertEquals(2, all.dateItemsMap.get(all.dateHeaders.get(1)).size());

        // play today's clip from the archive
        row(all.expListView, 0, 0).findViewById(R.id.imPlayVideo).performClick();
        ShadowActivity.IntentForResult player = shadowOf(history).getNextStartedActivityForResult();
        assertEquals(StockVideoActivity.class.getName(), player.intent.getComponent().getClassName());
        // The default passed is true, the opposite of the expected value, so a missing extra fails
        // the check; the Downloaded tab's check further down does the reverse.
        assertFalse(player.intent.getBooleanExtra("type", true));
        assertEquals(1, GlobalData.PlayingList.size());

        // download yesterday's newer clip: the row follows the download to its end
        row(all.expListView, 1, 0).findViewById(R.id.imDownload).performClick();
        // Child 0 of the second group is the 10:00 clip, the newer of yesterday's two, which is
        // the row clicked above.
        final DownloadItemModel clip = all.dateItemsMap.get(all.dateHeaders.get(1)).get(0);
        assertTrue(clip.isDownloading());
        EventsHost.finishDownloads();
        // Both flags are checked, so the wait ends only when the download has left its running
        // state and is marked done.
        TestHost.waitFor(() -> !clip.isDownloading() && clip.isDownloaded());

        // the Downloaded tab lists it; a tap plays the file
        history.tabLayout.getTabAt(1).select();
        TestHost.idle();
        DownloadVideoFragment downloaded = (DownloadVideoFragment) ((SeemoHistoryActivity.ViewPagerAdapter)
                history.viewPager.getAdapter()).getItem(1);
        assertEquals(View.VISIBLE, downloaded.expListLayout.getVisibility());
        assertEquals(1, downloaded.sorted.size());
        row(downloaded.expandableList, 0, 0).performClick();
        Intent local = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(local.getBooleanExtra("type", false));
        // The greedy pattern keeps the digits between the last '|' and '.avi', e.g. 'a|b|123.avi'
        // gives '123', which must equal the downloaded clip's timestamp.
        assertEquals(clip.getTimestamp(), GlobalData.PlayingList.get(0).getVideo_path().replaceAll(".*\\|(\\d+)\\.avi", "$1"));
    }

    @Test
    public void cameraWithoutRecordings() throws Exception {
        EventsHost.signedIn();
        String uid = TestHost.addCamera("Attic", "door4321");
        // Only a snapshot is uploaded, so the camera has events but no recording, and the archive
        // tab shows its error layout.
        EventsHost.upload(uid, "snapshot", EventsHost.at(0, 8, 0), "Motion");
        SeemoHistoryActivity history = open(uid, "Attic");
        assertEquals(View.VISIBLE, all(history).errorLayout.getVisibility());
        assertEquals("No cloud recording was found for this camera.", ((TextView) all(history).messageView).getText().toString());

        history.tabLayout.getTabAt(1).select();
        TestHost.idle();
        DownloadVideoFragment downloaded = (DownloadVideoFragment) ((SeemoHistoryActivity.ViewPagerAdapter)
                history.viewPager.getAdapter()).getItem(1);
        assertEquals(View.VISIBLE, downloaded.errorLayout.getVisibility());
    }
}
