package psd.braccl.eyedoora.TimeLineUIFlow;

import static org.junit.Assert.assertEquals;

import android.view.View;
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

@RunWith(RobolectricTestRunner.class)
public class TimeLineNewTest {
    String uid;

    static int shown(TimeLineNew timeline) {
        return timeline.dataLayout.getVisibility() == View.VISIBLE ? timeline.rvEvents.getAdapter().getItemCount() : 0;
    }

    /** A tap on that day in the calendar panel; waits for the day's answer. */
    static void pickDay(final TimeLineNew timeline, int day) throws Exception {
        timeline.dateLayout.performClick();
        TestHost.idle();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, day);
        for (View v : EventsHost.find(timeline.calendarView, "DayView")) {
            java.lang.reflect.Method getDate = v.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            Calendar shown = ((com.prolificinteractive.materialcalendarview.CalendarDay) getDate.invoke(v)).getCalendar();
            if (v.isEnabled() && v.getVisibility() == View.VISIBLE && shown.get(Calendar.YEAR) == c.get(Calendar.YEAR)
                    && shown.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR)) {
                v.performClick();
                TestHost.waitFor(() -> timeline.progressBar.getVisibility() == View.GONE);
                return;
            }
        }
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
        TimeLineNew timeline = EventsHost.timeline(uid, "Porch");
        assertEquals(3, shown(timeline));
        assertEquals(timeline.startDate, timeline.dateText.getText().toString());

        // event type: Recording only
        timeline.eventTypeLayout.performClick();
        TestHost.idle();
        timeline.eventTypeRecycler.getChildAt(2).performClick();
        assertEquals("Recording", timeline.eventTypeText.getText().toString());
        assertEquals(1, shown(timeline));
        assertEquals("recording", GlobalData.mItemList_doorbell.get(0).getFile_type());

        // hours 10h - 15h, all events: the recording and the message
        timeline.eventTypeLayout.performClick();
        TestHost.idle();
        timeline.eventTypeRecycler.getChildAt(0).performClick();
        timeline.timeLayout.performClick();
        timeline.onValueChange(timeline.startPicker, 0, 10);
        timeline.onValueChange(timeline.endPicker, 24, 15);
        timeline.timeLayout.performClick();
        assertEquals("10h - 15h", timeline.timeText.getText().toString());
        assertEquals(2, shown(timeline));

        // yesterday, same hours: its snapshot
        pickDay(timeline, -1);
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

        // a day without events: the "no data" layout
        pickDay(timeline, -2);
        assertEquals(View.VISIBLE, timeline.errorLayout.getVisibility());
        assertEquals(0, shown(timeline));
    }
}
