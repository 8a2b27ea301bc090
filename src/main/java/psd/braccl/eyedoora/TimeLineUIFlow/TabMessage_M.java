/*
 * Shows the message entries of a device timeline in a RecyclerView and lets the user narrow the
 * range with a date-and-time filter dialog. The data live in shared static lists on GlobalData.
 * initData either reuses the message list, replays a cached JSON response, or asks TimeLineRequest
 * for data. The reply reaches serverResponseListener, which caches the JSON and calls setData.
 * setData rebuilds every shared list and filters by the time window saved from the dialog's Next
 * button. onCreateView must run initView before onActivityCreated calls initData, because initData
 * binds the adapter to mUiRecyclerView.
 */
package psd.braccl.eyedoora.TimeLineUIFlow;

import app.helpers.AppHelpers;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import psd.braccl.eyedoora.Adapter.EventTimeLineAdapter;
import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Listener.OnListItemClickListener;
import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.Model.DeviceTimeLineModel;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Requests.Timeline.TimeLineRequest;
import psd.braccl.eyedoora.Temp.Values;
import psd.braccl.eyedoora.TouchImageSingle;
import psd.braccl.eyedoora.Utility.DateUtility;

/**
 * Serves as click listener for the host activity's buttons and as DatePickerDialog callback, and
 * keeps filter state in fields that the dialog's inner listeners read and write.
 */
public class TabMessage_M extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Rebuilt by initData and setData each time, always over GlobalData.mItemList_message, so the
     * list shows whatever that shared list holds.
     */
    public EventTimeLineAdapter eventAdapter;
    /**
     * Refreshed on every onScrolled call from the layout manager and used only inside that
     * listener.
     */
    public int visibleItemCount, totalItemCount, firstVisibleItem;
    /**
     * Starts true and is set to false by onScrolled once the last item becomes visible; no shown
     * code sets it back to true.
     */
    public boolean loading = true;
    public RecyclerView mUiRecyclerView;
    public TimeLineRequest timeLineRequest;
    /**
     * Dates as text, passed as the range to getTimeLineData; set by initView, the preset cases in
     * onClick, the Next button and onDateSet.
     */
    public String startDate, endDate;
    public TextView tvErrorData;
    /**
     * 0 means year, 1 month, 2 week and 3 day, matching the onClick cases; the default 3 agrees
     * with the one-day range initView sets up.
     */
    public int current_filter_position = 3;
    /**
     * Holds the dialog most recently built by FilterData; it stays null until the first FilterData
     * call, which is why every dismiss is guarded.
     */
    public AlertDialog dialog_time_slot;

    /**
     * Chooses whether onDateSet writes startDate or endDate.
     */
    public boolean isStartDatePick = false;
    /**
     * Either "start" or "end"; the calendar's date listener uses it to pick which GlobalData date
     * a tap replaces.
     */
    public String selectedDateField = "start";
    /**
     * Recorded as "start" or "end" by the time-row click handlers.
     */
    public String selectedTimeField;

    /**
     * AM_PM value from Calendar, where 0 is AM and 1 is PM.
     */
    public int startAmPm = 0;
    public int startHour12 = 0;
    /**
     * The 24-hour fields mirror the pickers and the textStart and textEnd labels; the 12-hour
     * fields hold the converted values used for display text.
     */
    public int startHour24 = 0;
    public int startMinute = 0;
    public int startMinuteOfHour = 0;
    public int endHour12;
    public int endMinute;
    public int endHour24 = 0;
    public int endMinuteOfHour = 0;
    /**
     * Labels in the form hour, colon, minute, space, AM or PM, built in onCreateView and in the
     * picker listeners.
     */
    public String startTimeText = "", endTimeText = "";


    /**
     * Assigned each time FilterData builds a dialog, so it always refers to the newest dialog's
     * calendar.
     */
    public MaterialCalendarView calendarView;

    /**
     * Exactly one of these is visible at a time, chosen by afterDataFoundLayoutChange.
     */
    public LinearLayout layoutData, layoutError;
    public TextView dateView;


    /**
     * Inflates the layout, binds the views, wires the activity's buttons, gives the shared dates a
     * default, and seeds the time fields from the current clock.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_recording, container,
                false);
        initView(view);

        // Both image views are looked up on the host activity rather than on this fragment's view,
        // so they must exist in the activity's layout or the next lines throw.
        ImageView im_dt_from = (ImageView) getActivity().findViewById(R.id.im_dt_from);
        ImageView im_back = (ImageView) getActivity().findViewById(R.id.im_back);

        im_dt_from.setOnClickListener(this);
        im_back.setOnClickListener(this);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // An empty string means no date has been chosen yet; today's date is stored so the
        // dialog's text and the calendar's parse always have a value.
        if (GlobalData.StartDate.equals("")) {
            String date = format.format(new Date());
            GlobalData.StartDate = date;
        }

        if (GlobalData.EndDate.equals("")) {
            String date = format.format(new Date());
            GlobalData.EndDate = date;
        }

        Calendar cal = Calendar.getInstance();
        // Calendar.HOUR runs from 0 to 11; HOUR_OF_DAY, used for the 24-hour fields, runs from 0
        // to 23.
        startHour12 = cal.get(Calendar.HOUR);
        startMinute = cal.get(Calendar.MINUTE);
        startAmPm = cal.get(Calendar.AM_PM);


        startHour24 = cal.get(Calendar.HOUR_OF_DAY);
        startMinuteOfHour = cal.get(Calendar.MINUTE);


        // End time starts equal to the start time, so the first window is the current minute on
        // both sides.
        endHour24 = cal.get(Calendar.HOUR_OF_DAY);
        endMinuteOfHour = cal.get(Calendar.MINUTE);

        // HOUR is 0 at both midnight and noon, so it becomes 12; with HOUR in 0 to 11, the other
        // branches never change the value.
        if (startHour12 == 0) {
            startHour12 += 12;
        } else if (startHour12 == 12) ;
        else if (startHour12 > 12) startHour12 -= 12;


        // Hours under 10 go through AppHelpers.concatInt with "0" to form the hour text; the next
        // line parses it back, so startHour12 stays numeric.
        String start_hour = String.valueOf(startHour12 < 10 ? AppHelpers.concatInt("0", startHour12) : startHour12);


        startHour12 = Integer.parseInt(start_hour);


        // end_hour holds the minute text, built the same way as the hour text above.
        String end_hour = String.valueOf(startMinute < 10 ? AppHelpers.concatInt("0", startMinute) : startMinute);


        startMinute = Integer.parseInt(end_hour);

        // Both labels get the same time. For example, at 3:05 PM, HOUR gives 3 and AM_PM gives 1,
        // so the PM branch builds both labels from the hour text 3 and the minute text 05.
        if (startAmPm == 0) {
            startTimeText = start_hour + ":" + end_hour + " AM";
            endTimeText = start_hour + ":" + end_hour + " AM";


        } else if (startAmPm == 1) {

            startTimeText = start_hour + ":" + end_hour + " PM";
            endTimeText = start_hour + ":" + end_hour + " PM";


        }


        return view;
    }

    /**
     * Binds views, sets a default range of offsets -1 and 0 days through DateUtility, and installs
     * the scroll listener that keeps the date header in step with the list.
     */
    private void initView(View view) {
        layoutData = (LinearLayout) view.findViewById(R.id.layoutData);
        layoutError = (LinearLayout) view.findViewById(R.id.layoutError);
        tvErrorData = (TextView) view.findViewById(R.id.tvErrorData);
        dateView = (TextView) view.findViewById(R.id.tx_date);
        startDate = DateUtility.getCalculatedDate("yyyy-MM-dd", -1);
        endDate = DateUtility.getCalculatedDate("yyyy-MM-dd", 0);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mUiRecyclerView = (RecyclerView) view.findViewById(R.id.listView_user);

        // Without a timeline id there is nothing to show, so the activity is finished and the
        // method returns before the layout manager and scroll listener are attached.
        if (GlobalData.CurrentTimeLineUID == null) {
            getActivity().finish();
            return;
        }
        mUiRecyclerView.setLayoutManager(linearLayoutManager);
        // Updates the date header to the cat_date of the message at the top of the list as the
        // user scrolls.
        mUiRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            //Variable to store visible position, previously
            int previousFirstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                visibleItemCount = linearLayoutManager.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                String msg = firstVisibleItem + " ";

                // Checks whether the visible rows reach the end of the adapter. For example, 5
                // visible rows starting at position 15 of 20 items gives 5 + 15 >= 20.
                if (loading) {
                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                        loading = false;

                    }
                }
                super.onScrolled(recyclerView, dx, dy);
                // no visible message item, so there is no date to show
                if (firstVisibleItem < 0 || firstVisibleItem >= GlobalData.mItemList_message.size()) {
                    previousFirstVisibleItem = firstVisibleItem;
                    return;
                }
                // Both directions set the same header text; only previousFirstVisibleItem tracking
                // differs by path.
                if (firstVisibleItem > previousFirstVisibleItem) {
                    dateView.setText(DateUtility.getFormatDateFromString(GlobalData.mItemList_message.get(firstVisibleItem).getCat_date()));


                } else {
                    dateView.setText(DateUtility.getFormatDateFromString(GlobalData.mItemList_message.get(firstVisibleItem).getCat_date()));
                }


                previousFirstVisibleItem = firstVisibleItem;
            }


        });
    }

    /**
     * Has three sources for data: the existing message list, the cached JSON through setData, or a
     * server request whose reply arrives in serverResponseListener.
     */
    private void initData() {
        try {
            timeLineRequest = new TimeLineRequest(getActivity(), serverResponseListener);
            // A non-empty shared message list, filled earlier by setData, is shown as is without
            // any request.
            if (GlobalData.mItemList_message.size() != 0) {
                afterDataFoundLayoutChange(true);
                eventAdapter = new EventTimeLineAdapter(GlobalData.mItemList_message, getActivity(), itemClickListener, "msg");
                mUiRecyclerView.setAdapter(eventAdapter);
                dateView.setText(DateUtility.getFormatDateFromString(GlobalData.mItemList_message.get(0).getCat_date()));

            } else {
                // A cached response is replayed through setData; only when none is cached is a
                // request sent for the current range and device ids.
                if (GlobalData.CurrentTimeLineJsonObject == null)
                    timeLineRequest.getTimeLineData(GlobalData.CurrentTimeLineUID, startDate, endDate, GlobalData.CurrentTimeCoreID, GlobalData.CurrentTimeNid, GlobalData.CurrentType, GlobalData.CurrentProduct_id);
                else
                    setData(GlobalData.CurrentTimeLineJsonObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
            afterDataFoundLayoutChange(false);
        }
    }

    @Override
    public void onClick(View v) {

        // Dispatches both the activity buttons wired in onCreateView and the preset range rows by
        // view id.
        switch (v.getId()) {

            case R.id.im_dt_from:

                // Opens a newly built filter dialog; the dialog's Next button sends the request.
                FilterData(current_filter_position);

                break;

            case R.id.im_back:
                // Empties the five shared lists so the next timeline screen does not start from
                // this one's data, then closes the activity.
                GlobalData.mItemList.clear();
                GlobalData.mItemList_motion.clear();
                GlobalData.mItemList_doorbell.clear();
                GlobalData.mItemList_video.clear();
                GlobalData.mItemList_message.clear();

                getActivity().finish();
                break;


            // The preset cases share a pattern: record the position here and in Values, set the
            // range by a day offset from today, request data, close the dialog, and set the text
            // the error layout shows if nothing comes back.
            case R.id.lin_year:
                current_filter_position = 0;
                Values.current_filter_position = 0;

                // An offset of -365 days; the month, week and day cases use -30, -7 and -1.
                startDate = DateUtility.getCalculatedDate("yyyy-MM-dd", -365);
                endDate = DateUtility.getCalculatedDate("yyyy-MM-dd", 0);
                // timeLineRequest is created in initData, so this case relies on initData having
                // run first.
                timeLineRequest.getTimeLineData(GlobalData.CurrentTimeLineUID, startDate, endDate, GlobalData.CurrentTimeCoreID, GlobalData.CurrentTimeNid, GlobalData.CurrentType, GlobalData.CurrentProduct_id);

                if (dialog_time_slot != null)
                    dialog_time_slot.dismiss();

                tvErrorData.setText("No data found \n for last year.");
                break;


            case R.id.lin_month:
                current_filter_position = 1;
                Values.current_filter_position = 1;

                startDate = DateUtility.getCalculatedDate("yyyy-MM-dd", -30);
                endDate = DateUtility.getCalculatedDate("yyyy-MM-dd", 0);
                timeLineRequest.getTimeLineData(GlobalData.CurrentTimeLineUID, startDate, endDate, GlobalData.CurrentTimeCoreID, GlobalData.CurrentTimeNid, GlobalData.CurrentType, GlobalData.CurrentProduct_id);

                if (dialog_time_slot != null)
                    dialog_time_slot.dismiss();

                tvErrorData.setText("No data found \n for last month.");

                break;


            case R.id.lin_week:
                current_filter_position = 2;
                Values.current_filter_position = 2;
                startDate = DateUtility.getCalculatedDate("yyyy-MM-dd", -7);
                endDate = DateUtility.getCalculatedDate("yyyy-MM-dd", 0);
                timeLineRequest.getTimeLineData(GlobalData.CurrentTimeLineUID, startDate, endDate, GlobalData.CurrentTimeCoreID, GlobalData.CurrentTimeNid, GlobalData.CurrentType, GlobalData.CurrentProduct_id);

                if (dialog_time_slot != null)
                    dialog_time_slot.dismiss();
                tvErrorData.setText("No data found \n for last week.");
                break;


            case R.id.lin_day:
                current_filter_position = 3;
                Values.current_filter_position = 3;

                startDate = DateUtility.getCalculatedDate("yyyy-MM-dd", -1);
                endDate = DateUtility.getCalculatedDate("yyyy-MM-dd", 0);
                timeLineRequest.getTimeLineData(GlobalData.CurrentTimeLineUID, startDate, endDate, GlobalData.CurrentTimeCoreID, GlobalData.CurrentTimeNid, GlobalData.CurrentType, GlobalData.CurrentProduct_id);

                if (dialog_time_slot != null)
                    dialog_time_slot.dismiss();
                tvErrorData.setText("No data found \n for last day.");

                break;


        }
    }


    /**
     * Function to show the filter view for start date and end date from where we will
     * pick up this detail
     * Here we will pickup the start and end date from the calendar view and the
     * start and end time from the time pickers
     */

    public void FilterData(int current_filter_position) {

        dialog_time_slot = new AlertDialog.Builder(getActivity(), R.style.DialogSlideAnim).create();
        LayoutInflater show = getActivity().getLayoutInflater();

        final View V = show.inflate(R.layout.dialog_filter_new, null);

        dialog_time_slot.setView(V);
        Window window = dialog_time_slot.getWindow();
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // shows.
        window.setBackgroundDrawable(new ColorDrawable(0));


        final TextView Date_text_from_text = (TextView) V.findViewById(R.id.startDate);
        final TextView Date_text_to_text = (TextView) V.findViewById(R.id.endDate);

        final TextView startDate_clickable = (TextView) V.findViewById(R.id.startText);
        final TextView endDate_clickable = (TextView) V.findViewById(R.id.endText);

        final LinearLayout startDateLayout = (LinearLayout) V.findViewById(R.id.startDateLayout);
        final LinearLayout endDateLayout = (LinearLayout) V.findViewById(R.id.endDateLayout);

        final TextView startTime = (TextView) V.findViewById(R.id.startTime);
        final TextView endTime = (TextView) V.findViewById(R.id.endTime);

        final TextView startTimeLabel = (TextView) V.findViewById(R.id.startTimeText);
        final TextView endTimeLabel = (TextView) V.findViewById(R.id.endTimeText);

        final LinearLayout startTimeLayout = (LinearLayout) V.findViewById(R.id.startTimeLayout);
        final LinearLayout endTimeLayout = (LinearLayout) V.findViewById(R.id.endTimeLayout);
        Button btnNext = (Button) V.findViewById(R.id.bt_next_first);
        final TextView startTime24Text = (TextView) V.findViewById(R.id.textStart);
        final TextView endTime24Text = (TextView) V.findViewById(R.id.textEnd);
        final TimePicker timePicker = (TimePicker) V.findViewById(R.id.startTimePicker);
        timePicker.setIs24HourView(false);
        final TimePicker timePickerEnd = (TimePicker) V.findViewById(R.id.endTimePicker);
        timePickerEnd.setIs24HourView(false);

        // GlobalData.StartDate and EndDate are always yyyy-MM-dd, set either by onCreateView or by
        // the calendar listener.
        Date_text_from_text.setText(GlobalData.StartDate);
        Date_text_to_text.setText(GlobalData.EndDate);
        startTime.setText(GlobalData.STARTTIMETX);
        endTime.setText(GlobalData.ENDTIMETX);


        // The hidden textStart and textEnd views hold 24-hour time without padding. For example,
        // startHour "9" and startMinute "5" give "9:5". They are the source for the pickers and
        // for the Next button.
        startTime24Text.setText(GlobalData.startHour + ":" + GlobalData.startMinute);
        endTime24Text.setText(GlobalData.endHour + ":" + GlobalData.endMinute);


        // GlobalData.startHour and startMinute must be integer text; this parse is outside any
        // try, so a bad value throws out of FilterData before the dialog is shown.
        String start_dateTime = startTime24Text.getText().toString();
        String[] start_date_split = start_dateTime.split(":");
        startHour24 = Integer.parseInt(start_date_split[0]);
        startMinuteOfHour = Integer.parseInt(start_date_split[1]);
        // TimePicker.setHour and setMinute exist from API 23; older releases use setCurrentHour
        // and setCurrentMinute.
        if (Build.VERSION.SDK_INT >= 23) {
            timePicker.setHour(startHour24);
            timePicker.setMinute(startMinuteOfHour);
        } else {
            timePicker.setCurrentHour(startHour24);
            timePicker.setCurrentMinute(startMinuteOfHour);
        }

        String end_dateTime = endTime24Text.getText().toString();
        String[] end_date_split = end_dateTime.split(":");
        endHour24 = Integer.parseInt(end_date_split[0]);
        endMinuteOfHour = Integer.parseInt(end_date_split[1]);
        if (Build.VERSION.SDK_INT >= 23) {
            timePickerEnd.setHour(endHour24);
            timePickerEnd.setMinute(endMinuteOfHour);
        } else {
            timePickerEnd.setCurrentHour(endHour24);
            timePickerEnd.setCurrentMinute(endMinuteOfHour);
        }


        // Keeps the 24-hour fields, the hidden 24-hour text and the visible 12-hour label in step
        // with the start picker.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker arg0, int hourOfDay, int minute) {

                if (startTime != null) {

                    startHour24 = hourOfDay;
                    startMinuteOfHour = minute;


                    // Hour 0 becomes 12 AM, 12 stays 12 PM, 13 to 23 lose 12 and read PM, and 1 to
                    // 11 read AM. For example, 14:05 gives hour 2 and " PM".
                    String amPm = " PM";
                    if (hourOfDay == 0) {
                        hourOfDay += 12;
                        amPm = " AM";

                    } else if (hourOfDay == 12) amPm = " PM";

                    else if (hourOfDay > 12) {
                        hourOfDay -= 12;
                        amPm = " PM";

                    } else {
                        amPm = " AM";

                    }


                    String starts_ho = hourOfDay < 10 ? AppHelpers.concatInt("0", hourOfDay) : hourOfDay + "";
                    String starts_min = minute < 10 ? AppHelpers.concatInt("0", minute) : minute + "";

                    startHour12 = Integer.parseInt(starts_ho);
                    Integer.parseInt(starts_min);

                    // Written unpadded, such as "14:5", which is the shape the Next button parses
                    // with the H:m pattern.
                    startTime24Text.setText(startHour24 + ":" + startMinuteOfHour);

                    // This text is stored as the start label when Next is pressed, so its shape
                    // stays hour, colon, minute, space, AM or PM.
                    startTimeText = starts_ho + ":" + starts_min + amPm;

                    startTime.setText(startTimeText);
                }

            }
        });

        // Mirrors the start listener for the end picker, writing the end fields, textEnd and the
        // end label.
        timePickerEnd.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker arg0, int hourOfDay, int minute) {

                if (endTime != null ) {

                    endHour24 = hourOfDay;
                    endMinuteOfHour = minute;

                    String amPm = " PM";

                    if (hourOfDay == 0) {
                        hourOfDay += 12;
                        amPm = " AM";

                    } else if (hourOfDay == 12) amPm = " PM";

                    else if (hourOfDay > 12) {
                        hourOfDay -= 12;
                        amPm = " PM";

                    } else {
                        amPm = " AM";

                    }

                    String starts_ho = hourOfDay < 10 ? AppHelpers.concatInt("0", hourOfDay) : hourOfDay + "";
                    String starts_min = minute < 10 ? AppHelpers.concatInt("0", minute) : minute + "";

                    // Stores the 12-hour end hour and minute, parsed back from their text.
                    endHour12 = Integer.parseInt(starts_ho);
                    endMinute = Integer.parseInt(starts_min);

                    // Like textStart, this text stays unpadded 24-hour time for the Next button's
                    // parse.
                    endTime24Text.setText(endHour24 + ":" + endMinuteOfHour);

                    endTimeText = starts_ho + ":" + starts_min + amPm;

                    endTime.setText(endTimeText);
                }

            }
        });


        // Shows only the start picker and reloads it from textStart, so the picker matches the
        // last accepted start time even after the end picker was used.
        startTimeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                timePicker.setVisibility(View.VISIBLE);
                timePickerEnd.setVisibility(View.GONE);

                String start_dateTime = startTime24Text.getText().toString();
                String[] start_date_split = start_dateTime.split(":");
                startHour24 = Integer.parseInt(start_date_split[0]);
                startMinuteOfHour = Integer.parseInt(start_date_split[1]);
                if (Build.VERSION.SDK_INT >= 23) {
                    timePicker.setHour(startHour24);
                    timePicker.setMinute(startMinuteOfHour);
                } else {
                    timePicker.setCurrentHour(startHour24);
                    timePicker.setCurrentMinute(startMinuteOfHour);
                }

                selectedTimeField = "start";
                // The chosen row's label turns blue and the other row's label is reset.
                startTimeLabel.setTextColor(getResources().getColor(R.color.text_blue));
                endTimeLabel.setTextColor(getResources().getColor(R.color.back_ios));
            }

        });


        // The end-time counterpart of the start row: shows only the end picker, reloads it from
        // textEnd and highlights the end label.
        endTimeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                timePicker.setVisibility(View.GONE);
                timePickerEnd.setVisibility(View.VISIBLE);

                String end_dateTime = endTime24Text.getText().toString();
                String[] end_date_split = end_dateTime.split(":");
                endHour24 = Integer.parseInt(end_date_split[0]);
                endMinuteOfHour = Integer.parseInt(end_date_split[1]);
                if (Build.VERSION.SDK_INT >= 23) {
                    timePickerEnd.setHour(endHour24);
                    timePickerEnd.setMinute(endMinuteOfHour);
                } else {
                    timePickerEnd.setCurrentHour(endHour24);
                    timePickerEnd.setCurrentMinute(endMinuteOfHour);
                }

                selectedTimeField = "end";
                endTimeLabel.setTextColor(getResources().getColor(R.color.text_blue));
                startTimeLabel.setTextColor(getResources().getColor(R.color.back_ios));
            }

        });


        calendarView = (MaterialCalendarView) V.findViewById(R.id.calendarView1);

        // Shows one week at a time, starts weeks on the locale's first day, and allows dates from
        // 1900 through 2045.
        calendarView.state().edit()
                .setFirstDayOfWeek(Calendar.getInstance().getFirstDayOfWeek())
                .setMinimumDate(CalendarDay.from(1900, 1, 1))
                .setMaximumDate(CalendarDay.from(2045, 12, 31))
                .setCalendarDisplayMode(CalendarMode.WEEKS)
                .commit();


        // If StartDate does not parse, the stack trace is printed and the calendar opens with no
        // selection.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");


        try {

            Date date = format.parse(GlobalData.StartDate);
            calendarView.clearSelection();
            calendarView.setDateSelected(date, true);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // selectedDateField is a field. It is reset to "start" here to match the calendar,
        // which always opens on StartDate.
        selectedDateField = "start";
        // Writes a tapped day to StartDate or EndDate in yyyy-MM-dd, based on selectedDateField,
        // and updates the matching label; nothing is sent until Next is pressed.
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                calendarView.setDateSelected(date.getDate(), true);
                if (selectedDateField.equals("start")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    GlobalData.StartDate = sdf.format(date.getDate());
                    Date_text_from_text.setText(GlobalData.StartDate);
                } else if (selectedDateField.equals("end")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    GlobalData.EndDate = sdf.format(date.getDate());
                    Date_text_to_text.setText(GlobalData.EndDate);
                }
            }
        });


        // Switches the calendar to edit the start date: reselects StartDate and moves the
        // highlight to the start row.
        startDateLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");


                try {

                    Date date = format.parse(GlobalData.StartDate);
                    calendarView.clearSelection();
                    calendarView.setDateSelected(date, true);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                selectedDateField = "start";
                startDate_clickable.setTextColor(getResources().getColor(R.color.text_blue));
                endDate_clickable.setTextColor(getResources().getColor(R.color.back_ios));
            }

        });

        // Same as the start row but for EndDate, so later taps replace the end date.
        endDateLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");


                try {

                    Date date = format.parse(GlobalData.EndDate);
                    calendarView.clearSelection();
                    calendarView.setDateSelected(date, true);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                selectedDateField = "end";
                endDate_clickable.setTextColor(getResources().getColor(R.color.text_blue));
                startDate_clickable.setTextColor(getResources().getColor(R.color.back_ios));
            }

        });

        // Saves the dialog's times and labels to GlobalData, turns them into comparable times for
        // setData, then requests data for the chosen dates.
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Any parse failure here is reported. GlobalData.startTimeC and endTimeC then
                // keep their earlier values, and no request is sent.
                try {

                    String start_dateTime = startTime24Text.getText().toString();
                    String[] start_date_split = start_dateTime.split(":");
                    startHour24 = Integer.parseInt(start_date_split[0]);
                    startMinuteOfHour = Integer.parseInt(start_date_split[1]);

                    // Saved unpadded so the next FilterData call rebuilds the same "H:m" text for
                    // the pickers.
                    GlobalData.startHour = String.valueOf(startHour24);
                    GlobalData.startMinute = String.valueOf(startMinuteOfHour);


                    String end_dateTime = endTime24Text.getText().toString();
                    String[] end_date_split = end_dateTime.split(":");
                    endHour24 = Integer.parseInt(end_date_split[0]);
                    endMinuteOfHour = Integer.parseInt(end_date_split[1]);
                    GlobalData.endHour = String.valueOf(endHour24);
                    GlobalData.endMinute = String.valueOf(endMinuteOfHour);

                    // The pattern is 24-hour without padding, matching the textStart and textEnd
                    // values. The Date carries only a time of day on the epoch day, so setData
                    // compares times and not dates.
                    SimpleDateFormat f24Hours = new SimpleDateFormat("H:m", Locale.ENGLISH);


                    String startTimeT = startTime.getText().toString();
                    String endTimeT = endTime.getText().toString();


                    // The visible 12-hour labels are kept so the next dialog shows them again.
                    GlobalData.STARTTIMETX = startTimeT;
                    GlobalData.ENDTIMETX = endTimeT;

                    GlobalData.startTimeC = f24Hours.parse(start_dateTime);
                    GlobalData.endTimeC = f24Hours.parse(end_dateTime);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Invalid time", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The range comes from the calendar choices in GlobalData; when the user never
                // tapped a day, both dates are the defaults set in onCreateView.
                startDate = GlobalData.StartDate;
                endDate = GlobalData.EndDate;
                // The reply goes to serverResponseListener and then setData, which keeps only
                // items whose taken_time falls in the saved window.
                timeLineRequest.getTimeLineData(GlobalData.CurrentTimeLineUID, startDate, endDate, GlobalData.CurrentTimeCoreID, GlobalData.CurrentTimeNid, GlobalData.CurrentType, GlobalData.CurrentProduct_id);
                if (dialog_time_slot != null)
                    dialog_time_slot.dismiss();
                // This text only shows if setData later finds no message items.
                tvErrorData.setText("No data found");
            }

        });


        dialog_time_slot.show();


    }

    /**
     * A null or empty message list shows the error layout. Any other exception is only logged,
     * and the layouts are left as they were.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This hint can arrive before onCreateView has bound the layouts; the resulting
        // NullPointerException is caught below and only logged.
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (GlobalData.mItemList_message == null || GlobalData.mItemList_message.isEmpty() || GlobalData.mItemList_message.get(0) == null) {
                afterDataFoundLayoutChange(false);

            } else {
                afterDataFoundLayoutChange(true);
                // The header shows the date of the first message item.
                dateView.setText(DateUtility.getFormatDateFromString(GlobalData.mItemList_message.get(0).getCat_date()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * It sets up the layout and to see where the data is coming or not
     *
     * @param isFound on it based if data is found on the currently selected
     */
    private void afterDataFoundLayoutChange(boolean isFound) {
        // Switches between the list and the error text; tvErrorData holds the message set by the
        // last request path.
        if (isFound) {
            layoutData.setVisibility(View.VISIBLE);
            layoutError.setVisibility(View.GONE);

        } else {
            layoutData.setVisibility(View.GONE);
            layoutError.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Runs after onCreateView, so the views and mUiRecyclerView that initData uses already exist.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Builds the chosen date with month and day left unpadded; monthOfYear is zero-based, so 1 is
     * added. For example, monthOfYear 2 and day 7 give month 3 and day 7.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
                          int dayOfMonth) {
        // isStartDatePick decides which of the two range fields receives the date.
        if (isStartDatePick) {
            String selectedDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
            startDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

        } else {
            String selectedDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
            endDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

        }

    }

    /**
     * Rebuilds every shared list from a response. The JSON holds a "data" array of days, each with
     * a "date" and an "item" array. Items are kept or dropped by the saved time window, split by
     * file_type, and bound to the list. A null object leaves everything unchanged.
     */
    public void setData(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {

                // All shared lists are emptied first, so every tab sees only this response's
                // items.
                GlobalData.PlayingList.clear();
                GlobalData.mItemList.clear();
                GlobalData.mItemList_motion.clear();
                GlobalData.mItemList_doorbell.clear();
                GlobalData.mItemList_video.clear();
                GlobalData.mItemList_message.clear();

                Gson gson = new Gson();

                JSONArray dataArray = jsonObject.getJSONArray("data");
                // Counts kept video items so each gets its order among the videos. For example,
                // kept items video, message, video get positions 0, -1 and 1.
                int counter = 0;
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject eachJsonObjet = dataArray.getJSONObject(i);
                    String dateToSet = eachJsonObjet.getString("date");
                    for (int j = 0; j < eachJsonObjet.getJSONArray("item").length(); j++) {
                        DeviceTimeLineModel deviceTimeLine;

                        // The time filter applies only after Next has set both bounds; until then
                        // every item is kept.
                        if (GlobalData.startTimeC != null && GlobalData.endTimeC != null) {
                            SimpleDateFormat f24Hour = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
                            // Each item's taken_time must parse as "hh:mm aa". A ParseException
                            // ends setData through the outer catch, which leaves the lists partly
                            // filled and rebinds the adapter over them.
                            Date mDate = f24Hour.parse(eachJsonObjet.getJSONArray("item").getJSONObject(j).getString("taken_time"));

                            // Both comparisons are inclusive, so an item taken exactly at the start
                            // or end time is kept. For example, with a 09:00 AM to 05:00 PM
                            // window, an item at 09:00 AM is kept.
                            if (!mDate.before(GlobalData.startTimeC) && !mDate.after(GlobalData.endTimeC)) {
                                // Each kept item takes its day's date as cat_date, which the date
                                // header shows.
                                deviceTimeLine = gson.fromJson(eachJsonObjet.getJSONArray("item").getJSONObject(j).toString(), DeviceTimeLineModel.class);
                                deviceTimeLine.setCat_date(dateToSet);
                                // getString throws when an item has no "timestamp", which also
                                // ends parsing through the outer catch.
                                String timestampMessage = "gffighiugfh inside:" + eachJsonObjet.getJSONArray("item").getJSONObject(j).getString("timestamp");
                                if (deviceTimeLine.getFile_type().equals("video")) {
                                    deviceTimeLine.setVideo_position(counter);
                                    counter += 1;
                                } else {
                                    deviceTimeLine.setVideo_position(-1);
                                }

                                GlobalData.mItemList.add(deviceTimeLine);
                            }
                        } else {
                            // Same handling as the filtered branch, applied to every item.
                            deviceTimeLine = gson.fromJson(eachJsonObjet.getJSONArray("item").getJSONObject(j).toString(), DeviceTimeLineModel.class);
                            deviceTimeLine.setCat_date(dateToSet);
                            String timestampMessage = "gffighiugfh: " + eachJsonObjet.getJSONArray("item").getJSONObject(j).getString("timestamp");
                            if (deviceTimeLine.getFile_type().equals("video")) {
                                deviceTimeLine.setVideo_position(counter);
                                counter += 1;
                            } else {
                                deviceTimeLine.setVideo_position(-1);
                            }
                            GlobalData.mItemList.add(deviceTimeLine);
                        }
                    }
                }
                // Only items whose file_type is "message" go to the list this fragment shows, in
                // response order.
                for (int i = 0; i < GlobalData.mItemList.size(); i++) {
                    if (GlobalData.mItemList.get(i).getFile_type().equals("message")) {
                        GlobalData.mItemList_message.add(GlobalData.mItemList.get(i));
                    }
                }

                // The adapter is bound here, before the motion and doorbell lists are filled, so a
                // failure in those later loops still leaves the messages shown.
                eventAdapter = new EventTimeLineAdapter(GlobalData.mItemList_message, getActivity(), itemClickListener, "msg");
                mUiRecyclerView.setAdapter(eventAdapter);


                // An empty result clears the cached JSON, so the next initData sends a new request
                // instead of replaying it.
                if (GlobalData.mItemList.size() == 0)
                    GlobalData.CurrentTimeLineJsonObject = null;

                for (int i = 0; i < GlobalData.mItemList.size(); i++) {
                    // The motion list takes "motion" and "dorebell" items; the next loop puts
                    // "recording" items in mItemList_doorbell.
                    if (GlobalData.mItemList.get(i).getFile_type().equals("motion") || GlobalData.mItemList.get(i).getFile_type().equals("dorebell")) {
                        GlobalData.mItemList_motion.add(GlobalData.mItemList.get(i));
                    }
                }

                for (int i = 0; i < GlobalData.mItemList.size(); i++) {
                    if (GlobalData.mItemList.get(i).getFile_type().equals("recording")) {
                        GlobalData.mItemList_doorbell.add(GlobalData.mItemList.get(i));
                    }
                }

                // Picks the layout and header from the message list; an empty list clears the
                // header and shows the error text.
                try {
                    if (GlobalData.mItemList_message != null) {
                        if (GlobalData.mItemList_message.size() != 0) {
                            String dateMessage = "ON Date " + GlobalData.mItemList_message.get(0).getCat_date();

                            dateView.setText("");
                            dateView.setText(DateUtility.getFormatDateFromString(GlobalData.mItemList_message.get(0).getCat_date()));
                            afterDataFoundLayoutChange(true);

                        } else {
                            afterDataFoundLayoutChange(false);
                            dateView.setText("");
                        }
                    } else {
                        afterDataFoundLayoutChange(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
                eventAdapter = new EventTimeLineAdapter(GlobalData.mItemList_message, getActivity(), itemClickListener, "msg");
                mUiRecyclerView.setAdapter(eventAdapter);
                afterDataFoundLayoutChange(GlobalData.mItemList_message.size() != 0);
            }
        }
    }

    /**
     * Handles row taps by type: "text" does nothing, "video" shows a notice, and "picture" opens
     * TouchImageSingle.
     */
    public OnListItemClickListener itemClickListener = new OnListItemClickListener() {
        @Override
        public void onCameraListItemClickListener(int position, int productID, String type) {


            switch (type) {
                case "text":
                    break;

                case "video":

                    Toast.makeText(getActivity(), "Coming soon", Toast.LENGTH_SHORT).show();
                    break;


                case "picture":

                    Intent intent = new Intent(getActivity(), TouchImageSingle.class);
                    // The image URL and position are read from GlobalData.mItemList by the tapped
                    // position, and Values.mTimeLineItemList is pointed at the video list before
                    // the activity starts.
                    intent.putExtra("url", GlobalData.mItemList.get(position).getThumb_url());
                    intent.putExtra("position", position);
                    Values.mTimeLineItemList = GlobalData.mItemList_video;
                    startActivity(intent);

                    break;


            }
            AppHelpers.concatInt(" ", position);
        }
    };

    /**
     * Receives TimeLineRequest results for every request this fragment sends.
     */
    public serverResponse serverResponseListener = new serverResponse() {
        @Override
        public void onLoading(boolean isLoading) {

        }

        @Override
        public void onSuccessOfServer(JSONObject jsonObject, boolean isSuccess, String reason) {
            // A successful reply is cached so initData can replay it; a failed one clears the
            // cache. setData runs either way and does nothing when the object is null.
            if (isSuccess) {
                GlobalData.CurrentTimeLineJsonObject = jsonObject;
            } else {
                GlobalData.CurrentTimeLineJsonObject = null;
            }
            setData(jsonObject);

        }
    };
}
