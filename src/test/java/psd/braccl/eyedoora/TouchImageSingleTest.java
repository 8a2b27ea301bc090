/*
 * Checks the picture viewer from the timeline onward under Robolectric. One camera gets four
 * events of three kinds. Tapping timeline rows shows which viewer position each row opens. The
 * viewer is then built from the doorbell row's intent and is paged, saved from and shared from.
 * The timeline lists rows newest first. The test expects the recording not to count as a picture,
 * so the four events give three pages.
 */
package psd.braccl.eyedoora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import psd.braccl.eyedoora.Temp.Values;
import psd.braccl.eyedoora.TimeLineUIFlow.TimeLineNew;

@RunWith(RobolectricTestRunner.class)
public class TouchImageSingleTest {

    @Test
    public void snapshotPagerSaveAndShare() throws Exception {
        EventsHost.signedIn();
        String uid = TestHost.addCamera("Garden", "door4321");
        EventsHost.upload(uid, "snapshot", EventsHost.at(0, 8, 0), "First motion");
        EventsHost.upload(uid, "doorbell", EventsHost.at(0, 8, 15), "Someone at the door");
        EventsHost.upload(uid, "recording", EventsHost.at(0, 8, 30), "Clip");
        EventsHost.upload(uid, "snapshot", EventsHost.at(0, 9, 0), "Second motion");
        // Both the camera's UID and its name are passed, and the name is what the viewer's title
        // later shows.
        TimeLineNew timeline = EventsHost.timeline(uid, "Garden");

        // newest first: the later snapshot's row opens the viewer on the snapshots, at that picture
        Intent started = EventsHost.tap(timeline.rvEvents, 0);
        assertEquals(TouchImageSingle.class.getName(), started.getComponent().getClassName());
        // The 9:00 snapshot is the newest picture, so it opens page 0.
        assertEquals(0, started.getIntExtra("position", -1));
        // the doorbell press's row (below the recording's) opens it, the snapshots' second picture
        Intent ring = EventsHost.tap(timeline.rvEvents, 2);
        assertEquals(TouchImageSingle.class.getName(), ring.getComponent().getClassName());
        // The rows are 0 = 9:00 snapshot, 1 = 8:30 recording and 2 = 8:15 doorbell. Among pictures
        // only (9:00, 8:15, 8:00), the doorbell is second, so it opens position 1.
        assertEquals(1, ring.getIntExtra("position", -1));
        final TouchImageSingle viewer = Robolectric.buildActivity(TouchImageSingle.class, ring).setup().get();
        assertEquals(3, viewer.viewPager.getAdapter().getCount());
        // Waiting for a URI at the current page keeps the label reads below from racing the
        // viewer's setup.
        TestHost.waitFor(() -> viewer.uriMap.containsKey(1));
        // The label is the position plus one over the page count: 1 + 1 = 2, over 3.
        assertEquals("2/3", viewer.tx_image_serial.getText().toString());
        assertEquals("Garden", viewer.tx_image_name.getText().toString());
        // The shared item list is indexed like the pager, so index 1 is the doorbell event.
        assertEquals("Someone at the door", Values.mTimeLineItemList.get(1).getMessage());

        // the pager to the earliest picture
        viewer.viewPager.setCurrentItem(2, false);
        // Passing false skips the scroll animation, and the test again waits for page 2's URI.
        TestHost.waitFor(() -> viewer.uriMap.containsKey(2));
        assertEquals("3/3", viewer.tx_image_serial.getText().toString());

        // save: a JPEG in the phone's seemo_images folder
        viewer.im_save.performClick();
        // Idling lets the save and its toast run before they are checked.
        TestHost.idle();
        assertEquals("Saved into SD card", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "seemo_images").listFiles();
        // Exactly one file is expected, the single save just made, and it must not be empty.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        // share: the chooser for the picture, readable by the receiving app
        viewer.im_share.performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI, not a file path, is what lets the receiving app open the picture.
        assertEquals("content", picture.getScheme());
        // A read of -1 would mean an empty stream, so at least one byte must come back.
        assertTrue(viewer.getContentResolver().openInputStream(picture).read() >= 0);
    }
}
