/*
 * Shows a device's snapshot events (items typed "motion" or "dorebell") as a scrolling timeline,
 * with a filter dialog for the date and time window. Data arrives by one of three routes: the list
 * already held in GlobalData.mItemList_motion, the cached GlobalData.CurrentTimeLineJsonObject, or
 * a TimeLineRequest whose reply reaches serverResponseListener and then setData. setData splits
 * the reply into the static GlobalData lists, drops items outside the optional time window in
 * GlobalData.startTimeC/endTimeC, and binds the motion list to the RecyclerView. Views are bound
 * in onCreateView through initView, which must come before initData in onActivityCreated. Both use
 * those views.
 */
package psd.braccl.eyedoora.TimeLineUIFlow;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Handles clicks on the host activity's back and filter icons and on the lin_year, lin_month,
 * lin_week and lin_day rows. It also receives date picker callbacks, which rewrite queryStartDate
 * or queryEndDate.
 */
public class TabSnapshot extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    public RecyclerView mUiRecyclerView;
    /**
     * These are refreshed on every scroll event. firstVisibleItem picks the entry whose category
     * date is shown in dateText.
     */
    public int  visibleItemCount, totalItemCount, firstVisibleItem;
    public EventTimeLineAdapter eventAdapter;
    public TimeLineRequest timeLineRequest;
    /**
     * A "yyyy-MM-dd" string passed to getTimeLineData as the lower bound. initView sets it to the
     * -1 offset, the same value the lin_day filter uses.
     */
    public String queryStartDate;
    public String queryEndDate;
    /**
     * Starts true and is cleared by the scroll listener once the last item is on screen. Nothing
     * in this class sets it back to true.
     */
    public boolean loading = true;
    public LinearLayout layoutData, layoutError;
    public TextView tvErrorData;
    //filter parameter
    public AlertDialog dialog_time_slot;
    /**
     * The quick-filter choice: 0 is year, 1 is month, 2 is week and 3 is day, as assigned in
     * onClick. The default of 3 matches the day range that initView sets.
     */
    public int current_filter_position = 3;
    public TextView dateText;
    public boolean pickingStartDate = false;
    /**
     * Either "start" or "end". It decides which of GlobalData.StartDate and GlobalData.EndDate a
     * calendar tap overwrites.
     */
    public String selectedDateField = "start";
    public String selectedTimeField;
    public MaterialCalendarView calendarView;
    public String startTimeLabel = "";
    public String endTimeLabel = "";
    /**
     * Copied from Calendar.AM_PM, where 0 means AM and 1 means PM. onCreateView uses it to pick
     * the label suffix.
     */
    public int amPmIndicator = 0;
    /**
     * The 12-hour display values. startHour, startMinute, endHour and endMinute below hold the
     * 24-hour values that are parsed out of the dialog's textStart and textEnd.
     */
    public int startHour12 = 0;
    public int startMinuteDisplay = 0;
    public int endHour12;
    public int endMinuteDisplay;
    public int startHour = 0;
    public int startMinute = 0;
    public int endHour = 0;
    public int endMinute = 0;

    //initData
    private void initData() {
        // Creates the request object first, because both the fetch branch below and the filter
        // actions depend on it. It then fills the list without a network call when it can: the
        // existing motion list is shown directly, then the cached JSON is tried, and only when
        // neither exists is a fetch issued for the current query range.
        timeLineRequest = new TimeLineRequest(getActivity(), serverResponseListener);

        // A non-empty shared list means an earlier setData call already split a response. The tab
        // reuses that list and sets the date header from the first entry.
        if (GlobalData.mItemList_motion.size() != 0) {
            afterDataFoundLayoutChange( true);
            eventAdapter = new EventTimeLineAdapter(GlobalData.mItemList_motion, getActivity(), itemClickListener, "Snapshot");
            mUiRecyclerView.setAdapter(eventAdapter);
            dateText.setText(DateUtility.getFormatDateFromString(GlobalData.mItemList_motion.get(0).getCat_date()));
        } else {
            // CurrentTimeLineJsonObject is set only when a server reply carried data. setData
            // clears it again whenever the parsed list comes out empty.
            if (GlobalData.CurrentTimeLineJsonObject == null) {
                timeLineRequest.getTimeLineData(GlobalData.CurrentTimeLineUID, queryStartDate, queryEndDate, GlobalData.CurrentTimeCoreID, GlobalData.CurrentTimeNid, GlobalData.CurrentType, GlobalData.CurrentProduct_id);
            } else {
                setData(GlobalData.CurrentTimeLineJsonObject);
            }
        }


    }

    //initView
    private void initView(View view) {
        // Binds the data and error panels plus the date header, which setData and
        // afterDataFoundLayoutChange later toggle and fill.
        layoutData = (LinearLayout) view.findViewById(R.id.layoutData);
        layoutError = (LinearLayout) view.findViewById(R.id.layoutError);
        tvErrorData = (TextView) view.findViewById(R.id.tvErrorData);
        dateText = view.findViewById(R.id.tx_date);
        // The default range runs from offset -1 to offset 0. initData uses it when it has to
        // fetch.
        queryStartDate = DateUtility.getCalculatedDate("yyyy-MM-dd", -1);
        queryEndDate = DateUtility.getCalculatedDate("yyyy-MM-dd", 0);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mUiRecyclerView = (RecyclerView) view.findViewById(R.id.listView_user);
        // With no timeline UID set, the host activity is finished. The method returns before the
        // layout manager and scroll listener are attached.
        if (GlobalData.CurrentTimeLineUID == null) {
            getActivity().finish();
            return;
        }
        mUiRecyclerView.setLayoutManager(layoutManager);
        // On each scroll the listener updates the visible counts, clears the loading flag at the
        // end of the list, and sets the date header to the category date of the top visible row.
        RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
            // Read once, when the listener is built, before any adapter is set. After that it
            // tracks the previous scroll's top row.
            private int previousFirstVisible = layoutManager.findFirstVisibleItemPosition();

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                if (loading) {
                    // Example: 5 rows visible from position 4 with 9 items in total gives 4 + 5 =
                    // 9 >= 9, so loading becomes false.
                    if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                        loading = false;
                    }
                }

                super.onScrolled(recyclerView, dx, dy);

                int firstVisibleCurrent = firstVisibleItem;
                int firstVisibleNext = previousFirstVisible;

                // findFirstVisibleItemPosition returns -1 when nothing is laid out, and the shared
                // list may have been cleared by another path. This bounds check keeps get() within
                // range.
                if (firstVisibleItem >= 0 && firstVisibleItem < GlobalData.mItemList_motion.size()) {
                    dateText.setText(DateUtility.getFormatDateFromString(GlobalData.mItemList_motion.get(firstVisibleItem).getCat_date()));
                }

                previousFirstVisible = firstVisibleItem;

            }
        };
        mUiRecyclerView.addOnScrollListener(mOnScrollListener);

    }

    //shows the date and time filter popup
    public void FilterData(final int indexPosition) {
        // A new dialog is built on every call. Its widgets are seeded from GlobalData. The
        // listeners below keep the time labels and the start/end fields up to date, and only the
        // Next button commits the times and sends a new request. Calendar taps, however, write
        // GlobalData dates immediately.
        dialog_time_slot = new AlertDialog.Builder(getActivity(), R.style.DialogSlideAnim).create();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_filter_new, null);
        dialog_time_slot.setView(dialogLayout);
        // A transparent window background lets the inflated layout's own background and shape show
        // through.
        dialog_time_slot.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        final TextView startDate = (TextView) dialogLayout.findViewById(R.id.startDate);
        final TextView endDate = (TextView) dialogLayout.findViewById(R.id.endDate);
        final  TextView startText = (TextView) dialogLayout.findViewById(R.id.startText);
        final  TextView endText = (TextView) dialogLayout.findViewById(R.id.endText);
        final LinearLayout startDateLayout = (LinearLayout) dialogLayout.findViewById(R.id.startDateLayout);
        final LinearLayout endDateLayout = (LinearLayout) dialogLayout.findViewById(R.id.endDateLayout);
        final TextView startTime = (TextView) dialogLayout.findViewById(R.id.startTime);
        final TextView endTime = (TextView) dialogLayout.findViewById(R.id.endTime);
        final TextView startTimeText = (TextView) dialogLayout.findViewById(R.id.startTimeText);
        final TextView endTimeText = (TextView) dialogLayout.findViewById(R.id.endTimeText);
        final LinearLayout startTimeLayout = (LinearLayout) dialogLayout.findViewById(R.id.startTimeLayout);
        final LinearLayout endTimeLayout = (LinearLayout) dialogLayout.findViewById(R.id.endTimeLayout);
        Button buttonNext = (Button) dialogLayout.findViewById(R.id.bt_next_first);

        final TextView textStart = dialogLayout.findViewById(R.id.textStart);
        final TextView textEnd = dialogLayout.findViewById(R.id.textEnd);

        final TimePicker startTimePicker = (TimePicker) dialogLayout.findViewById(R.id.startTimePicker);
        startTimePicker.setIs24HourView(false);

        final TimePicker endTimePicker = (TimePicker) dialogLayout.findViewById(R.id.endTimePicker);
        endTimePicker.setIs24HourView(false);

        // Both are "yyyy-MM-dd" strings. onCreateView fills them with today when they are empty.
        startDate.setText(GlobalData.StartDate);
        endDate.setText(GlobalData.EndDate);

        startTime.setText(GlobalData.STARTTIMETX);
        endTime.setText(GlobalData.ENDTIMETX);


        // textStart and textEnd hold 24-hour "H:M" text with no zero padding, for example "9:5".
        // They are the values the pickers and the Next button parse back into integers.
        textStart.setText(GlobalData.startHour + ":" +GlobalData.startMinute);
        textEnd.setText(GlobalData.endHour + ":" +GlobalData.endMinute);
        // If either part is not a number, Integer.parseInt throws NumberFormatException out of
        // this method before the dialog is shown.
        String[] textSt = textStart.getText().toString().split(":");
        startHour = Integer.parseInt(textSt[0]);
        startMinute = Integer.parseInt(textSt[1]);

        // setHour and setMinute exist only from API 23. Older devices use the deprecated
        // setCurrentHour and setCurrentMinute, which take the same 24-hour values.
        if (Build.VERSION.SDK_INT >= 23) {
            startTimePicker.setHour(startHour);
            startTimePicker.setMinute(startMinute);
        }
        else{
            startTimePicker.setCurrentHour(startHour);
            startTimePicker.setCurrentMinute(startMinute);
        }

        String[] textEn = textEnd.getText().toString().split(":");
        endHour = Integer.parseInt(textEn[0]);
        endMinute = Integer.parseInt(textEn[1]);

        if (Build.VERSION.SDK_INT >= 23) {
            endTimePicker.setHour(endHour);
            endTimePicker.setMinute(endMinute);
        }
        else{
            endTimePicker.setCurrentHour(endHour);
            endTimePicker.setCurrentMinute(endMinute);
        }

        // Each picker change stores the 24-hour values and rewrites both the hidden 24-hour text
        // and the visible 12-hour label.
        startTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                if (startTime != null)
                {
                    // Save the current selected time
                    startHour = hourOfDay;
                    startMinute = minute;
                    // Update the display time
                    String am_pm = "";

                    // Get current hour and minute value
                    int hour = hourOfDay;

                    //am pm switch
                    if (hour == 0) {
                        hour = hour +12;
                        am_pm = "AM";
                    }
                    else if ( hour == 12) {
                        am_pm = "PM";
                    }
                    else if (hour > 12)  //for the case 13 to 23
                    {
                        hour = hour - 12;
                        am_pm = "PM";
                    }
                    else
                    {
                        am_pm = "AM";
                    }


                    //Create formatted time String
                    String h_string = ((hour < 10) ? "0" + hour : Integer.valueOf(hour)).toString();
                    String m_string = ((minute < 10) ? "0" + minute : Integer.valueOf(minute)).toString();

                    //display text formate h m am pm
                    startHour12 = Integer.parseInt(h_string);
                    Integer.parseInt(m_string);

                    // Stores the unpadded 24-hour form, for example "15:7". The Next button and
                    // the start-time row parse this text.
                    textStart.setText(startHour + ":" +startMinute);

                    // The label uses the "hh:mm aa" shape that the Next button parses with a
                    // US-locale formatter.
                    startTimeLabel = h_string + ":" + m_string + " " + am_pm;

                    // Display the current selected time

                    startTime.setText(startTimeLabel);
                }
            }
        });

        // Mirrors the start listener for the end picker. The end label and textEnd are built the
        // same way.
        endTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                if (endTime != null)
                {
                    // Save the current selected time
                    endHour = hourOfDay;
                    endMinute = minute;

                    // Update the display time
                    String am_pm = "";

                    // Get current hour and minute value
                    int hour = hourOfDay;

                    //am pm switch
                    if (hour == 0) {
                        hour = hour +12;
                        am_pm = "AM";
                    }
                    else if ( hour == 12) {
                        am_pm = "PM";
                    }
                    else if (hour > 12)  //for the case 13 to 23
                    {
                        hour = hour - 12;
                        am_pm = "PM";
                    }
                    else
                    {
                        am_pm = "AM";
                    }


                    //Create formatted time String
                    String h_string = ((hour < 10) ? "0" + hour : Integer.valueOf(hour)).toString();
                    String m_string = ((minute < 10) ? "0" + minute : Integer.valueOf(minute)).toString();

                    //display text formate h m am pm
                    endHour12 = Integer.parseInt(h_string);
                    // endHour12 and endMinuteDisplay keep the unpadded 12-hour hour and minute,
                    // for example 5 and 30 for "05:30 PM".
                    endMinuteDisplay = Integer.parseInt(m_string);

                    textEnd.setText(endHour + ":" +endMinute);

                    endTimeLabel = h_string + ":" + m_string + " " + am_pm;

                    // Display the current selected time

                    endTime.setText(endTimeLabel);
                }
            }
        });

        // Tapping the start-time row shows only the start picker. It reloads the picker from
        // textStart, so the picker reflects the last value chosen in this dialog.
        startTimeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startTimePicker.setVisibility(View.VISIBLE);
                endTimePicker.setVisibility(View.GONE);
                String[] textSt = textStart.getText().toString().split(":");
                startHour = Integer.parseInt(textSt[0]);
                startMinute = Integer.parseInt(textSt[1]);


                if (Build.VERSION.SDK_INT >= 23) {
                    startTimePicker.setHour(startHour);
                    startTimePicker.setMinute(startMinute);
                }
                else{
                    startTimePicker.setCurrentHour(startHour);
                    startTimePicker.setCurrentMinute(startMinute);
                }


                //allows changing start time picker field
                selectedTimeField = "start";

                // The blue highlight marks which time row is active, and the other row is set to
                // the back_ios color.
                startTimeText.setTextColor(getResources().getColor(R.color.text_blue));
                endTimeText.setTextColor(getResources().getColor(R.color.back_ios));
            }
        });

        // The end-time counterpart of the start row. It shows only the end picker, reloaded from
        // textEnd.
        endTimeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startTimePicker.setVisibility(View.GONE);
                endTimePicker.setVisibility(View.VISIBLE);
                String[] textSt = textEnd.getText().toString().split(":");
                endHour = Integer.parseInt(textSt[0]);
                endMinute = Integer.parseInt(textSt[1]);

                if (Build.VERSION.SDK_INT >= 23) {
                    endTimePicker.setHour(endHour);
                    endTimePicker.setMinute(endMinute);
                }
                else{
                    endTimePicker.setCurrentHour(endHour);
                    endTimePicker.setCurrentMinute(endMinute);
                }

                //allows changing end time picker field
                selectedTimeField = "end";

                endTimeText.setTextColor(getResources().getColor(R.color.text_blue));
                startTimeText.setTextColor(getResources().getColor(R.color.back_ios));

            }
        });


        // The calendar accepts dates from 1900-01-01 up to 2045-12-31. Dates outside that span
        // cannot be selected.
        calendarView = (MaterialCalendarView) dialogLayout.findViewById(R.id.calendarView1);
        // Shows a single week row, with weeks beginning on the locale's first day of the week.
        calendarView.state()
                .edit()
                .setFirstDayOfWeek(Calendar.getInstance().getFirstDayOfWeek())
                .setMinimumDate(CalendarDay.from(1900, 1, 1))
                .setMaximumDate(CalendarDay.from(2045, 12, 31))
                .setCalendarDisplayMode(CalendarMode.WEEKS)
                .commit();


        // Pre-selects the current start date. If the stored string does not parse, the exception
        // is printed and neither clearSelection nor setDateSelected runs.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try
        {
            Date date = formatter.parse(GlobalData.StartDate);
            calendarView.clearSelection();
            calendarView.setDateSelected(date, true);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }


        // selectedDateField is a field. It is reset to "start" here to match the calendar,
        // which always opens on StartDate.
        selectedDateField = "start";
        //setting data change listener for calendar
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {

                // Selects the tapped date explicitly, then copies it into the active field as
                // "yyyy-MM-dd".
                calendarView.setDateSelected(date.getDate(), true);
                if (selectedDateField.equals("start")) {
                    // The new date goes into GlobalData at once. It stays there even if the dialog
                    // is closed without pressing Next, and onCreateView and the next dialog will
                    // show it.
                    GlobalData.StartDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date.getDate());
                    startDate.setText(GlobalData.StartDate);

                } else if (selectedDateField.equals("end")) {
                    GlobalData.EndDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date.getDate());
                    endDate.setText(GlobalData.EndDate);
                }

            }

        });

        // Switches the calendar to editing the start date. The calendar is re-pointed at the
        // stored StartDate so the highlighted day matches the field being edited.
        startDateLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                try
                {
                    Date date = formatter.parse(GlobalData.StartDate);
                    calendarView.clearSelection();
                    calendarView.setDateSelected(date, true);
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
                //allows changing start date field
                selectedDateField = "start";

                startText.setTextColor(getResources().getColor(R.color.text_blue));
                endText.setTextColor(getResources().getColor(R.color.back_ios));
            }
        });
        // The end-date counterpart. It selects GlobalData.EndDate and routes later calendar taps
        // into EndDate.
        endDateLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                try
                {
                    Date date = formatter.parse(GlobalData.EndDate);
                    calendarView.clearSelection();
                    calendarView.setDateSelected(date, true);
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }


                //allows changing end date field
                selectedDateField = "end";

                endText.setTextColor(getResources().getColor(R.color.text_blue));
                startText.setTextColor(getResources().getColor(R.color.back_ios));
            }
        });


        buttonNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An exception in this block skips the remaining assignments, is reported and
                // no request is sent.
                try {

                    // Re-reads the 24-hour start time from textStart rather than from the pickers.
                    // It is saved into GlobalData as strings, which the next dialog seeds from.
                    String [] time = textStart.getText().toString().split(":");
                    startHour = Integer.parseInt(time[0]);
                    startMinute = Integer.parseInt(time[1]);

                    GlobalData.startHour = String.valueOf(startHour);
                    GlobalData.startMinute = String.valueOf(startMinute);


                    String [] networkType = textEnd.getText().toString().split(":");
                    endHour = Integer.parseInt(networkType[0]);
                    endMinute = Integer.parseInt(networkType[1]);

                    GlobalData.endHour = String.valueOf(endHour);
                    GlobalData.endMinute = String.valueOf(endMinute);

                    // Locale.US makes "AM" and "PM" parse the same way whatever the device
                    // language is. setData uses the same pattern and locale for item times.
                    SimpleDateFormat formatter = new SimpleDateFormat("hh:mm aa", Locale.US);

                    // If no picker was touched, these labels still hold GlobalData.STARTTIMETX and
                    // ENDTIMETX from when the dialog opened. Text that does not fit "hh:mm aa"
                    // makes parse throw and shows the "Invalid time" toast.
                    String s = startTime.getText().toString();
                    String e = endTime.getText().toString();

                    GlobalData.STARTTIMETX = s;
                    GlobalData.ENDTIMETX = e;


                    // Parsing only a time gives Dates on the epoch day. setData's comparison is
                    // therefore by time of day alone, for example "09:00 AM" up to "05:00 PM".
                    GlobalData.startTimeC = formatter.parse(s);
                    GlobalData.endTimeC = formatter.parse(e);

                }catch (Exception exception){
                    Toast.makeText(getActivity(), "Invalid time", Toast.LENGTH_SHORT).show();
                    return;
                }

                //  request quert for time line data
                queryStartDate = GlobalData.StartDate;
                queryEndDate = GlobalData.EndDate;
                timeLineRequest.getTimeLineData(GlobalData.CurrentTimeLineUID, queryStartDate, queryEndDate, GlobalData.CurrentTimeCoreID, GlobalData.CurrentTimeNid, GlobalData.CurrentType, GlobalData.CurrentProduct_id);

                //hide dailogfilter
                if (dialog_time_slot != null) {
                    dialog_time_slot.dismiss();
                }
                // The error text is set in advance so that it shows if setData finds nothing in
                // range.
                tvErrorData.setText( "No data found");
            }
        });

        dialog_time_slot.show();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initData runs here, after onCreateView has already bound mUiRecyclerView, dateText and
        // the layouts it writes to.
        super.onActivityCreated(savedInstanceState);
        initData();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView must run before the listeners below. It may finish the activity when no
        // timeline UID is set.
        View view = inflater.inflate(R.layout.fragment_tab_snapshot, container, false);
        initView(view);

        // These icons are looked up in the host activity's layout, not the fragment's. Their
        // clicks reach this fragment's onClick.
        ImageView im_dt_from = (ImageView) getActivity().findViewById(R.id.im_dt_from);
        ImageView back = (ImageView) getActivity().findViewById(R.id.im_back);

        im_dt_from.setOnClickListener(this);
        back.setOnClickListener(this);


        // Empty stored dates default to today in "yyyy-MM-dd", so FilterData and the calendar
        // always get a date string to parse.
        if (GlobalData.StartDate.equals("")) {
            GlobalData.StartDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        }
        if (GlobalData.EndDate.equals("")) {
            GlobalData.EndDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        }


        // time set
        Calendar calendar = Calendar.getInstance();
        // Calendar.HOUR runs from 0 to 11. The block below turns 0 into 12. Example: at 00:30 HOUR
        // is 0, which becomes 12, and AM_PM 0 gives "12:30 AM".
        startHour12 = calendar.get(Calendar.HOUR);
        startMinuteDisplay = calendar.get(Calendar.MINUTE);
        amPmIndicator = calendar.get(Calendar.AM_PM);

        // The 24-hour fields start at the current time, and the start and end values are the same.
        startHour = calendar.get(Calendar.HOUR_OF_DAY);
        startMinute = calendar.get(Calendar.MINUTE);

        endHour = calendar.get(Calendar.HOUR_OF_DAY);
        endMinute = calendar.get(Calendar.MINUTE);

        //am pm switch
        if (startHour12 == 0) {
            startHour12 = startHour12 +12;
        }
        else if ( startHour12 == 12) {
        }
        else if (startHour12 > 12)
        {
            startHour12 = startHour12 - 12;
        }


        //display text format h m am pm
        String h_string = String.valueOf(startHour12 < 10 ? "0" + startHour12 : startHour12);
        startHour12 = Integer.parseInt(h_string);
        String m_string = String.valueOf(startMinuteDisplay < 10 ? "0" + startMinuteDisplay : startMinuteDisplay);
        startMinuteDisplay = Integer.parseInt(m_string);

        // Both labels get the same current time. Only indicator values 0 and 1 produce a label.
        if(amPmIndicator == 0)
        {
            startTimeLabel = h_string + ":" + m_string + " AM";
            endTimeLabel = ""+h_string + ":" + m_string +  " AM";
        }
        else if(amPmIndicator == 1)
        {
            startTimeLabel = h_string + ":" + m_string + " PM";
            endTimeLabel = ""+h_string + ":" + m_string +  " PM";
        }



        return view;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: back, open the filter dialog, or one of four preset ranges that
        // refetch and close the dialog if one exists.
        switch (v.getId()) {
            case R.id.im_back:
                // Every shared list is emptied before leaving, so the next launch cannot reuse
                // this device's items in initData.
                GlobalData.mItemList.clear();
                GlobalData.mItemList_motion.clear();
                GlobalData.mItemList_doorbell.clear();
                GlobalData.mItemList_video.clear();
                GlobalData.mItemList_message.clear();
                getActivity().finish();

                break;


            case R.id.im_dt_from:
                FilterData(current_filter_position);
                break;

            // The preset ranges all end at offset 0. Year uses -365, month -30, week -7 and day
            // -1. Each choice is also copied to Values.current_filter_position, and the matching
            // error text is set in advance.
            case R.id.lin_year:
                current_filter_position = 0;
                Values.current_filter_position = current_filter_position;
                queryStartDate = DateUtility.getCalculatedDate("yyyy-MM-dd", -365);
                queryEndDate = DateUtility.getCalculatedDate("yyyy-MM-dd", 0);
                timeLineRequest.getTimeLineData(GlobalData.CurrentTimeLineUID, queryStartDate, queryEndDate, GlobalData.CurrentTimeCoreID, GlobalData.CurrentTimeNid, GlobalData.CurrentType, GlobalData.CurrentProduct_id);
                if (dialog_time_slot != null) {
                    dialog_time_slot.dismiss();
                }
                tvErrorData.setText( "No data found \n for last year.");
                break;

            case R.id.lin_month:
                current_filter_position = 1;
                Values.current_filter_position = current_filter_position;
                queryStartDate = DateUtility.getCalculatedDate("yyyy-MM-dd", -30);
                queryEndDate = DateUtility.getCalculatedDate("yyyy-MM-dd", 0);

                timeLineRequest.getTimeLineData(GlobalData.CurrentTimeLineUID, queryStartDate, queryEndDate, GlobalData.CurrentTimeCoreID, GlobalData.CurrentTimeNid, GlobalData.CurrentType, GlobalData.CurrentProduct_id);
                if (dialog_time_slot != null) {
                    dialog_time_slot.dismiss();
                }
                tvErrorData.setText( "No data found \n for last month.");
                break;

            case R.id.lin_week:
                current_filter_position = 2;
                Values.current_filter_position = current_filter_position;
                queryStartDate = DateUtility.getCalculatedDate("yyyy-MM-dd", -7);
                queryEndDate = DateUtility.getCalculatedDate("yyyy-MM-dd", 0);

                timeLineRequest.getTimeLineData(GlobalData.CurrentTimeLineUID, queryStartDate, queryEndDate, GlobalData.CurrentTimeCoreID, GlobalData.CurrentTimeNid, GlobalData.CurrentType, GlobalData.CurrentProduct_id);
                if (dialog_time_slot != null) {
                    dialog_time_slot.dismiss();
                }
                tvErrorData.setText( "No data found \n for last week.");
                break;

            case R.id.lin_day:
                current_filter_position = 3;
                Values.current_filter_position = current_filter_position;
                queryStartDate = DateUtility.getCalculatedDate("yyyy-MM-dd", -1);
                queryEndDate = DateUtility.getCalculatedDate("yyyy-MM-dd", 0);
                timeLineRequest.getTimeLineData(GlobalData.CurrentTimeLineUID, queryStartDate, queryEndDate, GlobalData.CurrentTimeCoreID, GlobalData.CurrentTimeNid, GlobalData.CurrentType, GlobalData.CurrentProduct_id);
                if (dialog_time_slot != null) {
                    dialog_time_slot.dismiss();
                }
                tvErrorData.setText( "No data found \n for last day.");
                break;
        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The picker reports a 0-based month, so 1 is added. Example: month index 0 and day 5 give
        // "year-1-5". Unlike the "yyyy-MM-dd" strings used elsewhere, month and day are not
        // zero-padded.
        if (pickingStartDate) {
            month = month + 1;
            String date = day + "/" + month + "/" + year;


            queryStartDate = year + "-" + month + "-" + day;

        } else {
            month = month + 1;
            String date = day + "/" + month + "/" + year;

            queryEndDate = year + "-" + month + "-" + day;

        }
    }

    /**
     * Only the "picture" type acts: it opens TouchImageSingle for the tapped row. "text" does
     * nothing, and "video" shows a toast.
     */
    public OnListItemClickListener itemClickListener = new OnListItemClickListener() {
        @Override
        public void onCameraListItemClickListener(int pos, int video_pos, String type) {
            switch (type) {
                case "text":
                    break;
                case "picture":
                    // The image and the viewer's list are taken from GlobalData.mItemList_motion at pos.
                    Intent intent2 = new Intent(getActivity(), TouchImageSingle.class);
                    intent2.putExtra("url", GlobalData.mItemList_motion.get(pos).getThumb_url());
                    intent2.putExtra("position", pos);
                    // The viewer gets the list through the static Values field. This assignment
                    // shares the same list object rather than copying it.
                    Values.mTimeLineItemList = GlobalData.mItemList_motion;
                    startActivity(intent2);
                    break;
                case "video":
                    Toast.makeText(getActivity(), "Coming soon", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Caches the response only when the server flags it as carrying data. setData is called either
     * way.
     */
    public serverResponse serverResponseListener = new serverResponse() {
        @Override
        public void onSuccessOfServer(JSONObject response, boolean isData, String message) {
            if (isData) {
                GlobalData.CurrentTimeLineJsonObject = response;
            } else {
                GlobalData.CurrentTimeLineJsonObject = null;
            }
            setData(response);
        }

        @Override
        public void onLoading(boolean isLoading) {

        }
    };

    /**
     * Rebuilds every shared list from one timeline response, then rebinds the adapter and the
     * visible panel.
     */
    public void setData(JSONObject response) {
        // A null response leaves the lists, adapter and panels as they were.
        if (response != null) {
            try {

                // All lists are cleared first, so they hold only this response's items, even if
                // parsing fails partway.
                GlobalData.PlayingList.clear();

                GlobalData.mItemList.clear();
                GlobalData.mItemList_motion.clear();
                GlobalData.mItemList_doorbell.clear();
                GlobalData.mItemList_video.clear();
                GlobalData.mItemList_message.clear();

                Gson gson = new Gson();
                // The code expects
                // {"data":[{"date":...,"item":[{"taken_time":...,"timestamp":...,"file_type":...}]}]}.
                // A missing key throws JSONException into the outer catch.
                JSONArray object = response.getJSONArray("data");
                DeviceTimeLineModel model;
                //calculate video count for screen position
                int count = 0;
                for (int i = 0; i < object.length(); i++) {
                    JSONObject object1 = object.getJSONObject(i);
                    String cat_date = object1.getString("date");
                    for (int y = 0; y < object1.getJSONArray("item").length(); y++) {

                        // The time window applies only after both bounds are set, which the filter
                        // dialog's Next button does. Otherwise every item is kept.
                        if (GlobalData.startTimeC !=null && GlobalData.endTimeC != null){

                            SimpleDateFormat formatter = new SimpleDateFormat("hh:mm aa", Locale.US);
                            // A taken_time value that does not match "hh:mm aa" throws
                            // ParseException. That ends the loop, and the outer catch shows
                            // whatever was collected so far.
                            Date d = formatter.parse(object1.getJSONArray("item").getJSONObject(y).getString("taken_time"));

                                // Both bounds are inclusive. With a window of 09:00 AM to 05:00 PM,
                                // items at 09:00 AM and at 05:00 PM are kept.
                                if (!d.before(GlobalData.startTimeC) && !d.after(GlobalData.endTimeC)){
                                    model = gson.fromJson(object1.getJSONArray("item").getJSONObject(y).toString(), DeviceTimeLineModel.class);
                                    model.setCat_date(cat_date);
                                    String timestampText = "gffighiugfh inside:" + object1.getJSONArray("item").getJSONObject(y).getString("timestamp");
                                    if (model.getFile_type().equals("video")) {

                                        model.setVideo_position(count);
                                        count++;

                                    } else {
                                        model.setVideo_position(-1);
                                    }
                                    GlobalData.mItemList.add(model);
                                }

                        }  else {


                            model = gson.fromJson(object1.getJSONArray("item").getJSONObject(y).toString(), DeviceTimeLineModel.class);
                            model.setCat_date(cat_date);

                            String timestampText = "gffighiugfh: " + object1.getJSONArray("item").getJSONObject(y).getString("timestamp");

                            if (model.getFile_type().equals("video")) {

                                model.setVideo_position(count);
                                count++;

                            } else {
                                model.setVideo_position(-1);
                            }
                            GlobalData.mItemList.add(model);
                        }

                    }
                }
                // Only "motion" and "dorebell" items, spelled exactly this way, go into the list
                // this tab displays.
                for (int i = 0; i < GlobalData.mItemList.size(); i++) {
                    if (GlobalData.mItemList.get(i).getFile_type().equals("motion") || GlobalData.mItemList.get(i).getFile_type().equals("dorebell")) {
                        GlobalData.mItemList_motion.add(GlobalData.mItemList.get(i));
                    }
                }

                eventAdapter = new EventTimeLineAdapter(GlobalData.mItemList_motion, getActivity(), itemClickListener, "Snapshot");

                mUiRecyclerView.setAdapter(eventAdapter);

                // An empty result clears the cache, so the next initData fetches from the server
                // instead of replaying this response.
                if (GlobalData.mItemList.size() == 0) {
                    GlobalData.CurrentTimeLineJsonObject = null;

                }
                // The "recording" and "message" items go into their own shared lists, presumably
                // for the other tabs.
                for (int i = 0; i < GlobalData.mItemList.size(); i++) {
                    if (GlobalData.mItemList.get(i).getFile_type().equals("recording")) {
                        GlobalData.mItemList_doorbell.add(GlobalData.mItemList.get(i));
                    }
                }

                for (int i = 0; i < GlobalData.mItemList.size(); i++) {
                    if (GlobalData.mItemList.get(i).getFile_type().equals("message")) {
                        GlobalData.mItemList_message.add(GlobalData.mItemList.get(i));
                    }
                }

                // The header and panel updates are wrapped separately, so a failure here does not
                // trigger the outer catch, which would rebind the adapter.
                try {

                    if (GlobalData.mItemList_motion != null){
                        if (GlobalData.mItemList_motion.size() != 0) {
                            String dateLog = "ON Date " + GlobalData.mItemList_motion.get(0).getCat_date();
                            dateText.setText("");
                            // With data present, the header starts at the first item's category
                            // date, and the scroll listener then follows the top row.
                            dateText.setText(DateUtility.getFormatDateFromString(GlobalData.mItemList_motion.get(0).getCat_date()));
                            afterDataFoundLayoutChange( true);
                        } else {

                            afterDataFoundLayoutChange(false);
                            dateText.setText("");
                        }
                    }
                    else {
                        afterDataFoundLayoutChange(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {

                // After any parse or JSON failure, the adapter is rebound to whatever motion items
                // were added before the error. The data panel shows only if there is at least one.
                e.printStackTrace();
                eventAdapter = new EventTimeLineAdapter(GlobalData.mItemList_motion, getActivity(), itemClickListener, "Snapshot");
                mUiRecyclerView.setAdapter(eventAdapter);
                afterDataFoundLayoutChange(GlobalData.mItemList_motion.size() != 0);

            }
        }

    }

    private void afterDataFoundLayoutChange(boolean isDataFound) {
        // Exactly one of the two panels is visible after each call: the list when data was found,
        // the error text otherwise.
        if (isDataFound) {
            layoutData.setVisibility(View.VISIBLE);
            layoutError.setVisibility(View.GONE);
        } else {
            layoutData.setVisibility(View.GONE);
            layoutError.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Re-syncs the panel and date header from the shared motion list whenever visibility
        // changes. If the view fields are still null, the exception is caught and printed.
        super.setUserVisibleHint(isVisibleToUser);
        try {

            if (GlobalData.mItemList_motion != null) {
                if (GlobalData.mItemList_motion.size() != 0 && GlobalData.mItemList_motion.get(0) != null) {
                    afterDataFoundLayoutChange(true);
                    dateText.setText(DateUtility.getFormatDateFromString(GlobalData.mItemList_motion.get(0).getCat_date()));
                } else {
                    afterDataFoundLayoutChange(false);
                }
            } else {
                afterDataFoundLayoutChange(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
