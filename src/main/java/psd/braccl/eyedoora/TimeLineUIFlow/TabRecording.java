/*
 * Shows the timeline entries whose file type is "recording" in a RecyclerView, reading and
 * rebuilding the shared static item lists in GlobalData. After the view is built, initData reuses
 * the cached recording list, replays the cached JSON response, or asks TimeLineRequest for data;
 * replies come back through serverResponseListener into setData. setData splits the reply into the
 * per-type lists and rebuilds the adapter. Toolbar icons in the host activity route to onClick,
 * which either applies a preset day, week, month or year range or opens FilterData. FilterData is
 * a dialog that edits the shared dates and times in GlobalData, and setData later uses those times
 * to filter items by time of day.
 */
package psd.braccl.eyedoora.TimeLineUIFlow;

import app.helpers.AppHelpers;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
 * A simple {@link Fragment} subclass showing the recording entries of the timeline.
 */
public class TabRecording extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Built afresh on each FilterData call. The Done button and the preset range cases dismiss it
     * only when it is non-null, so they also work before the dialog has ever been opened.
     */
    public AlertDialog dialog_time_slot;
    /**
     * Week-mode calendar inside the filter dialog. It is reassigned each time FilterData inflates
     * a new dialog, so its listeners always belong to the latest dialog.
     */
    public MaterialCalendarView calendarView;
    /**
     * Set to "start" or "end" by the time row click handlers in FilterData, matching whichever
     * picker was made visible.
     */
    public String activeTimeTarget;
    /**
     * When true, onDateSet writes requestStartDate; otherwise it writes requestEndDate.
     */
    public boolean isStartDatePicker = false;
    /**
     * Chooses which GlobalData date a calendar tap writes: "start" writes StartDate and "end"
     * writes EndDate. Any other value makes a tap only re-mark the day.
     */
    public String activeDateTarget = "start";//end
    public TextView dateText;
    /**
     * 12-hour labels such as "03:07 PM". onCreateView seeds them from the current time, and the
     * picker listeners replace them.
     */
    public String startTimeLabel = "";
    public String endTimeLabel = "";
    /**
     * Holds Calendar.AM or Calendar.PM, captured in onCreateView to pick the suffix of the seeded
     * labels.
     */
    public int amPmIndex = 0;
    /**
     * 12-hour clock values in the range 1 to 12, unlike the 24-hour fields below.
     */
    public int displayHour = 0, displayMinute = 0;
    /**
     * 24-hour values, kept in step with the unpadded "H:M" text of the dialog's hidden start and
     * end views.
     */
    public int startHour = 0, startMinute = 0, endHour = 0, endMinute = 0;
    public int endPickerHour, endPickerMinute;
    public EventTimeLineAdapter adapter;
    /**
     * yyyy-MM-dd bounds passed to getTimeLineData. They are replaced by the presets, by the Done
     * button and by onDateSet.
     */
    public String requestStartDate, requestEndDate;
    public int childCount, itemCount, firstVisiblePosition;
    /**
     * Cleared by the scroll listener once the last adapter item is on screen.
     */
    public boolean loading = true;
    public TimeLineRequest timeLineRequest;
    public LinearLayout layoutData, layoutError;
    public TextView tvErrorData;
    public RecyclerView mUiRecyclerView;
    /**
     * Preset code: 3 for day, 2 for week, 1 for month, 0 for year. It is mirrored into
     * Values.current_filter_position on each preset.
     */
    public int current_filter_position = 3;

    public TabRecording() {
        // Required empty public constructor
    }



    /**
     * Shows exactly one of the two panels: the list panel when data was found, the error panel
     * otherwise.
     */
    private void afterDataFoundLayoutChange(boolean isFound) {
        if (isFound) {
            layoutData.setVisibility(View.VISIBLE);
            layoutError.setVisibility(View.GONE);
        } else {
            layoutData.setVisibility(View.GONE);
            layoutError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after initView, because it uses mUiRecyclerView and dateText. Any exception here,
     * such as a failed request setup, switches to the error panel.
     */
    private void initData() {
        try {

            timeLineRequest = new TimeLineRequest(getActivity(), serverResponseListener);
            // A non-empty cached recording list is shown straight away without a network call.
            if (GlobalData.mItemList_doorbell.size() != 0) {
                afterDataFoundLayoutChange(true);
                adapter = new EventTimeLineAdapter(GlobalData.mItemList_doorbell, getActivity(), itemClickListener, "recording");
                mUiRecyclerView.setAdapter(adapter);

                // The header shows the date of the first recording, which is where the list opens.
                String s = GlobalData.mItemList_doorbell.get(0).getCat_date();
                s = DateUtility.getFormatDateFromString(s);
                dateText.setText(s);
            } else {
                // With no cached response, a request is sent and the reply arrives later through
                // serverResponseListener. A cached response is replayed through setData instead,
                // which rebuilds the lists from it.
                if (GlobalData.CurrentTimeLineJsonObject == null){
                    timeLineRequest.getTimeLineData(GlobalData.CurrentTimeLineUID, requestStartDate, requestEndDate, GlobalData.CurrentTimeCoreID, GlobalData.CurrentTimeNid, GlobalData.CurrentType,GlobalData.CurrentProduct_id);
                }

                else
                   setData(GlobalData.CurrentTimeLineJsonObject);
            }
        }  catch (Exception e) {
            e.printStackTrace();
            afterDataFoundLayoutChange(false);
        }
    }

    /**
     * Binds the panel views, the header and the list, and sets the default one-day request window.
     * It attaches the scroll listener that keeps the header in step with scrolling.
     */
    private void initView(View rootView) {

        layoutData = rootView.findViewById(R.id.layoutData);
        layoutError = rootView.findViewById(R.id.layoutError);
        tvErrorData = rootView.findViewById(R.id.tvErrorData);
        dateText = rootView.findViewById(R.id.tx_date);

        // Offsets -1 and 0 give the same window that the day preset in onClick uses.
        requestStartDate = DateUtility.getCalculatedDate("yyyy-MM-dd", -1);
        requestEndDate = DateUtility.getCalculatedDate("yyyy-MM-dd", 0);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mUiRecyclerView = rootView.findViewById(R.id.listView_user);
        // Without a timeline UID no request can be made, so the host activity is closed. Returning
        // here skips the layout manager and the scroll listener.
        if (GlobalData.CurrentTimeLineUID == null) {
            getActivity().finish();
            return;
        }
        mUiRecyclerView.setLayoutManager(layoutManager);
        mUiRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Captured when the listener is created, before any item is laid out.
            int lastFirstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                childCount = layoutManager.getChildCount();
                itemCount = layoutManager.getItemCount();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                // The end of the list is reached when the first visible index plus the visible
                // child count covers the item count. For example, 8 + 5 >= 13.
                if (loading && (firstVisiblePosition + childCount) >= itemCount) {
                    loading = false;
                }

                super.onScrolled(recyclerView, dx, dy);
                // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when nothing
                // is laid out, so the list lookup below is skipped.
                if (firstVisiblePosition < 0)
                    return;
                // Both scroll directions set the header to the first visible item's formatted
                // cat_date. The lookup indexes GlobalData.mItemList_doorbell directly, so the
                // adapter must be showing that same list.
                if (firstVisiblePosition > lastFirstVisiblePosition) {
                    dateText.setText(DateUtility.getFormatDateFromString(GlobalData.mItemList_doorbell.get(firstVisiblePosition).getCat_date()));
                } else {
                    dateText.setText(DateUtility.getFormatDateFromString(GlobalData.mItemList_doorbell.get(firstVisiblePosition).getCat_date()));
                }
                // Remembered so the next scroll event can compare positions against it.
                lastFirstVisiblePosition = firstVisiblePosition;
            }
        });
    }

    /**
     * The position indexes GlobalData.mItemList_doorbell, the list the adapter was built with.
     * "picture" opens the full image screen, "video" shows a toast, and "text" does nothing.
     */
    public OnListItemClickListener itemClickListener = new OnListItemClickListener() {
        @Override
        public void onCameraListItemClickListener(int position, int view_id, String type) {
            switch (type) {
                case "text":
                    break;
                case "picture":
                    Intent i = new Intent(getActivity(), TouchImageSingle.class);
                    i.putExtra("url", GlobalData.mItemList_doorbell.get(position).getThumb_url());
                    i.putExtra("position", position);
                    // The shared list is published before startActivity so the image screen can
                    // page through the same items by position.
                    Values.mTimeLineItemList = GlobalData.mItemList_doorbell;
                    startActivity(i);
                    break;
                case "video":
                    Toast.makeText(getActivity(), "Coming soon", Toast.LENGTH_SHORT).show();
                    break;
            }
            AppHelpers.concatInt(" ", position);
        }
    };

    /*http response*/
    public serverResponse serverResponseListener = new serverResponse() {
        // Loading state changes have no effect on this tab.
        @Override
        public void onLoading(boolean isLoad) {
        }

        // Only a successful reply is cached for initData to replay; a failed one clears the cache
        // so the next initData requests again. setData runs either way and returns early only for
        // a null object.
        @Override
        public void onSuccessOfServer(JSONObject jsonObj, boolean isSuccess, String message) {
            if (isSuccess)
                GlobalData.CurrentTimeLineJsonObject = jsonObj;
            else
                GlobalData.CurrentTimeLineJsonObject = null;
            setData(jsonObj);
        }
    };

    /**
     * Builds a new filter dialog on each call and fills it from GlobalData. Date taps write
     * GlobalData dates at once; time changes stay in the dialog views until Done copies them into
     * GlobalData and sends a new request.
     */
    public void FilterData(int position_) {
        dialog_time_slot = new AlertDialog.Builder(getActivity(), R.style.DialogSlideAnim).create();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_filter_new, null);
        dialog_time_slot.setView(dialogView);
        dialog_time_slot.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tx_startDate = dialogView.findViewById(R.id.startDate);
        TextView tx_endDate = dialogView.findViewById(R.id.endDate);
        TextView tx_startText = dialogView.findViewById(R.id.startText);
        TextView tx_endText = dialogView.findViewById(R.id.endText);
        LinearLayout tx_startLayout = dialogView.findViewById(R.id.startDateLayout);
        LinearLayout tx_endLayout = dialogView.findViewById(R.id.endDateLayout);
        TextView tx_startTime = dialogView.findViewById(R.id.startTime);
        TextView tx_endTime = dialogView.findViewById(R.id.endTime);
        TextView tx_startTimeText = dialogView.findViewById(R.id.startTimeText);
        TextView tx_endTimeText = dialogView.findViewById(R.id.endTimeText);
        LinearLayout tx_startTimeLayout = dialogView.findViewById(R.id.startTimeLayout);
        LinearLayout tx_endTimeLayout = dialogView.findViewById(R.id.endTimeLayout);
        Button bt_done = dialogView.findViewById(R.id.bt_next_first);
        TextView tx_Start_ = dialogView.findViewById(R.id.textStart);
        TextView tx_End_ = dialogView.findViewById(R.id.textEnd);
        TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.startTimePicker);
        timePicker.setIs24HourView(false);
        TimePicker timePicker_end = (TimePicker) dialogView.findViewById(R.id.endTimePicker);
        timePicker_end.setIs24HourView(false);
        // tx_startTime and tx_endTime show the 12-hour labels. tx_Start_ and tx_End_ hold the
        // unpadded 24-hour "H:M" text, for example "15:7", which the pickers are re-synced from.
        tx_startDate.setText(GlobalData.StartDate);
        tx_endDate.setText(GlobalData.EndDate);
        tx_startTime.setText(GlobalData.STARTTIMETX);
        tx_endTime.setText(GlobalData.ENDTIMETX);
        tx_Start_.setText(GlobalData.startHour + ":" + GlobalData.startMinute);
        tx_End_.setText(GlobalData.endHour + ":" + GlobalData.endMinute);


        String dateFromTime = tx_Start_.getText().toString();

        // The text must be two numeric parts joined by ':'. Integer.parseInt accepts unpadded
        // values such as "7", so "15:7" gives hour 15 and minute 7.
        String[] dateTimeparts = dateFromTime.split(":");
        startHour = Integer.parseInt(dateTimeparts[0]);
        startMinute = Integer.parseInt(dateTimeparts[1]);
        // setHour and setMinute exist from API 23 (M); older devices use the deprecated
        // setCurrentHour and setCurrentMinute.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            timePicker.setHour(startHour);
            timePicker.setMinute(startMinute);
        } else {
            timePicker.setCurrentHour(startHour);
            timePicker.setCurrentMinute(startMinute);
        }

        String dateFromTime_end = tx_End_.getText().toString();

        String[] dateTimeparts_end = dateFromTime_end.split(":");


        endHour = Integer.parseInt(dateTimeparts_end[0]);
        endMinute = Integer.parseInt(dateTimeparts_end[1]);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            timePicker_end.setHour(endHour);
            timePicker_end.setMinute(endMinute);
        } else {
            timePicker_end.setCurrentHour(endHour);
            timePicker_end.setCurrentMinute(endMinute);
        }


        // Each wheel change updates the 24-hour start fields and the hidden "H:M" text, then
        // rebuilds the visible 12-hour label.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
                if (tx_startTime != null) {
                    startHour = hourOfDay;
                    startMinute = minute;



                    // convert to a 12-hour clock with AM/PM suffix
                    String aM_PM = "PM";
                    // Converts to 12-hour form: 0 becomes 12 AM, 12 stays 12 PM, 15 becomes 3 PM
                    // and 9 stays 9 AM. For example, 15:07 becomes "03:07 PM".
                    if (hourOfDay == 0) {
                        hourOfDay += 12;
                        aM_PM = "AM";
                    } else if (hourOfDay == 12) {
                        aM_PM = "PM";
                    } else if (hourOfDay > 12) {
                        hourOfDay -= 12;

                    } else {
                        aM_PM = "AM";
                    }
                    // Zero padding gives the "hh:mm" shape that the Done button parses back with
                    // "hh:mm aa".
                    String hour_ = hourOfDay < 10 ? "0" + hourOfDay : String.valueOf(hourOfDay);

                    String minute_ = minute < 10 ? "0" + minute : String.valueOf(minute);

                    displayHour = Integer.parseInt(hour_);
                    Integer.parseInt(minute_);

                    // The hidden view keeps the unpadded 24-hour value, while the label below gets
                    // the padded 12-hour form.
                    tx_Start_.setText(startHour + ":" + startMinute);
                    startTimeLabel = hour_ + ":" + minute_ + " " + aM_PM;
                    tx_startTime.setText(startTimeLabel);

                }
            }
        });

        // Mirrors the start listener for the end picker. It also keeps the 12-hour end values in
        // endPickerHour and endPickerMinute.
        timePicker_end.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker_end, int hourOfDay, int minute) {
                if (tx_endTime != null) {
                    endHour = hourOfDay;
                    endMinute = minute;
                    String aM_PM = "PM";
                    if (hourOfDay == 0) {
                        hourOfDay += 12;
                        aM_PM = "AM";
                    } else if (hourOfDay == 12) {
                        aM_PM = "PM";
                    } else if (hourOfDay > 12) {
                        hourOfDay -= 12;

                    } else {
                        aM_PM = "AM";
                    }
                    String hour_ = hourOfDay < 10 ? "0" + hourOfDay : String.valueOf(hourOfDay);

                    String minute_ = minute < 10 ? "0" + minute : String.valueOf(minute);


                    endPickerHour = Integer.parseInt(hour_);
                    endPickerMinute = Integer.parseInt(minute_);


                    tx_End_.setText(endHour + ":" + endMinute);
                    endTimeLabel = hour_ + ":" + minute_ + " " + aM_PM;

                    tx_endTime.setText(endTimeLabel);

                }
            }
        });
        // Shows only the start picker and re-reads it from tx_Start_, so edits made earlier in
        // this dialog are kept. It also highlights the start row.
        tx_startTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timePicker.setVisibility(View.VISIBLE);
                timePicker_end.setVisibility(View.GONE);


                String dateFromTime = tx_Start_.getText().toString();

                String[] dateTimeparts = dateFromTime.split(":");
                startHour = Integer.parseInt(dateTimeparts[0]);
                startMinute = Integer.parseInt(dateTimeparts[1]);


                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    timePicker.setHour(startHour);
                    timePicker.setMinute(startMinute);
                } else {
                    timePicker.setCurrentHour(startHour);
                    timePicker.setCurrentMinute(startMinute);
                }

                activeTimeTarget = "start";
                tx_startTimeText.setTextColor(getResources().getColor(R.color.text_blue));
                tx_endTimeText.setTextColor(getResources().getColor(R.color.back_ios));
            }
        });
        // Mirror of the start row handler for the end picker and end row.
        tx_endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timePicker.setVisibility(View.GONE);
                timePicker_end.setVisibility(View.VISIBLE);

                String dateFromTime_end = tx_End_.getText().toString();

                String[] dateTimeparts_end = dateFromTime_end.split(":");

                endHour = Integer.parseInt(dateTimeparts_end[0]);
                endMinute = Integer.parseInt(dateTimeparts_end[1]);


                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    timePicker_end.setHour(endHour);
                    timePicker_end.setMinute(endMinute);
                } else {
                    timePicker_end.setCurrentHour(endHour);
                    timePicker_end.setCurrentMinute(endMinute);
                }
                activeTimeTarget = "end";
                tx_endTimeText.setTextColor(getResources().getColor(R.color.text_blue));
                tx_startTimeText.setTextColor(getResources().getColor(R.color.back_ios));

            }
        });


        // One week is shown at a time, starting on the locale's first weekday, within fixed
        // minimum and maximum bounds.
        calendarView = (MaterialCalendarView) dialogView.findViewById(R.id.calendarView1);
        calendarView
                .state()
                .edit()
                .setFirstDayOfWeek(Calendar.getInstance().getFirstDayOfWeek())
                .setMinimumDate(CalendarDay.from(1900, 1, 1))
                .setMaximumDate(CalendarDay.from(2045, 12, 31))
                .setCalendarDisplayMode(CalendarMode.WEEKS)
                .commit();




        // The formatter has no explicit locale. If StartDate fails to parse, the calendar opens
        // with nothing selected and the error is only printed.
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

        try {
            Date date = sdf.parse(GlobalData.StartDate);
            calendarView.clearSelection();
            calendarView.setDateSelected(date, true);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // activeDateTarget is a field. It is reset to "start" here to match the calendar,
        // which always opens on StartDate.
        activeDateTarget = "start";
        // A tapped day is written into GlobalData at once, not when Done is pressed.
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Marks the tapped day as selected again so the highlight shows it.
                calendarView.setDateSelected(date.getDate(), true);
                if (activeDateTarget.equals("start")) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    GlobalData.StartDate = simpleDateFormat.format(date.getDate());
                    tx_startDate.setText(GlobalData.StartDate);
                } else if (activeDateTarget.equals("end")) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    GlobalData.EndDate = simpleDateFormat.format(date.getDate());
                    tx_endDate.setText(GlobalData.EndDate);
                }
            }
        });

        // Re-selects the saved StartDate on the calendar and sends later taps to the start date.
        // It also highlights the start row.
        tx_startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                try {
                    Date date = sdf.parse(GlobalData.StartDate);
                    calendarView.clearSelection();
                    calendarView.setDateSelected(date, true);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                activeDateTarget = "start";
                tx_startText.setTextColor(getResources().getColor(R.color.text_blue));
                tx_endText.setTextColor(getResources().getColor(R.color.back_ios));
            }
        });
        // Same as the start row, but for EndDate and the "end" target.
        tx_endLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                try {
                    Date date = sdf.parse(GlobalData.EndDate);
                    calendarView.clearSelection();
                    calendarView.setDateSelected(date, true);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                activeDateTarget = "end";
                tx_endText.setTextColor(getResources().getColor(R.color.text_blue));
                tx_startText.setTextColor(getResources().getColor(R.color.back_ios));

            }
        });


        // Copies the dialog's times into GlobalData, parses the labels into startTimeC and
        // endTimeC for the filter in setData, then requests data for the GlobalData date range.
        bt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any parse below fails, the remaining assignments are skipped and no request
                // is sent.
                try {
                    String dateFromTime = tx_Start_.getText().toString();

                    String[] dateTimeparts = dateFromTime.split(":");
                    startHour = Integer.parseInt(dateTimeparts[0]);
                    startMinute = Integer.parseInt(dateTimeparts[1]);
                    GlobalData.startHour = String.valueOf(startHour);
                    GlobalData.startMinute = String.valueOf(startMinute);


                    String dateFromTime_end = tx_End_.getText().toString();

                    String[] dateTimeparts_end = dateFromTime_end.split(":");

                    endHour = Integer.parseInt(dateTimeparts_end[0]);
                    endMinute = Integer.parseInt(dateTimeparts_end[1]);
                    GlobalData.endHour = String.valueOf(endHour);
                    GlobalData.endMinute = String.valueOf(endMinute);

                    // Locale.ENGLISH makes "AM" and "PM" parse whatever the device language is.
                    // "03:07 PM" becomes 15:07 on the formatter's default date. An empty or
                    // malformed label throws, and the catch shows the toast.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
                    String start_time_ = tx_startTime.getText().toString();
                    String end_time_ = tx_endTime.getText().toString();
                    GlobalData.STARTTIMETX = start_time_;
                    GlobalData.ENDTIMETX = end_time_;
                    GlobalData.startTimeC = simpleDateFormat.parse(start_time_);
                    GlobalData.endTimeC = simpleDateFormat.parse(end_time_);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Invalid time", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dates chosen in the dialog become the request window, which the presets
                // later replace.
                requestStartDate = GlobalData.StartDate;
                requestEndDate = GlobalData.EndDate;
                timeLineRequest.getTimeLineData(GlobalData.CurrentTimeLineUID, requestStartDate, requestEndDate, GlobalData.CurrentTimeCoreID, GlobalData.CurrentTimeNid, GlobalData.CurrentType,GlobalData.CurrentProduct_id);

                // The dialog closes right after the request is sent; the reply arrives later
                // through serverResponseListener.
                if (dialog_time_slot != null)
                    dialog_time_slot.dismiss();
                // Message shown if the reply leaves no recordings and setData switches to the
                // error panel.
                tvErrorData.setText("No data found");
            }
        });
        dialog_time_slot.show();

    }

    /**
     * onActivityCreated follows onCreateView, so the views bound in initView exist when initData
     * uses them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onClick(View v) {
        // Handles the toolbar icons and the lin_* preset rows. Each preset sets its filter code,
        // moves the request window back from today by its day offset, and requests fresh data.
        switch (v.getId()) {
            case R.id.im_back:
                // Leaving clears every shared list before finishing the activity, so later screens
                // start from empty lists.
                GlobalData.mItemList.clear();
                GlobalData.mItemList_motion.clear();
                GlobalData.mItemList_doorbell.clear();
                GlobalData.mItemList_video.clear();
                GlobalData.mItemList_message.clear();
                getActivity().finish();
                break;
            case R.id.lin_day:
                // Day preset, filter code 3: offsets -1 to 0, the same window as the initView
                // default.
                current_filter_position = 3;
                Values.current_filter_position = current_filter_position;
                requestStartDate = DateUtility.getCalculatedDate("yyyy-MM-dd", -1);
                requestEndDate = DateUtility.getCalculatedDate("yyyy-MM-dd", 0);
                timeLineRequest.getTimeLineData(GlobalData.CurrentTimeLineUID, requestStartDate, requestEndDate, GlobalData.CurrentTimeCoreID, GlobalData.CurrentTimeNid, GlobalData.CurrentType,GlobalData.CurrentProduct_id);
                if (dialog_time_slot != null)
                    dialog_time_slot.dismiss();
                tvErrorData.setText("No data found \n for last day.");
                break;
            case R.id.lin_week:
                // Week preset, filter code 2: offsets -7 to 0.
                current_filter_position = 2;
                Values.current_filter_position = current_filter_position;
                requestStartDate = DateUtility.getCalculatedDate("yyyy-MM-dd", -7);
                requestEndDate = DateUtility.getCalculatedDate("yyyy-MM-dd", 0);
                timeLineRequest.getTimeLineData(GlobalData.CurrentTimeLineUID, requestStartDate, requestEndDate, GlobalData.CurrentTimeCoreID, GlobalData.CurrentTimeNid, GlobalData.CurrentType,GlobalData.CurrentProduct_id);
                if (dialog_time_slot != null)
                    dialog_time_slot.dismiss();
                tvErrorData.setText("No data found \n for last week.");
                break;
            case R.id.lin_month:
                // Month preset, filter code 1: offsets -30 to 0.
                current_filter_position = 1;
                Values.current_filter_position = current_filter_position;
                requestStartDate = DateUtility.getCalculatedDate("yyyy-MM-dd", -30);
                requestEndDate = DateUtility.getCalculatedDate("yyyy-MM-dd", 0);
                timeLineRequest.getTimeLineData(GlobalData.CurrentTimeLineUID, requestStartDate, requestEndDate, GlobalData.CurrentTimeCoreID, GlobalData.CurrentTimeNid, GlobalData.CurrentType,GlobalData.CurrentProduct_id);
                if (dialog_time_slot != null)
                    dialog_time_slot.dismiss();
                tvErrorData.setText("No data found \n for last month.");
                break;
            case R.id.lin_year:
                // Year preset, filter code 0: offsets -365 to 0.
                current_filter_position = 0;
                Values.current_filter_position = current_filter_position;
                requestStartDate = DateUtility.getCalculatedDate("yyyy-MM-dd", -365);
                requestEndDate = DateUtility.getCalculatedDate("yyyy-MM-dd", 0);
                timeLineRequest.getTimeLineData(GlobalData.CurrentTimeLineUID, requestStartDate, requestEndDate, GlobalData.CurrentTimeCoreID, GlobalData.CurrentTimeNid, GlobalData.CurrentType,GlobalData.CurrentProduct_id);
                if (dialog_time_slot != null)
                    dialog_time_slot.dismiss();
                tvErrorData.setText("No data found \n for last year.");
                break;
            // Opens the custom filter dialog.
            case R.id.im_dt_from:
                FilterData(current_filter_position);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_tab_recording, container, false);

        // initView may finish the activity and return early, but the code below still runs.
        initView(rootView);
        // Both icons are looked up in the activity's layout, not the fragment's, so the activity's
        // content view must already contain them.
        ImageView Im_dt_from = (ImageView) getActivity().findViewById(R.id.im_dt_from);
        ImageView Im_back = (ImageView) getActivity().findViewById(R.id.im_back);
        Im_dt_from.setOnClickListener(this);
        Im_back.setOnClickListener(this);
        // An empty shared date defaults to today in yyyy-MM-dd, so the dialog and the calendar
        // always have a date to show and parse.
        if (GlobalData.StartDate.equals("")) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            GlobalData.StartDate = simpleDateFormat.format(new Date());
        }
        if (GlobalData.EndDate.equals("")) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            GlobalData.EndDate = simpleDateFormat.format(new Date());
        }


        Calendar c = Calendar.getInstance();
        // Calendar.HOUR runs 0 to 11 and AM_PM gives the half of the day. For example, 00:30 gives
        // HOUR 0 and AM, which becomes "12:30 AM", and 14:05 gives HOUR 2 and PM, which becomes
        // "02:05 PM".
        displayHour = c.get(Calendar.HOUR);
        displayMinute = c.get(Calendar.MINUTE);
        amPmIndex = c.get(Calendar.AM_PM);
        // The 24-hour fields start at the current time, matching what the pickers would show.
        startHour = c.get(Calendar.HOUR_OF_DAY);
        startMinute = c.get(Calendar.MINUTE);
        endHour = c.get(Calendar.HOUR_OF_DAY);
        endMinute = c.get(Calendar.MINUTE);

        if (displayHour == 0) {
            displayHour += 12;

        } else if (displayHour == 12) {

        } else if (displayHour > 12) {
            displayHour -= 12;
        }

        String hour_ = displayHour < 10 ? "0" + displayHour : String.valueOf(displayHour);
        String minute_ = displayMinute < 10 ? "0" + displayMinute : String.valueOf(displayMinute);

        // Parsing the padded strings back drops the padding, so the int fields hold plain numbers
        // while the labels keep the "09" form.
        displayHour = Integer.parseInt(hour_);
        displayMinute = Integer.parseInt(minute_);


        // The start and end labels both begin at the current time with the matching suffix.
        if (amPmIndex == Calendar.AM) {
            startTimeLabel = hour_ + ":" + minute_ + " " + "AM";
            endTimeLabel = hour_ + ":" + minute_ + " " + "AM";
        } else if (amPmIndex == Calendar.PM) {
            startTimeLabel = hour_ + ":" + minute_ + " " + "PM";
            endTimeLabel = hour_ + ":" + minute_ + " " + "PM";
        }

        return rootView;
    }



    /**
     * Builds an unpadded year-month-day string. monthOfYear is zero-based, so +1 is needed:
     * monthOfYear 2 and day 5 give "<year>-3-5".
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        if (isStartDatePicker) {
            String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
            requestStartDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        } else {
            String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
            requestEndDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        }
    }

    /**
     * Rebuilds every shared list from a reply whose "data" array holds groups of {date, item[]}.
     * Items are flattened into mItemList, filtered by time of day when a range is set, and then
     * split by file_type. A null reply returns before any list is cleared.
     */
    public void setData(JSONObject jsonObject) {
        try {
            if (jsonObject == null)
                return;
            GlobalData.PlayingList.clear();
            GlobalData.mItemList.clear();
            GlobalData.mItemList_motion.clear();
            GlobalData.mItemList_doorbell.clear();
            GlobalData.mItemList_video.clear();
            GlobalData.mItemList_message.clear();


            Gson gson = new Gson();
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // Videos are numbered in order across all groups, and other types get -1. For example,
            // the types video, recording, video get 0, -1 and 1.
            int video_count = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject_jsonArrayItem = jsonArray.getJSONObject(i);
                String cat_date = jsonObject_jsonArrayItem.getString("date");
                for (int j = 0; j < jsonObject_jsonArrayItem.getJSONArray("item").length(); j++) {
                    // The time filter applies only when both GlobalData times are set, which
                    // happens after Done has parsed both labels.
                    if (GlobalData.startTimeC != null && GlobalData.endTimeC != null) {

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
                        // taken_time must be in "hh:mm aa" form; a parse failure jumps to the
                        // outer catch.
                        Date s_time = simpleDateFormat.parse(jsonObject_jsonArrayItem.getJSONArray("item").getJSONObject(j).getString("taken_time"));


                        // An item taken exactly at the start or end minute is kept. Both sides are
                        // parsed from "hh:mm aa" only, so
                        // they share the same default date and compare by time of day alone; a
                        // range whose end is earlier than its start, such as 10:00 PM to 02:00 AM,
                        // keeps nothing.
                        if (!s_time.before(GlobalData.startTimeC) && !s_time.after(GlobalData.endTimeC)) {
                            // Gson maps the item's JSON into the model, and the group's date is
                            // attached as cat_date for the header.
                            DeviceTimeLineModel deviceCloudRecordingModel = gson.fromJson(jsonObject_jsonArrayItem.getJSONArray("item").getJSONObject(j).toString(), DeviceTimeLineModel.class);
                            deviceCloudRecordingModel.setCat_date(cat_date);
                            String itemLog = "gffighiugfh inside:" + jsonObject_jsonArrayItem.getJSONArray("item").getJSONObject(j).getString("timestamp");
                            if (deviceCloudRecordingModel.getFile_type().equals("video")) {
                                deviceCloudRecordingModel.setVideo_position(video_count);
                                video_count++;
                            } else {
                                deviceCloudRecordingModel.setVideo_position(-1);
                            }
                            GlobalData.mItemList.add(deviceCloudRecordingModel);
                        }
                    } else {
                        // With no time range set, every item in every group is kept.
                        DeviceTimeLineModel deviceCloudRecordingModel = gson.fromJson(jsonObject_jsonArrayItem.getJSONArray("item").getJSONObject(j).toString(), DeviceTimeLineModel.class);
                        deviceCloudRecordingModel.setCat_date(cat_date);
                        String itemLog = "gffighiugfh: " + jsonObject_jsonArrayItem.getJSONArray("item").getJSONObject(j).getString("timestamp");
                        if (deviceCloudRecordingModel.getFile_type().equals("video")) {
                            deviceCloudRecordingModel.setVideo_position(video_count);
                            video_count++;
                        } else {
                            deviceCloudRecordingModel.setVideo_position(-1);
                        }
                        GlobalData.mItemList.add(deviceCloudRecordingModel);
                    }

                }

            }
            // An empty result drops the cached response so that the next initData requests fresh
            // data.
            if (GlobalData.mItemList.size() == 0) {
                GlobalData.CurrentTimeLineJsonObject = null;
            }
            // Only "recording" items go to the list this tab shows, and the adapter is rebuilt on
            // that list.
            int cnt = GlobalData.mItemList.size();
            for (int i = 0; i < cnt; i++) {
                if (GlobalData.mItemList.get(i).getFile_type().equals("recording")) {
                    GlobalData.mItemList_doorbell.add(GlobalData.mItemList.get(i));
                }
            }
            adapter = new EventTimeLineAdapter(GlobalData.mItemList_doorbell, getActivity(), itemClickListener, "recording");
            mUiRecyclerView.setAdapter(adapter);


            // Items of type "motion" or "dorebell" go to mItemList_motion.
            cnt = GlobalData.mItemList.size();
            for (int i = 0; i < cnt; i++) {
                if (GlobalData.mItemList.get(i).getFile_type().equals("motion") || GlobalData.mItemList.get(i).getFile_type().equals("dorebell")) {
                    GlobalData.mItemList_motion.add(GlobalData.mItemList.get(i));
                }
            }


            // Items of type "message" go to mItemList_message.
            cnt = GlobalData.mItemList.size();
            for (int i = 0; i < cnt; i++) {
                if (GlobalData.mItemList.get(i).getFile_type().equals("message")) {
                    GlobalData.mItemList_message.add(GlobalData.mItemList.get(i));
                }
            }


            // Header and panel updates have their own catch, so a failure here does not reach the
            // outer recovery that rebuilds the adapter.
            try {
                {
                    if (GlobalData.mItemList_doorbell != null) {
                        // A non-empty list shows the first recording's date in the header; an
                        // empty list shows the error panel and a blank header.
                        if (GlobalData.mItemList_doorbell.size() != 0) {
                            String dateLog = "ON Date " + GlobalData.mItemList_doorbell.get(0).getCat_date();
                            dateText.setText("");
                            dateText.setText(DateUtility.getFormatDateFromString(GlobalData.mItemList_doorbell.get(0).getCat_date()));
                            afterDataFoundLayoutChange(true);
                        } else {
                            afterDataFoundLayoutChange(false);
                            dateText.setText("");
                        }
                    } else {
                        afterDataFoundLayoutChange(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            // On a failure part-way through, the adapter is rebuilt from whatever recordings were
            // added. Recordings are split out only after the loop, so a parse failure inside the
            // loop leaves that list empty and shows the error panel.
            e.printStackTrace();
            adapter = new EventTimeLineAdapter(GlobalData.mItemList_doorbell, getActivity(), itemClickListener, "recording");
            mUiRecyclerView.setAdapter(adapter);
            afterDataFoundLayoutChange(GlobalData.mItemList_doorbell.size() != 0);
        }


    }

    /**
     * Refreshes the panels and the header from the shared recording list whenever this tab's
     * visibility hint changes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (GlobalData.mItemList_doorbell != null) {
                // An empty list shows the error panel. dateText throws before the view exists; the
                // catch then leaves both panels as they were.
                if (GlobalData.mItemList_doorbell.size() != 0 && GlobalData.mItemList_doorbell.get(0) != null) {
                    afterDataFoundLayoutChange(true);
                    dateText.setText(DateUtility.getFormatDateFromString(GlobalData.mItemList_doorbell.get(0).getCat_date()));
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
