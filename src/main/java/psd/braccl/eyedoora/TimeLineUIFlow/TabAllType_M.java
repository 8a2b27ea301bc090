/*
 * Shows one device's timeline of events in a RecyclerView and lets the user narrow it by a preset
 * period or by a custom date range and time-of-day window. All data lives in static GlobalData
 * state. initData reuses GlobalData.mItemList or the cached GlobalData.CurrentTimeLineJsonObject
 * when either is available, and otherwise asks TimeLineRequest, whose serverResponseListener
 * caches the reply and hands it to setData. setData rebuilds mItemList and the per-type lists,
 * applies any saved time window, installs a new EventTimeLineAdapter and switches between the data
 * and error layouts. The period cases in onClick and the button in the FilterData dialog send new
 * requests through the same listener, and onCreateView must run before onActivityCreated because
 * initData writes to the views that initView binds.
 */
package psd.braccl.eyedoora.TimeLineUIFlow;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import java.text.ParsePosition;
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
import psd.braccl.eyedoora.StockPlayer.StockVideoActivity;
import psd.braccl.eyedoora.Temp.Values;
import psd.braccl.eyedoora.TouchImageSingle;
import psd.braccl.eyedoora.Utility.DateUtility;

/**
 * Implements View.OnClickListener for the two icons in the host activity and the period rows, and
 * DatePickerDialog.OnDateSetListener, whose onDateSet only rewrites the request dates.
 */
public class TabAllType_M extends Fragment implements View.OnClickListener,DatePickerDialog.OnDateSetListener {
    /**
     * A new instance is created on each load in initData and setData rather than updating the old
     * one, so every refresh swaps the RecyclerView's adapter.
     */
    public EventTimeLineAdapter timeLineAdapter;
    /**
     * Filled by the scroll listener on each scroll event from the LinearLayoutManager: child
     * count, total item count and first visible position.
     */
    public int firstVisiblePosition, visibleItemCount, totalItemCount;
    /**
     * Cleared by the scroll listener once visibleItemCount plus firstVisiblePosition reaches
     * totalItemCount, that is when the last row is on screen.
     */
    public boolean loading = true;
    /**
     * Created in initData with serverResponseListener. Every fetch here passes the same GlobalData
     * identifiers and varies only the two request dates.
     */
    public TimeLineRequest timeLineRequest;
    /**
     * Each period case in onClick mirrors this value into Values.current_filter_position, and the
     * filter icon passes it to FilterData.
     */
    public int current_filter_position = 3;
    // day 3, week 2, month 1, year 0
    public TextView dateHeaderText;
    public RecyclerView mUiRecyclerView;
    public MaterialCalendarView calendarView;
    /**
     * Holds either "start" or "end" and decides whether a calendar tap writes GlobalData.StartDate
     * or GlobalData.EndDate.
     */
    public String dateSelectionTarget = "start";
    /**
     * These are yyyy-MM-dd strings sent as the range of the next getTimeLineData call. initView
     * presets them, and the period cases, the filter button and onDateSet overwrite them.
     */
    public String requestStartDate, requestEndDate;
    /**
     * After afterDataFoundLayoutChange, exactly one of these two is visible.
     */
    public LinearLayout layoutData, layoutError;
    /**
     * Message inside layoutError. Each request path sets it to wording for the range it asked for,
     * so an empty reply shows the matching text.
     */
    public TextView tvErrorData;
    /**
     * Holds the most recent filter dialog so that the period cases and the filter button can
     * dismiss it. It stays null until FilterData first runs.
     */
    public AlertDialog dialog_time_slot;

    /**
     * Picks the cheapest source for the list: first items already in the shared
     * GlobalData.mItemList, then the cached JSON, and only then a network request. It runs from
     * onActivityCreated, after initView has bound the views.
     */
    private void initData() {
        timeLineRequest = new TimeLineRequest(getActivity(), serverResponseListener);

        // A non-empty shared list is shown as it is, with no parsing and no request.
        if (GlobalData.mItemList.size() != 0) {
            afterDataFoundLayoutChange(true);
            timeLineAdapter = new EventTimeLineAdapter(GlobalData.mItemList, getActivity(), itemClickListener, "ALL");
            mUiRecyclerView.setAdapter(timeLineAdapter);
            // The header starts with the first item's cat_date, which setData copies from the
            // server's per-day "date" field.
            dateHeaderText.setText(DateUtility.getFormatDateFromString(GlobalData.mItemList.get(0).getCat_date()));
        } else {
            // With no cached reply, the range set up by initView is fetched. Otherwise the list is
            // rebuilt from the cached JSON, which also reapplies the saved time window.
            if (GlobalData.CurrentTimeLineJsonObject == null) {
                timeLineRequest.getTimeLineData(GlobalData.CurrentTimeLineUID, requestStartDate, requestEndDate,GlobalData.CurrentTimeCoreID,GlobalData.CurrentTimeNid,GlobalData.CurrentType,GlobalData.CurrentProduct_id);
            } else {
                setData(GlobalData.CurrentTimeLineJsonObject);
            }
        }
    }

    /**
     * Binds the layout views, seeds the default request range and installs the scroll listener
     * that keeps the date header in step with the list.
     */
    private void initView(View view) {
        layoutData = (LinearLayout) view.findViewById(R.id.layoutData);
        layoutError = (LinearLayout) view.findViewById(R.id.layoutError);
        tvErrorData = (TextView) view.findViewById(R.id.tvErrorData);
        dateHeaderText = (TextView) view.findViewById(R.id.tx_date);
        // The default range is the same as the lin_day case: offset -1 to offset 0 through
        // DateUtility.getCalculatedDate.
        requestStartDate = DateUtility.getCalculatedDate("yyyy-MM-dd", -1);
        requestEndDate = DateUtility.getCalculatedDate("yyyy-MM-dd", 0);
        // Declared final so that the anonymous scroll listener queries the same manager the
        // RecyclerView uses.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mUiRecyclerView = (RecyclerView) view.findViewById(R.id.listView_user);
        // Without a timeline UID no request can be built, so the host activity is closed. The
        // return skips attaching the layout manager and the scroll listener.
        if(GlobalData.CurrentTimeLineUID == null)
            {

                getActivity().finish();
                return;
            }
        mUiRecyclerView.setLayoutManager(layoutManager);
        mUiRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Captured when the listener is created, before any adapter is set, so it holds
            // RecyclerView.NO_POSITION (-1) until the first onScrolled updates it.
            int previousFirstPosition = layoutManager.findFirstVisibleItemPosition();

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The catch swallows any failure, such as an index outside GlobalData.mItemList or
                // a first position of -1, so scrolling never crashes the screen.
                try {

                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                    // Example: 5 visible rows starting at position 15 in a 20-item list give 5 +
                    // 15 >= 20, so loading becomes false.
                    if (loading) {
                        if ((visibleItemCount + firstVisiblePosition) >= totalItemCount) {
                            loading = false;
                        }
                    }

                    super.onScrolled(recyclerView, dx, dy);
                    // In either scroll direction the header is set from the cat_date of the item
                    // at the first visible position. It therefore names the day of whichever item
                    // is at the top.
                    if (firstVisiblePosition > previousFirstPosition) {
                        dateHeaderText.setText(DateUtility.getFormatDateFromString(GlobalData.mItemList.get(firstVisiblePosition).getCat_date()));

                    } else {
                        dateHeaderText.setText(DateUtility.getFormatDateFromString(GlobalData.mItemList.get(firstVisiblePosition).getCat_date()));

                    }

                    // Kept for the next onScrolled call to compare against.
                    previousFirstPosition = firstVisiblePosition;
                } catch (Exception ex) {
                }
            }

        });
    }

    /**
     * Receives every getTimeLineData reply. A successful status caches the JSON for initData to
     * reuse, and a failed one clears the cache. setData runs in both cases, so a non-null failed
     * reply without a "data" array still empties the list and shows the error layout.
     */
    public serverResponse serverResponseListener = new serverResponse() {
        @Override
        public void onLoading(boolean isProgress) {
        }

        @Override
        public void onSuccessOfServer(JSONObject obj, boolean status, String msg) {
            if (status) {
                GlobalData.CurrentTimeLineJsonObject = obj;
            } else {
                GlobalData.CurrentTimeLineJsonObject = null;
            }

            setData(obj);
        }
    };

    /**
     * Loading waits until this point because onCreateView has by now bound mUiRecyclerView,
     * dateHeaderText and the two layouts that initData and setData write to.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * Switches between the list and the error message: true shows layoutData and hides
     * layoutError, and false does the reverse.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates the layout, wires the back and filter icons that live in the host activity's
     * layout, fills empty GlobalData dates with today, and builds the initial 12-hour time labels
     * from the current clock.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tab_all_type__m, container, false);
        initView(v);
        // These ImageViews are looked up on the activity rather than on v, so the activity's
        // layout must contain im_dt_from and im_back, or setOnClickListener throws.
        ImageView setting = (ImageView) getActivity().findViewById(R.id.im_dt_from);
        ImageView back = (ImageView) getActivity().findViewById(R.id.im_back);
        setting.setOnClickListener(this);
        back.setOnClickListener(this);

        // An empty string means no date has been chosen yet. Today, in yyyy-MM-dd form, becomes
        // both ends so the filter dialog's calendar has a date to select.
        if (GlobalData.StartDate.equals("")) {

            GlobalData.StartDate = (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(new Date());

        }
        if (GlobalData.EndDate.equals("")) {

            GlobalData.EndDate = (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(new Date());

        }
        Calendar calendar = Calendar.getInstance();
        // Calendar.HOUR is the 12-hour field with values 0 to 11, and AM_PM gives Calendar.AM or
        // Calendar.PM. HOUR_OF_DAY, from 0 to 23, seeds both picker hours.
        currentHour12 = calendar.get(calendar.HOUR);
        currentMinute = calendar.get(calendar.MINUTE);
        amPmIndicator = calendar.get(calendar.AM_PM);
        startHour = calendar.get(calendar.HOUR_OF_DAY);
        startMinute = calendar.get(calendar.MINUTE);
        endHour= calendar.get(calendar.HOUR_OF_DAY);
        endMinute = calendar.get(calendar.MINUTE);
        // Midnight and noon both report HOUR 0, and a 12-hour clock shows that as 12. For example,
        // 00:15 becomes 12:15 AM and 12:40 becomes 12:40 PM.
        if(currentHour12 == 0)
        {
            currentHour12 = currentHour12+12;
        }
        else if(currentHour12 == 12)
        {

        }
        else if(currentHour12 > 12)
        {
            currentHour12 = currentHour12-12;
        }
        // hs and ms pad single digits to two characters for the labels. Parsing them back leaves
        // the ints unchanged: 7 becomes "07" and then 7 again.
        String hs = currentHour12 < 10? "0" + currentHour12:currentHour12+"";
        currentHour12 = Integer.parseInt(hs);
        String ms = currentMinute < 10? "0" + currentMinute:currentMinute+"";
        currentMinute = Integer.parseInt(ms);
        // Both labels start at the current time. For example, 14:05 gives "02:05 PM" for both
        // start and end.
        if (amPmIndicator == Calendar.AM)
        {
            startTimeDisplay =hs + ":" + ms + " AM";
            endTimeDisplay = hs + ":" + ms + " AM";
        }
        else if (amPmIndicator == Calendar.PM)
        {
            startTimeDisplay =hs + ":" + ms + " PM";
            endTimeDisplay  = hs + ":" + ms + " PM";
        }

        return v;
    }

    /**
     * Handles clicks from the activity icons and the period rows. Each period case stores the new
     * position here and in Values, sets a range ending at offset 0, sends a request, closes any
     * open filter dialog and sets the message shown if the reply is empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                // Back empties every shared list before finishing, so a later initData does not
                // find these items and reuse them.
                GlobalData.mItemList.clear();
                GlobalData.mItemList_motion.clear();
                GlobalData.mItemList_doorbell.clear();
                GlobalData.mItemList_video.clear();
                GlobalData.mItemList_message.clear();
                getActivity().finish();
                break;
            case R.id.im_dt_from:
                // Opens the custom date and time filter dialog.
                FilterData(current_filter_position);

                break;

            case R.id.lin_day:
                current_filter_position = 3;
                Values.current_filter_position = current_filter_position;
                requestStartDate = DateUtility.getCalculatedDate("yyyy-MM-dd", -1);
                requestEndDate = DateUtility.getCalculatedDate("yyyy-MM-dd", 0);
                // The reply goes through serverResponseListener to setData. That method still
                // applies any time-of-day window saved by the filter button, because it filters
                // whenever GlobalData.startTimeC and endTimeC are both set.
                timeLineRequest.getTimeLineData(GlobalData.CurrentTimeLineUID, requestStartDate, requestEndDate,GlobalData.CurrentTimeCoreID,GlobalData.CurrentTimeNid,GlobalData.CurrentType,GlobalData.CurrentProduct_id);
                if (dialog_time_slot != null) {
                    dialog_time_slot.dismiss();
                }
                tvErrorData.setText("No data found \n for last day.");
                break;
            case R.id.lin_week:
                current_filter_position = 2;
                Values.current_filter_position = current_filter_position;
                // The week preset uses offset -7 to 0.
                requestStartDate = DateUtility.getCalculatedDate("yyyy-MM-dd", -7);
                requestEndDate = DateUtility.getCalculatedDate("yyyy-MM-dd", 0);
                timeLineRequest.getTimeLineData(GlobalData.CurrentTimeLineUID, requestStartDate, requestEndDate,GlobalData.CurrentTimeCoreID,GlobalData.CurrentTimeNid,GlobalData.CurrentType,GlobalData.CurrentProduct_id);
                if (dialog_time_slot != null) {
                    dialog_time_slot.dismiss();
                }
                tvErrorData.setText("No data found \n for last week.");
                break;
            case R.id.lin_month:
                current_filter_position = 1;
                Values.current_filter_position = current_filter_position;
                // The month preset uses offset -30 to 0.
                requestStartDate = DateUtility.getCalculatedDate("yyyy-MM-dd", -30);
                requestEndDate = DateUtility.getCalculatedDate("yyyy-MM-dd", 0);
                timeLineRequest.getTimeLineData(GlobalData.CurrentTimeLineUID, requestStartDate, requestEndDate,GlobalData.CurrentTimeCoreID,GlobalData.CurrentTimeNid,GlobalData.CurrentType,GlobalData.CurrentProduct_id);
                if (dialog_time_slot != null) {
                    dialog_time_slot.dismiss();
                }
                tvErrorData.setText("No data found \n for last month.");
                break;
            case R.id.lin_year:
                current_filter_position = 0;
                Values.current_filter_position = current_filter_position;
                // The year preset uses offset -365 to 0.
                requestStartDate = DateUtility.getCalculatedDate("yyyy-MM-dd", -365);
                requestEndDate = DateUtility.getCalculatedDate("yyyy-MM-dd", 0);
                timeLineRequest.getTimeLineData(GlobalData.CurrentTimeLineUID, requestStartDate, requestEndDate,GlobalData.CurrentTimeCoreID,GlobalData.CurrentTimeNid,GlobalData.CurrentType,GlobalData.CurrentProduct_id);
                if (dialog_time_slot != null) {
                    dialog_time_slot.dismiss();
                }
                tvErrorData.setText("No data found \n for last year.");
                break;
        }
    }

    /**
     * 12-hour labels such as "02:05 PM", built in onCreateView and rebuilt by the picker
     * listeners.
     */
    public String startTimeDisplay = "", endTimeDisplay = "";
    /**
     * Calendar.AM or Calendar.PM, as read in onCreateView.
     */
    public int amPmIndicator = 0;
    /**
     * Hour on a 1 to 12 clock, set in onCreateView and by the start picker listener.
     */
    public int currentHour12 = 0;

    public int currentMinute = 0;
    // 24-hour format variables for time pickers
    public int startHour = 0;
    public int startMinute = 0;
    /**
     * These values are read from the "H:M" text of the start and end views when the dialog opens,
     * when a time row is tapped and when the filter button runs. The picker callbacks also write
     * them.
     */
    public int endHour = 0;
    public int endMinute = 0;

    /**
     * Set to "start" or "end" when a time row is tapped.
     */
    public String timeSelectionTarget;
    /**
     * The end picker's hour on a 1 to 12 clock and its minute, written by that picker's change
     * listener.
     */
    public int pickerEndHour;
    public int pickerEndMinute;

    /**
     * Passed to every EventTimeLineAdapter created here, and the type string picks the screen to
     * open. A video opens StockVideoActivity with its position, or shows a toast when the position
     * is -1. A picture opens TouchImageSingle with the item's thumb URL.
     */
    public OnListItemClickListener itemClickListener = new OnListItemClickListener() {

        @Override
        public void onCameraListItemClickListener(int position, int subPosition, String type) {
            Intent intent;

            switch (type) {
                case "video":
                    if (position == -1) {
                        Toast.makeText(getActivity(), "Wrong..", Toast.LENGTH_SHORT).show();
                    } else {
                        intent = new Intent(getActivity(), StockVideoActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("type", false);

                        startActivity(intent);
                    }
                    break;
                case "picture":
                    intent = new Intent(getActivity(), TouchImageSingle.class);
                    // position indexes GlobalData.mItemList directly. Values.mTimeLineItemList is
                    // set to that same list object, not a copy, so later clears of mItemList also
                    // empty it.
                    intent.putExtra("url", GlobalData.mItemList.get(position).getThumb_url());
                    intent.putExtra("position", position);
                    Values.mTimeLineItemList = GlobalData.mItemList;
                    startActivity(intent);
                    break;
                case "text":
            }

        }
    };

    public void onButtonPressed(Uri uri) {
    }

    /**
     * Refreshes the header and layouts from the shared GlobalData.mItemList without sending a
     * request, whenever the fragment's visibility to the user changes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try{
        // An empty list reaches the else branch and shows the error layout. The catch absorbs
        // calls that arrive before onCreateView has bound the views.
        if (GlobalData.mItemList != null && GlobalData.mItemList.size() != 0 && GlobalData.mItemList.get(0) != null) {
            afterDataFoundLayoutChange(true);
            dateHeaderText.setText(DateUtility.getFormatDateFromString(GlobalData.mItemList.get(0).getCat_date()));
        } else {
            afterDataFoundLayoutChange(false);
        }} catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Read by onDateSet: true writes requestStartDate and false writes requestEndDate.
     */
    public boolean isPickingStartDate = false;

    /**
     * Builds and shows a new dialog with a week-strip calendar for the date range and two
     * TimePickers for a time-of-day window. Calendar taps write GlobalData.StartDate and EndDate
     * at once. Times are saved to GlobalData only when the filter button runs, and that button
     * then requests the chosen dates so that setData can apply the window.
     */
    public void FilterData(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogSlideAnim);
        // Each call replaces the field with a new dialog, and the later dismiss calls close this
        // one.
        dialog_time_slot = builder.create();

        View dialog_id = getActivity().getLayoutInflater().inflate(R.layout.dialog_filter_new, null);
        dialog_time_slot.setView(dialog_id);

        // A transparent window background lets the shape of the inflated layout show.
        dialog_time_slot.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TextView startDate = (TextView) dialog_id.findViewById(R.id.startDate);
        final TextView endDate = (TextView) dialog_id.findViewById(R.id.endDate);
        final TextView startText = (TextView) dialog_id.findViewById(R.id.startText);
        final TextView endText = (TextView) dialog_id.findViewById(R.id.endText);
        final LinearLayout start_date_lin = (LinearLayout) dialog_id.findViewById(R.id.startDateLayout);
        final LinearLayout end_date_lin = (LinearLayout) dialog_id.findViewById(R.id.endDateLayout);
        final TextView startTime = (TextView) dialog_id.findViewById(R.id.startTime);
        final TextView endTime = (TextView) dialog_id.findViewById(R.id.endTime);
        final TextView startTimeText = (TextView) dialog_id.findViewById(R.id.startTimeText);
        final TextView endTimeText = (TextView) dialog_id.findViewById(R.id.endTimeText);
        final LinearLayout startTimeLayout = (LinearLayout) dialog_id.findViewById(R.id.startTimeLayout);
        final LinearLayout endTimeLayout = (LinearLayout) dialog_id.findViewById(R.id.endTimeLayout);
        final Button filterBtn = (Button) dialog_id.findViewById(R.id.bt_next_first);
        final TextView start = (TextView) dialog_id.findViewById(R.id.textStart);
        final TextView end = (TextView) dialog_id.findViewById(R.id.textEnd);
        final TimePicker startPicker = (TimePicker) dialog_id.findViewById(R.id.startTimePicker);
        // setIs24HourView(false) shows AM/PM in the pickers, but their callbacks and setHour still
        // use hours from 0 to 23.
        startPicker.setIs24HourView(false);
        final TimePicker endPicker = (TimePicker) dialog_id.findViewById(R.id.endTimePicker);
        endPicker.setIs24HourView(false);

        startDate.setText(GlobalData.StartDate);
        endDate.setText(GlobalData.EndDate);
        startTime.setText(GlobalData.STARTTIMETX);
        endTime.setText(GlobalData.ENDTIMETX);
        // start and end hold the 24-hour time as "H:M" without padding, for example "9:5". Later
        // code splits this text on ':' to feed the pickers and GlobalData.
        start.setText(GlobalData.startHour + ":" + GlobalData.startMinute);
        end.setText(GlobalData.endHour + ":" + GlobalData.endMinute);

        // The code has no catch here, so GlobalData.startHour, startMinute, endHour and endMinute
        // must hold numeric text before the dialog opens, or Integer.parseInt throws.
        String[] parts = start.getText().toString().split(":");
        startHour = Integer.parseInt(parts[0]);
        startMinute = Integer.parseInt(parts[1]);

        // setHour and setMinute exist from API 23 (M). Older releases use setCurrentHour and
        // setCurrentMinute with the same 24-hour values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startPicker.setHour(startHour);
            startPicker.setMinute(startMinute);
        } else {
            startPicker.setCurrentHour(startHour);
            startPicker.setCurrentMinute(startMinute);
        }


        String[] parts1 = end.getText().toString().split(":");
        endHour = Integer.parseInt(parts1[0]);
        endMinute = Integer.parseInt(parts1[1]);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            endPicker.setHour(endHour);
            endPicker.setMinute(endMinute);
        } else {
            endPicker.setCurrentHour(endHour);
            endPicker.setCurrentMinute(endMinute);
        }
            // Each change stores the 24-hour value in startHour, startMinute and the start text,
            // and builds a 12-hour label. For example, 0:07 becomes "12:07 AM", 12:30 becomes
            // "12:30 PM" and 17:45 becomes "05:45 PM". The label must keep this form because the
            // filter button parses it with "hh:mm aa" in Locale.US.
            startPicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker timePicker, int i, int i1) {
                    if (startTime != null) {
                        startHour =i;
                        startMinute = i1;
                        String aMpM = "AM";

                        String selectedMinute = (i1 < 10 ? "0" + i1 : String.valueOf(i1+""));
                        String selectedHour = "";
                        // add noon, am, pm indicator and round ups
                        if (i == 0) {
                            i = i + 12;
                            aMpM = "AM";
                        }
                        else if (i==12) {
                            aMpM = "PM";
                        }
                        else if (i > 12) {
                            i = i - 12;
                            aMpM = "PM";
                        }
                        else {
                            aMpM = "AM";
                        }
                        // The hour is padded to two digits. The ternary yields either a String or
                        // an int, and either one is appended as text.
                        selectedHour += (i < 10) ?  "0" + i : i;
                        currentHour12 = Integer.parseInt(selectedHour);
                        Integer.parseInt(selectedMinute);
                        // start keeps the unpadded 24-hour value, for example "17:45". The filter
                        // button splits it and copies it to GlobalData for the next dialog.
                        start.setText(startHour+":"+startMinute);
                        startTimeDisplay = selectedHour + ":" + selectedMinute + " " + aMpM;
                        startTime.setText(startTimeDisplay);

                    }
                }
            });


        // Does the same conversion as the start picker. It writes endHour, endMinute and the end
        // text, along with the 12-hour pickerEndHour and pickerEndMinute.
        endPicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int i, int i1) {
                if (endTime != null) {
                    endHour =i;
                    endMinute = i1;
                    String aMpM = "AM";

                    String selectedMinute = (i1 < 10 ? "0" + i1 : String.valueOf(i1+""));
                    String selectedHour = "";
                    // add noon, am, pm indicator and round ups
                    if (i == 0) {
                        i = i + 12;
                        aMpM = "AM";
                    }
                    else if (i==12) {
                        aMpM = "PM";
                    }
                    else if (i > 12) {
                        i = i - 12;
                        aMpM = "PM";
                    }
                    else {
                        aMpM = "AM";
                    }
                    selectedHour += (i < 10) ?  "0" + i : i;
                    pickerEndHour = Integer.parseInt(selectedHour);
                    pickerEndMinute = Integer.parseInt(selectedMinute);
                    end.setText(endHour+":"+endMinute);
                    endTimeDisplay = selectedHour + ":" + selectedMinute + " " + aMpM;
                    endTime.setText(endTimeDisplay);
                }
            }
        });

        // Tapping the start row moves the calendar selection to GlobalData.StartDate and sends the
        // next calendar tap to the start date. text_blue marks the row being edited.
        start_date_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This format uses the default locale. If StartDate does not parse as yyyy-MM-dd,
                // the ParseException is only logged, before clearSelection runs, so the calendar
                // selection stays as it was.
                SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date convertDate = mDateFormat.parse(GlobalData.StartDate);
                    calendarView.clearSelection();
                    calendarView.setDateSelected(convertDate, true);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                dateSelectionTarget = "start";
                startText.setTextColor(getResources().getColor(R.color.text_blue));
                endText.setTextColor(getResources().getColor(R.color.back_ios));
            }
        });

        // Mirrors the start row for GlobalData.EndDate and sends the next calendar tap to the end
        // date.
        end_date_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date convertDate = mDateFormat.parse(GlobalData.EndDate);
                    calendarView.clearSelection();
                    calendarView.setDateSelected(convertDate, true);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dateSelectionTarget = "end";
                endText.setTextColor(getResources().getColor(R.color.text_blue));
                startText.setTextColor(getResources().getColor(R.color.back_ios));
            }
        });
        // Shows only the start picker, sets it from the start text and marks the start time row as
        // active.
        startTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPicker.setVisibility(View.VISIBLE);
                endPicker.setVisibility(View.GONE);
                String[] parts = start.getText().toString().split(":");
                startHour = Integer.parseInt(parts[0]);
                startMinute = Integer.parseInt(parts[1]);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    startPicker.setHour(startHour);
                    startPicker.setMinute(startMinute);
                } else {
                    startPicker.setCurrentHour(startHour);
                    startPicker.setCurrentMinute(startMinute);
                }
                timeSelectionTarget = "start";
                startTimeText.setTextColor(getResources().getColor(R.color.text_blue));
                endTimeText.setTextColor(getResources().getColor(R.color.back_ios));
            }
        });

        // Mirrors the start time row: it shows only the end picker and sets it from the end text.
        endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPicker.setVisibility(View.GONE);
                endPicker.setVisibility(View.VISIBLE);
                String[] parts = end.getText().toString().split(":");
                endHour = Integer.parseInt(parts[0]);
                endMinute = Integer.parseInt(parts[1]);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    endPicker.setHour(endHour);
                    endPicker.setMinute(endMinute);
                } else {
                    endPicker.setCurrentHour(endHour);
                    endPicker.setCurrentMinute(endMinute);
                }
                timeSelectionTarget = "end";
                endTimeText.setTextColor(getResources().getColor(R.color.text_blue));
                startTimeText.setTextColor(getResources().getColor(R.color.back_ios));

            }
        });


        // The row listeners above read this field when clicked, not when created. Assigning it
        // here means their calendar calls reach this dialog's calendar.
        calendarView = (MaterialCalendarView) dialog_id.findViewById(R.id.calendarView1);


        // Week mode shows a single week row starting on the locale's first day of the week, and
        // selection is bounded by the minimum and maximum dates.
        calendarView.state().edit()
                .setFirstDayOfWeek(Calendar.getInstance().getFirstDayOfWeek())
                .setMinimumDate(CalendarDay.from(1900, 1, 1))
                .setMaximumDate(CalendarDay.from(2045, 12, 31))
                .setCalendarDisplayMode(CalendarMode.WEEKS)
                .commit();
        // The calendar opens with GlobalData.StartDate selected.
        SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date convertDate = mDateFormat.parse(GlobalData.StartDate);
            calendarView.clearSelection();
            calendarView.setDateSelected(convertDate, true);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // dateSelectionTarget is a field. It is reset to "start" here to match the calendar,
        // which always opens on StartDate.
        dateSelectionTarget = "start";
        // The tapped day is selected again and stored as the start or end date, according to
        // dateSelectionTarget. It is formatted as yyyy-MM-dd in the default locale, the same form
        // that the row listeners parse.
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                calendarView.setDateSelected(date.getDate(), true);
                if (dateSelectionTarget.equals("start")) {
                    GlobalData.StartDate = (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(date.getDate());
                    startDate.setText(GlobalData.StartDate);
                } else if (dateSelectionTarget.equals("end")) {
                    GlobalData.EndDate = (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(date.getDate());
                    endDate.setText(GlobalData.EndDate);
                }

            }

        });


        final TextView startTimeValueRef = start;
        final TextView endTimeValueRef = end;
        final TextView startTimeViewRef = startTime;
        final TextView endTimeViewRef = endTime;
        // Commits the dialog. The 24-hour values are saved to GlobalData as text for the next
        // dialog, the 12-hour labels are parsed into the Date bounds that setData compares
        // against, and then the chosen dates are requested.
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All time parsing shares one try. A failure at any step leaves startTimeC and
                // endTimeC as they were, reports it and sends no request.
                try {
                    String[] parts = startTimeValueRef.getText().toString().split(":");
                    startHour = Integer.parseInt(parts[0]);
                    startMinute = Integer.parseInt(parts[1]);
                    GlobalData.startHour =  String.valueOf(startHour);
                    GlobalData.startMinute = String.valueOf(startMinute);
                    String[] parts1 = endTimeValueRef.getText().toString().split(":");

                    endHour = Integer.parseInt(parts1[0]);
                    endMinute = Integer.parseInt(parts1[1]);
                    GlobalData.endHour =  String.valueOf(endHour);
                    GlobalData.endMinute = String.valueOf(endMinute);

                    // Because the pattern "hh:mm aa" has no date part, the parsed Date falls on 1
                    // January 1970 in the default time zone. setData parses taken_time the same
                    // way, so the two line up by time of day.
                    SimpleDateFormat dformat = new SimpleDateFormat("hh:mm aa", Locale.US);
                    String t1 = startTimeViewRef.getText().toString();
                    String t2 = endTimeViewRef.getText().toString();
                    Date startC = dformat.parse(t1);
                    Date endC = dformat.parse(t2);
                    GlobalData.STARTTIMETX = t1;
                    GlobalData.ENDTIMETX = t2;
                    GlobalData.startTimeC =  startC;
                    GlobalData.endTimeC = endC;
                } catch (Exception ex) {
                    Toast.makeText(getActivity(), "Invalid time selection.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dates come from GlobalData, which the calendar taps have already set, and
                // not from the values onDateSet writes.
                requestStartDate = GlobalData.StartDate;
                requestEndDate = GlobalData.EndDate;
                timeLineRequest.getTimeLineData(GlobalData.CurrentTimeLineUID, requestStartDate, requestEndDate,GlobalData.CurrentTimeCoreID,GlobalData.CurrentTimeNid,GlobalData.CurrentType,GlobalData.CurrentProduct_id);
                if (dialog_time_slot != null) {
                    dialog_time_slot.dismiss();
                }
                // A general message, because a custom range has no preset name.
                tvErrorData.setText("No data found");
            }
        });

        dialog_time_slot.show();

    }

    /**
     * Writes the picked day into requestStartDate or requestEndDate, depending on
     * isPickingStartDate. monthOfYear is 0-based, hence the + 1, and month and day are not
     * zero-padded, unlike the yyyy-MM-dd strings built elsewhere in this class.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        if(isPickingStartDate)
        {
            String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;

            requestStartDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        }else{
            String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;

            requestEndDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        }


    }

    /**
     * A callback contract with one method that receives a Uri.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Rebuilds every shared timeline list from a reply shaped as a "data" array of days, each with
     * a "date" and an "item" array. It then installs a new adapter and updates the header and
     * layouts. A null obj leaves everything as it was.
     */
    public void setData(JSONObject obj) {
        if (obj != null) {
            try {
                // These shared lists are emptied before "data" is read. A response without a
                // "data" array therefore leaves them empty, and the catch below refreshes the
                // adapter and the visible layouts.
                GlobalData.PlayingList.clear();
                GlobalData.mItemList.clear();
                GlobalData.mItemList_motion.clear();
                GlobalData.mItemList_doorbell.clear();
                GlobalData.mItemList_video.clear();
                GlobalData.mItemList_message.clear();
                Gson gson = new Gson();
                JSONArray arr = obj.getJSONArray("data");
                DeviceTimeLineModel model = null;
                // running index over video items only
                int cnt = 0;
                // Items are flattened in server order, day by day. Each model gets its day's
                // "date" as cat_date so the header can show it.
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj1 = arr.getJSONObject(i);
                    String catDate = obj1.getString("date");
                    for (int j = 0; j < obj1.getJSONArray("item").length(); j++) {
                        // The time window is applied only after the filter button has stored both
                        // bounds. Otherwise every item is kept.
                        if(GlobalData.startTimeC != null && GlobalData.endTimeC != null) {
                            SimpleDateFormat dformat = new SimpleDateFormat("hh:mm aa", Locale.US);
                            // taken_time must match "hh:mm aa" in US English, as the server sends
                            // it. An item whose taken_time fails to parse is skipped.
                            Date r1 =dformat.parse(obj1.getJSONArray("item").getJSONObject(j).getString("taken_time"), new ParsePosition(0));
                            // Only items inside the window, bounds included, are kept. Both sides
                            // are parsed with "hh:mm
                            // aa", so only the time of day is compared and the item's date plays
                            // no part. A window whose end comes before its start, such as 10:00 PM
                            // to 02:00 AM, keeps nothing.
                            if(r1 == null || GlobalData.startTimeC.after(r1) || GlobalData.endTimeC.before(r1)) continue;
                            // Example: a window of 08:00 AM to 06:00 PM keeps items at 08:00 AM,
                            // 12:30 PM and 06:00 PM, and skips 07:59 AM and 06:01 PM.
                            model = gson.fromJson(obj1.getJSONArray("item").getJSONObject(j).toString(), DeviceTimeLineModel.class);
                            model.setCat_date(catDate);
                            // Videos are numbered 0, 1, 2 in list order among kept videos only,
                            // and every other type gets -1. For example, the types video, picture,
                            // video get 0, -1, 1. A missing file_type makes equals throw, which
                            // jumps to the outer catch and keeps the items added so far.
                            if (model.getFile_type().equals("video")) {
                                model.setVideo_position(cnt);
                                cnt++;
                            } else {
                                model.setVideo_position(-1);
                            }
                            GlobalData.mItemList.add(model);
                        }
                        else{
                            model = gson.fromJson(obj1.getJSONArray("item").getJSONObject(j).toString(), DeviceTimeLineModel.class);
                            model.setCat_date(catDate);
                            String test = obj1.getJSONArray("item").getJSONObject(0).getString("taken_time");
                            if (model.getFile_type().equals("video")) {
                                model.setVideo_position(cnt);
                                cnt++;
                            } else {
                                model.setVideo_position(-1);
                            }
                            GlobalData.mItemList.add(model);
                        }
                    }

                }
                // A new adapter over the shared list is set once parsing ends, so the RecyclerView
                // shows the rebuilt contents.
                timeLineAdapter = new EventTimeLineAdapter(GlobalData.mItemList, getActivity(), itemClickListener, "ALL");
                mUiRecyclerView.setAdapter(timeLineAdapter);
                // An empty result drops the cached reply, so the next initData sends a request
                // instead of parsing it again.
                if (GlobalData.mItemList.size() == 0) {
                    GlobalData.CurrentTimeLineJsonObject = null;
                }

                // The per-type lists are filled from mItemList and share its model objects.
                // "motion" and "dorebell" go to mItemList_motion, "recording" goes to
                // mItemList_doorbell and "message" goes to mItemList_message.
                for (int i = 0; i < GlobalData.mItemList.size(); i++) {
                    if (GlobalData.mItemList.get(i).getFile_type().equals("motion") || GlobalData.mItemList.get(i).getFile_type().equals("dorebell")) {

                        GlobalData.mItemList_motion.add(GlobalData.mItemList.get(i));
                    }
                }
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
                // The header and layout updates have their own catch, so a failure here is only
                // logged and does not reach the outer catch, which would set a new adapter again.
                try {
                    if (GlobalData.mItemList != null) {

                        if (GlobalData.mItemList.size() != 0) {
                            dateHeaderText.setText("");
                            dateHeaderText.setText(DateUtility.getFormatDateFromString(GlobalData.mItemList.get(0).getCat_date()));

                            afterDataFoundLayoutChange(true);
                        } else {
                            afterDataFoundLayoutChange(false);
                            dateHeaderText.setText("");
                        }
                    } else {
                        afterDataFoundLayoutChange(false);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } catch (Exception ex) {

                ex.printStackTrace();
                timeLineAdapter = new EventTimeLineAdapter(GlobalData.mItemList, getActivity(), itemClickListener, "ALL");
                mUiRecyclerView.setAdapter(timeLineAdapter);
                afterDataFoundLayoutChange(GlobalData.mItemList.size() != 0);
            }
        }
    }
}
