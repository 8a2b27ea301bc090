/*
 * Exercises the all-cameras event centre reached from the camera landing page. Events of several
 * types and days are uploaded for new cameras, the notification button starts the centre, and each
 * type tab's list is counted. The helpers read whichever tab fragment sits in the dynamic frame:
 * list finds its recycler, error finds its no-data layout, and rows turns the main looper until
 * one of the two settles. The tests then follow rows into the picture viewer and the player, pass
 * the back key's result to the landing page, and drive the tab's time-slot dialog.
 */
package psd.braccl.eyedoora.TimeLineUIFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import psd.braccl.eyedoora.EventsHost;
import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.StockPlayer.StockVideoActivity_M;
import psd.braccl.eyedoora.TestHost;
import psd.braccl.eyedoora.TouchImageSingle;
import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;

@RunWith(RobolectricTestRunner.class)
public class TimeLineActivityForFragment_MTest {

    /** The tab shown, once its list has answered: the number of rows it shows (0 for "no data"). */
    static int rows(final TimeLineActivityForFragment_M centre) throws Exception {
        // both layouts show until the tab has its list
        TestHost.waitFor(() -> list(centre) != null
                && (error(centre).getVisibility() == View.VISIBLE) != list(centre).isShown()
                && (!list(centre).isShown() || list(centre).getAdapter() != null));
        // The wait settles once exactly one of the error layout and the list shows (the != acts as
        // an exclusive or) and a shown list has its adapter, so this count comes from a finished
        // tab.
        return list(centre).isShown() ? list(centre).getAdapter().getItemCount() : 0;
    }

    static View error(TimeLineActivityForFragment_M centre) {
        // Unlike list, this assumes the tab fragment and its view already exist.
        return centre.getSupportFragmentManager().findFragmentById(R.id.dynamic_fragment_frame_layout).getView()
                .findViewById(R.id.layoutError);
    }

    static RecyclerView list(TimeLineActivityForFragment_M centre) {
        Fragment tab = centre.getSupportFragmentManager().findFragmentById(R.id.dynamic_fragment_frame_layout);
        // Returns null while no fragment is in the frame or its view is not yet created, which
        // lets rows keep polling instead of failing.
        return tab == null || tab.getView() == null ? null : tab.getView().findViewById(R.id.listView_user);
    }

    @Test
    public void allCamerasEventsByTabThenBadgeCleared() throws Exception {
        EventsHost.signedIn();
        String front = TestHost.addCamera("Front", "door4321");
        EventsHost.upload(front, "snapshot", EventsHost.at(0, 8, 0), "Motion at the front");
        // one camera's timeline seen first: the centre still shows every camera
        EventsHost.timeline(front, "Front").backButton.performClick();
        String back = TestHost.addCamera("Back", "door4321");
        EventsHost.upload(back, "recording", EventsHost.at(0, 9, 0), "Clip at the back");
        EventsHost.upload(back, "message", EventsHost.at(-1, 10, 0), "Gate left open");
        EventsHost.upload(back, "doorbell", EventsHost.at(-1, 7, 0), "Someone at the gate");
        // Three days back lies outside the default range, so this event counts in neither the
        // badge nor the lists.
        EventsHost.upload(front, "snapshot", EventsHost.at(-3, 8, 0), "Older than the default range");
        ActivityMyCameraLandingPage landing = EventsHost.landing(2);
        // The badge counts the four events of today and yesterday over both cameras, written with
        // two digits.
        assertEquals("04", landing.badgeNotificationView.getText().toString());

        landing.findViewById(R.id.bt_notification).performClick();
        Intent started = shadowOf(landing).getNextStartedActivityForResult().intent;
        assertEquals(TimeLineActivityForFragment_M.class.getName(), started.getComponent().getClassName());
        assertEquals("2", GlobalData.CurrentType);
        // The recorded intent is fed to a fresh controller, since Robolectric records started
        // activities without creating them.
        ActivityController<TimeLineActivityForFragment_M> controller =
                Robolectric.buildActivity(TimeLineActivityForFragment_M.class, started).setup();
        TimeLineActivityForFragment_M centre = controller.get();

        // yesterday and today, every camera; the doorbell press is a snapshot
        assertEquals(4, rows(centre));
        // The Snapshot tab keeps two rows: the front camera's motion today and the back camera's
        // doorbell press yesterday.
        centre.snapshotButton.performClick();
        assertEquals(2, rows(centre));
        // Rows run newest first, so index 0 of the motion list is today's front-camera event and
        // index 1 is the doorbell press.
        assertEquals("Front", GlobalData.mItemList_motion.get(0).getDevice_name());
        // the doorbell press's row shows its picture and opens it
        list(centre).scrollToPosition(1);
        TestHost.idle();
        // The view holder exists only after the scroll and an idle turn have laid the row out.
        View ring = list(centre).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Snapshot", ((TextView) ring.findViewById(R.id.device_name)).getText().toString());
        // The picture loads in the background, so the image view is polled until it holds a
        // drawable.
        EventsHost.waitPolling(() -> ((ImageView) ring.findViewById(R.id.camera_photo)).getDrawable() != null);
        Intent viewer = EventsHost.tap(list(centre), 1);
        assertEquals(TouchImageSingle.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the tapped position, 1, and its URL must be that row's file URL.
        assertEquals(1, viewer.getIntExtra("position", -1));
        assertEquals("Someone at the gate", GlobalData.mItemList_motion.get(1).getMessage());
        assertEquals(GlobalData.mItemList_motion.get(1).getFile_url(), viewer.getStringExtra("url"));
        centre.messageButton.performClick();
        // The Message tab keeps only yesterday's 'Gate left open'.
        assertEquals(1, rows(centre));
        assertEquals("Gate left open", GlobalData.mItemList_message.get(0).getMessage());
        centre.recordingButton.performClick();
        // The Recording tab keeps only today's clip from the back camera, which opens in the
        // player at position 0.
        assertEquals(1, rows(centre));
        Intent player = EventsHost.tap(list(centre), 0);
        assertEquals(StockVideoActivity_M.class.getName(), player.getComponent().getClassName());
        assertEquals(0, player.getIntExtra("position", -1));

        // back: the lists are let go and the camera list reloads, the events now seen
        centre.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(centre).getResultCode());
        // Leaving the centre empties GlobalData.mItemList.
        assertEquals(0, GlobalData.mItemList.size());
        // The two activities were built separately, so the test hands the centre's result to the
        // landing page itself before waiting on the badge.
        shadowOf(landing).receiveResult(started, Activity.RESULT_OK, shadowOf(centre).getResultIntent());
        TestHost.waitFor(() -> landing.badgeNotificationView.getVisibility() == View.GONE);
    }

    @Test
    public void emptyTimeWindowAndEmptyCameraList() throws Exception {
        EventsHost.signedIn();
        ActivityMyCameraLandingPage empty = Robolectric.buildActivity(ActivityMyCameraLandingPage.class).setup().get();
        // With no cameras, the landing page shows the fragment tagged my_empty_devices; waiting
        // for it means the camera list has answered before the button is pressed.
        TestHost.waitFor(() -> empty.getSupportFragmentManager().findFragmentByTag("my_empty_devices") != null);
        empty.findViewById(R.id.bt_notification).performClick();
        assertEquals("Empty camera list", ShadowToast.getTextOfLatestToast());
        // With an empty camera list, the button stops at the toast and no activity is started.
        assertNull(shadowOf(empty).getNextStartedActivity());

        String front = TestHost.addCamera("Front", "door4321");
        EventsHost.upload(front, "snapshot", EventsHost.at(0, 8, 0), "Motion at the front");
        EventsHost.upload(front, "message", EventsHost.at(0, 20, 0), "Evening message");
        ActivityMyCameraLandingPage landing = EventsHost.landing(1);
        landing.findViewById(R.id.bt_notification).performClick();
        ActivityController<TimeLineActivityForFragment_M> controller = Robolectric.buildActivity(
                TimeLineActivityForFragment_M.class, shadowOf(landing).getNextStartedActivity()).setup();
        TimeLineActivityForFragment_M centre = controller.get();
        // Both of today's events, at 08:00 and 20:00, show before any window is set.
        assertEquals(2, rows(centre));

        // a window between the events (11:00 AM - 12:00 PM) keeps none of them
        centre.findViewById(R.id.im_dt_from).performClick();
        Fragment all = centre.getSupportFragmentManager().findFragmentById(R.id.dynamic_fragment_frame_layout);
        View dialog = ((TabAllType_M) all).dialog_time_slot.getWindow().getDecorView();
        // Each layout is clicked before its picker is set, and the confirm button then applies the
        // window.
        dialog.findViewById(R.id.startTimeLayout).performClick();
        ((TimePicker) dialog.findViewById(R.id.startTimePicker)).setHour(11);
        ((TimePicker) dialog.findViewById(R.id.startTimePicker)).setMinute(0);
        dialog.findViewById(R.id.endTimeLayout).performClick();
        ((TimePicker) dialog.findViewById(R.id.endTimePicker)).setHour(12);
        ((TimePicker) dialog.findViewById(R.id.endTimePicker)).setMinute(0);
        ((Button) dialog.findViewById(R.id.bt_next_first)).performClick();
        // Neither 08:00 nor 20:00 falls within 11:00–12:00, so the tab switches to its error
        // layout.
        TestHost.waitFor(() -> error(centre).getVisibility() == View.VISIBLE);
        assertEquals("No data found", EventsHost.text(error(centre).findViewById(R.id.tvErrorData)));

        // a window from the event's own minute (08:00 AM) keeps it
        centre.findViewById(R.id.im_dt_from).performClick();
        View again = ((TabAllType_M) all).dialog_time_slot.getWindow().getDecorView();
        again.findViewById(R.id.startTimeLayout).performClick();
        ((TimePicker) again.findViewById(R.id.startTimePicker)).setHour(8);
        ((Button) again.findViewById(R.id.bt_next_first)).performClick();
        // Only the start hour is set this time; the single row shows that the 20:00 message stays
        // outside the window.
        TestHost.waitFor(() -> list(centre).isShown());
        assertEquals(1, rows(centre));
        // The controller takes the centre through pause, stop and destroy, so its lifecycle ends
        // inside the test.
        controller.pause().stop().destroy();
    }
}
