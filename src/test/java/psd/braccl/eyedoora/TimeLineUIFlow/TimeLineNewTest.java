/*
 * Tests the single-camera timeline. setUp gives a new camera three events today (a 09:30 snapshot,
 * a 10:15 recording and a 14:00 message) and a snapshot at 11:00 yesterday. Each test then opens
 * the timeline and filters it by event type, hour range and day. shown counts rows only while the
 * data layout is visible, and pickDay returns only after the picked day's progress bar is gone, so
 * each count is read from a settled list.
 */
package psd.braccl.eyedoora.TimeLineUIFlow;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import psd.braccl.eyedoora.EventsHost;
import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.TestHost;
import psd.braccl.eyedoora.TouchImageSingle;

@RunWith(RobolectricTestRunner.class)
public class TimeLineNewTest {
    String uid;

    static int shown(TimeLineNew timeline) {
        // A hidden data layout counts as 0 rows, so the no-data state reads as an empty list.
        return timeline.dataLayout.getVisibility() == View.VISIBLE ? timeline.rvEvents.getAdapter().getItemCount() : 0;
    }

    /** A tap on that day in the calendar panel; waits for the day's answer. */
    static void pickDay(final TimeLineNew timeline, int day) throws Exception {
        timeline.dateLayout.performClick();
        TestHost.idle();
        Calendar c = Calendar.getInstance();
        // The day argument is an offset from today: -1 is yesterday, -2 the day before.
        c.add(Calendar.DAY_OF_MONTH, day);
        for (View v : EventsHost.find(timeline.calendarView, "DayView")) {
            // Each day view's date is read by reflection through its getDate method.
            java.lang.reflect.Method getDate = v.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            Calendar shown = ((com.prolificinteractive.materialcalendarview.CalendarDay) getDate.invoke(v)).getCalendar();
            // Matching year and day of year ignores the time of day; hidden or disabled day views
            // are skipped.
            if (v.isEnabled() && v.getVisibility() == View.VISIBLE && shown.get(Calendar.YEAR) == c.get(Calendar.YEAR)
                    && shown.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR)) {
                v.performClick();
                TestHost.waitFor(() -> timeline.progressBar.getVisibility() == View.GONE);
                return;
            }
        }
        // Reached when no visible, enabled view for that day exists in the panel.
        throw new AssertionError("no day " + day + " in the calendar");
    }

    @Before
    public void setUp() throws Exception {
        EventsHost.signedIn();
        uid = TestHost.addCamera("Porch", "door4321");
        EventsHost.upload(uid, "snapshot", EventsHost.at(0, 9, 30), "Motion at the porch");
        EventsHost.upload(uid, "recording", EventsHost.at(0, 10, 15), "Clip");
        EventsHost.upload(uid, "message", EventsHost.at(0, 14, 0), "Parcel left at the door");
        EventsHost.upload(uid, "snapshot", EventsHost.at(-1, 11, 0), "Motion yesterday");
    }

    @Test
    public void oneCameraTimelineByDayTypeAndHours() throws Exception {
        // A doorbell press at 12:00 makes four events today.
        EventsHost.upload(uid, "doorbell", EventsHost.at(0, 12, 0), "Someone at the door");
        TimeLineNew timeline = EventsHost.timeline(uid, "Porch");
        assertEquals(4, shown(timeline));
        // The date label starts on the timeline's start date.
        assertEquals(timeline.startDate, timeline.dateText.getText().toString());

        // event type: Recording only
        timeline.eventTypeLayout.performClick();
        TestHost.idle();
        // Child 2 of the event-type list is Recording, child 1 is Snapshot and child 0 is all
        // events, as the later clicks use them.
        timeline.eventTypeRecycler.getChildAt(2).performClick();
        assertEquals("Recording", timeline.eventTypeText.getText().toString());
        assertEquals(1, shown(timeline));
        // The Recording filter's rows sit in GlobalData.mItemList_doorbell.
        assertEquals("recording", GlobalData.mItemList_doorbell.get(0).getFile_type());

        // event type: Snapshot: the doorbell press's row, newest, shows its picture and opens it
        timeline.eventTypeLayout.performClick();
        TestHost.idle();
        timeline.eventTypeRecycler.getChildAt(1).performClick();
        // Snapshot keeps the 09:30 motion and the 12:00 doorbell press, with the newer press at
        // position 0.
        assertEquals(2, shown(timeline));
        TestHost.idle();
        View ring = timeline.rvEvents.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Snapshot", ((TextView) ring.findViewById(R.id.device_name)).getText().toString());
        // The picture loads in the background, so the row's image is polled until it holds a
        // drawable.
        EventsHost.waitPolling(() -> ((ImageView) ring.findViewById(R.id.camera_photo)).getDrawable() != null);
        Intent viewer = EventsHost.tap(timeline.rvEvents, 0);
        assertEquals(TouchImageSingle.class.getName(), viewer.getComponent().getClassName());
        assertEquals(0, viewer.getIntExtra("position", -1));
        assertEquals("Someone at the door", GlobalData.mItemList_motion.get(0).getMessage());
        assertEquals(GlobalData.mItemList_motion.get(0).getFile_url(), viewer.getStringExtra("url"));

        // hours 10h - 15h, all events: the recording, the doorbell press and the message
        timeline.eventTypeLayout.performClick();
        TestHost.idle();
        timeline.eventTypeRecycler.getChildAt(0).performClick();
        timeline.timeLayout.performClick();
        // The listener is called directly with old and new values, moving the start from 0 to 10
        // and the end from 24 to 15; the second click on the time layout applies them.
        timeline.onValueChange(timeline.startPicker, 0, 10);
        timeline.onValueChange(timeline.endPicker, 24, 15);
        timeline.timeLayout.performClick();
        assertEquals("10h - 15h", timeline.timeText.getText().toString());
        // Between 10h and 15h, the 10:15 recording, the 12:00 press and the 14:00 message remain,
        // while the 09:30 snapshot drops out.
        assertEquals(3, shown(timeline));

        // yesterday, same hours: its snapshot
        pickDay(timeline, -1);
        // Yesterday's 11:00 snapshot falls within the kept hours.
        assertEquals(1, shown(timeline));
        assertEquals("Motion yesterday", GlobalData.mItemList.get(0).getMessage());
    }

    @Test
    public void emptyHourRangeAndDayWithoutEvents() throws Exception {
        TimeLineNew timeline = EventsHost.timeline(uid, "Porch");

        // start hour not before the end hour: refused, the list stays
        timeline.timeLayout.performClick();
        timeline.onValueChange(timeline.startPicker, 0, 12);
        timeline.onValueChange(timeline.endPicker, 24, 12);
        timeline.timeLayout.performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals("Ending time must greater than start time.", message.getText().toString());
        assertEquals(3, shown(timeline));

        // the refused hours are not kept: yesterday shows its event
        pickDay(timeline, -1);
        assertEquals(1, shown(timeline));

        // a day without events: the "no data" layout
        pickDay(timeline, -2);
        assertEquals(View.VISIBLE, timeline.errorLayout.getVisibility());
        assertEquals(0, shown(timeline));
    }
}
