/*
 * Shows a device's event timeline and lets the user narrow it by event type, by day and by hour
 * window. onCreate builds the views, then either reuses the JSON response cached in GlobalData or
 * asks TimeLineRequest for it. The response listener caches the response and hands it to setData,
 * which filters items by the current window in seconds, fills the shared GlobalData lists and
 * shows the list for the selected tab. Picking a day sends a new request, while a new hour window
 * only re-filters the cached response when the time panel closes. While resumed, a Handler loop
 * probes bandwidth and shows a snackbar when the quality stays poor or unknown.
 */
package psd.braccl.eyedoora.TimeLineUIFlow;

import app.helpers.AppHelpers;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.camera.core.AppConstants;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.shawnlin.numberpicker.NumberPicker;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.cachapa.expandablelayout.ExpandableLayout;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import psd.braccl.eyedoora.Adapter.EventTimeLineAdapter;
import psd.braccl.eyedoora.Adapter.EventTypeAdapter;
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
import psd.braccl.eyedoora.Utility.StringFromXML;
import psd.braccl.eyedoora.device_menu.CommonDialog;

/**
 * Registers itself as the click, touch, event-type, calendar and number-picker listener, so every
 * widget callback lands in this one instance and reads or writes the fields below.
 */
public class TimeLineNew extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener, EventTypeAdapter.ItemClickListener, OnDateSelectedListener, NumberPicker.OnValueChangeListener {

    /**
     * Root view that showSnackBar anchors the bandwidth warning to.
     */
    public LinearLayout mainLayout;

    public LinearLayout dataLayout, errorLayout;

    public Spinner timeSpinner, dateSpinner, eventTypeSpinner;

    public RelativeLayout eventTypeLayout, dateLayout, timeLayout;

    public ProgressBar progressBar;

    public RecyclerView rvEvents;

    public EventTimeLineAdapter eventAdapter;

    public ArrayAdapter<String> userTypeAdapter;

    public TextView eventTypeText, dateText, timeText;

    public ImageView eventTypeIcon, dateIcon, timeIcon, backButton;

    public TimeLineRequest timeLineRequest;

    public RecyclerView eventTypeRecycler;

    public EventTypeAdapter eventTypeAdapter;

    public MaterialCalendarView calendarView;

    public NumberPicker startPicker, endPicker;

    public LinearLayout timeContainer;

    /**
     * Selected day in "MMM dd, yyyy" form. Both are always set to the same day; they are sent as
     * the request's date range and reparsed with the hour strings to build the window.
     */
    public String startDate = "", endDate = "";

    /**
     * Window bounds in seconds since the epoch (milliseconds divided by 1000). setData keeps only
     * items whose timestamp lies between them, and it skips filtering when either bound is null.
     */
    public Long startTimestamp, endTimestamp;

    public ExpandableLayout eventExpandable, dateExpandable, timeExpandable;

    public LinearLayoutManager linearLayoutManager;

    /**
     * Index of the event-type row last picked: 0 all, 1 snapshot, 2 recording, 3 messages. This
     * matches the order of the labels built in setRecycleView.
     */
    public int selectedTab = 0;

    public Date startDateTime = null, endDateTime = null;

    /**
     * startHour and endHour are what the header shows, with endHour as an exclusive bound (24
     * means up to 23:59:59). startTime and endTime are the two-digit hour strings parsed into the
     * window, so endTime is one less than the end hour last given to prepareTime.
     */
    public String startHour = "0", endHour = "24", startTime = "00", endTime = "23";

    /**
     * Last hour window that passed the check in onClick. When a new window's start is not before
     * its end, prepareTime is rerun with these values to restore the previous bounds.
     */
    private int appliedStartHour = 0, appliedEndHour = 24;
    /**
     * The response this instance stored in the global cache. onDestroy compares it by reference,
     * so it clears only its own cached copy.
     */
    private JSONObject ownTimeLineJson;

    /**
     * Shared bandwidth rating and sampling instances; mListener is registered with the manager in
     * onResume and removed in onPause.
     */
    public ConnectionClassManager mConnectionClassManager;
    public DeviceBandwidthSampler mDeviceBandwidthSampler;
    public ConnectionChangedListener mListener = new ConnectionChangedListener();

    public final OkHttpClient client = new OkHttpClient();

    /**
     * Latest bandwidth class reported by ConnectionChangedListener. The failure retry in
     * checkNetworkQuality stops once this leaves UNKNOWN.
     */
    public ConnectionQuality mConnectionClass = ConnectionQuality.UNKNOWN;
    /**
     * mTries caps failure retries at ten for the life of the activity, since nothing resets it.
     * countTries counts every probe and is reset in onPause, so the bandwidth warning needs more
     * than four probes after each resume.
     */
    public int mTries = 0;
    public int countTries = 0;

    /**
     * Created on the main thread with the activity, so refreshRunnable and its reposts run there
     * and may touch views.
     */
    public Handler handler = new Handler();
    public Runnable refreshRunnable;

    /**
     * Delays in milliseconds for the polling loop: one minute between regular checks, one second
     * before the first check and after the first connected one.
     */
    public int refreshInterval = 60000;
    public int initialDelay = 1000;

    /**
     * Set to false after the first connected run of refreshRunnable and never reset, so later
     * resumes go straight to the one-minute spacing.
     */
    public boolean firstCheck = true;

    public String TAG = TimeLineNew.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_line_test);

        mConnectionClassManager = ConnectionClassManager.getInstance();
        mDeviceBandwidthSampler = DeviceBandwidthSampler.getInstance();

        mainLayout = findViewById(R.id.main_layout);
        // From API 23 the status bar gets the primary colour with dark icons; the light status bar
        // flag needs that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            Window w = getWindow();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            w.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // Order matters here. initViews sets the default day and timestamps that getEventList
        // sends, and setRecycleView creates eventTypeRecycler before spEventTypeSetData adds its
        // divider.
        initViews();
        setRecycleView();
        spTimeSetData();
        spDateSetData();
        spEventTypeSetData();
        setClickListener();
        getEventList();

    }

    /**
     * Downloads the probe URL while the bandwidth sampler runs, so the connection-class manager
     * can rate the transfer. The rating arrives through mListener, not from this method. Each call
     * counts toward countTries, including the retries below.
     */
    public void checkNetworkQuality() {

        countTries++;

        Request request = new Request.Builder()
                .url(AppConstants.probeUrl)
                .build();

        // Sampling starts before the call is queued and is stopped on failure, on a bad status,
        // and after the body has been read.
        mDeviceBandwidthSampler.startSampling();

        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDeviceBandwidthSampler.stopSampling();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Retries from the UI thread only while no class has been reported, at
                        // most ten times. Each retry is a full new probe that also raises
                        // countTries.
                        if (mConnectionClass == ConnectionQuality.UNKNOWN && mTries < 10) {
                            mTries++;
                            checkNetworkQuality();
                        }
                    }
                });
                mDeviceBandwidthSampler.isSampling();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-success status closes the response and stops sampling before throwing, so
                // the sampler is not left running.
                if (!response.isSuccessful()) {
                    response.close();
                    mDeviceBandwidthSampler.stopSampling();
                    throw new IOException("Unexpected code " + response);
                }


                // Reading the full body moves the bytes that the sampler measures while it is
                // still running.
                response.body().string();

                mConnectionClassManager.getCurrentBandwidthQuality().toString();

                mDeviceBandwidthSampler.stopSampling();
            }
        });

    }

    /**
     * Receives class changes from the manager while it is registered, between onResume and
     * onPause, and records them in mConnectionClass, which the retry check reads.
     */
    public class ConnectionChangedListener implements ConnectionClassManager.ConnectionClassStateChangeListener {

        @Override
        public void onBandwidthStateChange(final ConnectionQuality bandwidthState) {
            mConnectionClass = bandwidthState;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!AppHelpers.isBandwidthQuality(mConnectionClassManager, "POOR")) {
                        mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("UNKNOWN");
                    }
                }
            });
        }
    }

    /**
     * Static entry that refreshRunnable uses to show the warning snackbar on the given activity.
     */
    public static void showBandwidthWarning(TimeLineNew nightly2s) {
        nightly2s.showSnackBar();
    }

    /**
     * Shows either the event list or the empty-state layout, never both.
     */
    private void afterDataFoundLayoutChange(boolean isDataFound) {
        if (isDataFound) {
            dataLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else {
            dataLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Styles one filter header. "collapse" gives the selected background and text colour with the
     * up arrow; any other value gives the normal colours with the down arrow. Callers pass
     * "collapse" when opening a panel and "expand" when closing one. Below API 21 the getDrawable
     * overload without a theme is used.
     */
    private void changeLayoutDesignn(RelativeLayout relativeLayout, TextView textView, ImageView imageView, String type) {
        Drawable drawable;
        int colorOfText;
        if (type.equals("collapse")) {
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.dropdown_selected));
            if (Build.VERSION.SDK_INT < 21) {
                colorOfText = R.color.dropdown_text_selected;
                textView.setTextColor(getResources().getColor(colorOfText));
                drawable = getApplicationContext().getResources().getDrawable(R.drawable.up);
            } else {
                colorOfText = R.color.dropdown_text_selected;
                textView.setTextColor(ContextCompat.getColor(getApplicationContext(), colorOfText));
                drawable = getApplicationContext().getResources().getDrawable(R.drawable.up, getApplicationContext().getTheme());
            }
        } else {
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.dropdown_normal));
            if (Build.VERSION.SDK_INT < 21) {
                colorOfText = R.color.dropdown_text_normal;
                textView.setTextColor(getResources().getColor(colorOfText));
                drawable = getApplicationContext().getResources().getDrawable(R.drawable.down);
            } else {
                colorOfText = R.color.dropdown_text_normal;
                textView.setTextColor(ContextCompat.getColor(getApplicationContext(), colorOfText));
                drawable = getApplicationContext().getResources().getDrawable(R.drawable.down, getApplicationContext().getTheme());
            }
        }
        imageView.setImageDrawable(drawable);
    }

    /**
     * Creates the request object that onDateSelected reuses, so this must run before any date can
     * be picked.
     */
    private void getEventList() {

        timeLineRequest = new TimeLineRequest(this, serverResponseListener);

        // A cached response is only shown if one survives from an earlier request. onDestroy clears
        // it, so a fresh start normally fetches.
        if (GlobalData.CurrentTimeLineJsonObject == null) {

            // serverResponseListener hides the progress bar again when the response arrives.
            progressBar.setVisibility(View.VISIBLE);

            // The request carries the default day from initViews as both start and end date, plus
            // the device identifiers held in GlobalData.
            timeLineRequest.getTimeLineData(GlobalData.CurrentTimeLineUID, startDate, endDate, GlobalData.CurrentTimeCoreID,
                    GlobalData.CurrentTimeNid, GlobalData.CurrentType, GlobalData.CurrentProduct_id);

        } else {
            setData(GlobalData.CurrentTimeLineJsonObject);
        }
    }

    /**
     * Looks up every view and finishes the screen when no timeline UID is set. It then sets the
     * default window to the whole DateUtility day, 00:00:00 to 23:59:59, stored as seconds; those
     * bounds are 86399 seconds apart.
     */
    private void initViews() {

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        eventTypeSpinner = (Spinner) findViewById(R.id.spEventType);
        dateSpinner = (Spinner) findViewById(R.id.spDate);
        timeSpinner = (Spinner) findViewById(R.id.spTime);

        eventTypeLayout = (RelativeLayout) findViewById(R.id.rlEventType);
        dateLayout = (RelativeLayout) findViewById(R.id.rlDate);
        timeLayout = (RelativeLayout) findViewById(R.id.rlTime);

        eventTypeText = (TextView) findViewById(R.id.tvEventType);
        eventTypeIcon = (ImageView) findViewById(R.id.ivEventType);

        dateText = (TextView) findViewById(R.id.tvDate);
        dateIcon = (ImageView) findViewById(R.id.ivDate);

        timeText = (TextView) findViewById(R.id.tvTime);
        timeIcon = (ImageView) findViewById(R.id.ivTime);

        dataLayout = (LinearLayout) findViewById(R.id.layoutData);
        errorLayout = (LinearLayout) findViewById(R.id.layoutError);

        rvEvents = (RecyclerView) findViewById(R.id.rvEvents);

        calendarView = (MaterialCalendarView) findViewById(R.id.calendarView1);

        timeContainer = (LinearLayout) findViewById(R.id.llTime);

        eventExpandable = findViewById(R.id.expandable_layout_event);
        dateExpandable = findViewById(R.id.expandable_layout_date);
        timeExpandable = findViewById(R.id.expandable_layout_time);

        startPicker = findViewById(R.id.horizontal_number_picker_start);
        endPicker = findViewById(R.id.horizontal_number_picker_end);

        backButton = findViewById(R.id.im_back);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Without a UID finish() is called and the rest of this method is skipped, while onCreate
        // still runs the setup calls that follow initViews.
        if (GlobalData.CurrentTimeLineUID == null) {
            finish();
            return;
        }
        rvEvents.setLayoutManager(linearLayoutManager);

        startDate = DateUtility.getCalculatedDate("MMM dd, yyyy", 0);
        endDate = DateUtility.getCalculatedDate("MMM dd, yyyy", 0);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");

        try {
            String strStartDate = startDate + " 00:00:00";
            String strEndDate = endDate + " 23:59:59";
            startDateTime = dateFormat.parse(strStartDate);
            endDateTime = dateFormat.parse(strEndDate);
            startTimestamp = startDateTime.getTime() / 1000;
            endTimestamp = endDateTime.getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        dateText.setText(startDate);

        timeText.setText(startHour + "h - " + endHour + "h");

        calendarView.setDateSelected(new Date(), true);
    }

    /**
     * Updates the pending hour window from a picker value without applying it; onClick applies it
     * when the time panel closes. Start hour h becomes h:00:00 and end hour h becomes (h-1):59:59,
     * so a window from 7 to 10 covers 07:00:00 to 09:59:59, and end 24 gives 23:59:59. Any other
     * type string changes nothing. A parse failure leaves the previous Date and timestamp in
     * place.
     */
    private void prepareTime(int time, String type) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");

        if (type.equals("Start")) {

            startHour = String.valueOf(time);

            try {
                // Hours below ten are zero-padded so the string fits the HH pattern, e.g. 7 gives
                // "07".
                startTime = time < 10 ? "0" + time : String.valueOf(time);
                startDateTime = dateFormat.parse(startDate + " " + startTime + ":00:00");
                startTimestamp = startDateTime.getTime() / 1000;
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else if (type.equals("End")) {

            endHour = String.valueOf(time);

            try {
                int newTime = time-1;
                endTime = newTime < 10 ? "0" + newTime : String.valueOf(newTime);
                endDateTime = dateFormat.parse(endDate + " " + endTime + ":59:59");
                endTimestamp = endDateTime.getTime() / 1000;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All three headers and the back button share onClick; both pickers share onValueChange.
     */
    private void setClickListener() {
        eventTypeLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);

        calendarView.setOnDateChangedListener(this);

        startPicker.setOnValueChangedListener(this);
        endPicker.setOnValueChangedListener(this);

        backButton.setOnClickListener(this);
    }

    /**
     * List positions 0 to 3 are the selectedTab values that onItemClick and setData switch on.
     * Reordering or adding labels means changing both switches.
     */
    private void setRecycleView() {
        List<String> animalNames = new ArrayList<>();
        animalNames.add("All Events");
        animalNames.add("Snapshot");
        animalNames.add("Recording");
        animalNames.add("Messages");

        // set up the RecyclerView
        eventTypeRecycler = findViewById(R.id.rvEventType);
        eventTypeRecycler.setLayoutManager(new LinearLayoutManager(this));
        eventTypeAdapter = new EventTypeAdapter(this, animalNames);
        eventTypeAdapter.setClickListener(this);
        eventTypeRecycler.setAdapter(eventTypeAdapter);
    }

    /**
     * Since onTouch returns true, touches on these spinners are consumed and the spinners never
     * open their dropdowns.
     */
    private void setTouchListener() {
        eventTypeSpinner.setOnTouchListener(this);
        timeSpinner.setOnTouchListener(this);
        dateSpinner.setOnTouchListener(this);
    }

    /**
     * Shows a bandwidth warning that stays until the Ok action is tapped; the action's empty
     * listener still dismisses the bar. Up to five lines of the message are shown.
     */
    private void showSnackBar() {
        Snackbar snackbar = Snackbar.make(mainLayout, R.string.bandwidth_check, Snackbar.LENGTH_INDEFINITE)
                .setAction("Ok", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.button_color));

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.background_gray));
        TextView snackTextView = sbView.findViewById(R.id.snackbar_text);
        snackTextView.setTextColor(ContextCompat.getColor(this, R.color.gp_color));

        snackTextView.setMaxLines(5);
        snackbar.show();
    }

    /**
     * Each spinner only shows one fixed label. Each of the three setup methods overwrites the
     * userTypeAdapter field, so it keeps the last adapter, while each spinner holds its own.
     */
    private void spDateSetData() {
        List<String> categories = new ArrayList<String>();
        categories.add("Date");
        userTypeAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_text, categories);
        userTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);

        dateSpinner.setAdapter(userTypeAdapter);
    }

    private void spEventTypeSetData() {
        List<String> categories = new ArrayList<String>();
        categories.add("All");
        userTypeAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_text, categories);
        userTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);

        // The event-type spinner is disabled; choosing a type goes through the eventTypeRecycler
        // panel.
        eventTypeSpinner.setEnabled(false);
        eventTypeSpinner.setClickable(false);

        eventTypeRecycler.addItemDecoration(new DividerItemDecoration(eventTypeRecycler.getContext(), DividerItemDecoration.VERTICAL));

        eventTypeSpinner.setAdapter(userTypeAdapter);
    }

    private void spTimeSetData() {
        List<String> categories = new ArrayList<String>();
        categories.add("Time");
        userTypeAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_text, categories);
        userTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        timeSpinner.setAdapter(userTypeAdapter);
    }

    /**
     * Returns the strings "0" to maxValue-1 in order, e.g. 3 gives "0", "1", "2". Zero or a
     * negative value gives an empty list.
     */
    public List<String> getData(int maxValue) {
        final List<String> list = new ArrayList<>();
        for (int i = 0; i < maxValue; ++i) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    /**
     * Toggles one of three mutually exclusive filter panels. Opening one collapses whichever other
     * panel is open and restores its header style. directionType holds the style for the final
     * changeLayoutDesignn call: "expand" when the tapped panel closes, "collapse" when it opens.
     * Back finishes the screen, and other ids return without styling.
     */
    @Override
    public void onClick(View v) {
        String directionType;
        ImageView imageView;
        RelativeLayout relativeLayout;
        TextView textView;
        switch (v.getId()) {
            case R.id.rlTime:
                if(timeExpandable.isExpanded()){
                    directionType = "expand";
                    // Closing the time panel applies the pending window only if start is strictly
                    // before end, by re-filtering the cached response. For example, start 9 and
                    // end 9 give 09:00:00 and 08:59:59, so that window is rejected.
                    if (startDateTime != null && endDateTime != null && startDateTime.before(endDateTime)) {
                        setData(GlobalData.CurrentTimeLineJsonObject);
                        timeText.setText(startHour + "h - " + endHour + "h");
                        appliedStartHour = Integer.parseInt(startHour);
                        appliedEndHour = Integer.parseInt(endHour);
                    } else {
                        // A rejected window is rolled back to the last applied hours, so the
                        // timestamps again match the header text.
                        prepareTime(appliedStartHour, "Start");
                        prepareTime(appliedEndHour, "End");
                        new CommonDialog(this).ShowMyOwnDialogCommon("Alert",
                                "Ending time must greater than start time.", StringFromXML.getStringFromXMLResource(this, R.string.button_text_ok),
                                R.drawable.alert_new, "1", "0");
                    }

                    timeExpandable.collapse();
                    relativeLayout = timeLayout;
                    textView = timeText;
                    imageView = timeIcon;
                } else {
                    directionType = "collapse";
                    if(dateExpandable.isExpanded()){
                        dateExpandable.collapse();
                        changeLayoutDesignn(dateLayout, dateText, dateIcon, "expand");
                    }
                    if(eventExpandable.isExpanded()){
                        eventExpandable.collapse();
                        changeLayoutDesignn(eventTypeLayout, eventTypeText, eventTypeIcon, "expand");
                    }

                    timeExpandable.expand();
                    timeContainer.setVisibility(View.VISIBLE);
                    relativeLayout = timeLayout;
                    textView = timeText;
                    imageView = timeIcon;
                }
                break;

            case R.id.rlDate:
                if(dateExpandable.isExpanded()){
                    directionType = "expand";
                    dateExpandable.collapse();
                    relativeLayout = dateLayout;
                    textView = dateText;
                    imageView = dateIcon;
                } else {
                    directionType = "collapse";

                    if(timeExpandable.isExpanded()){
                        timeExpandable.collapse();
                        changeLayoutDesignn(timeLayout, timeText, timeIcon, "expand");
                    }
                    if(eventExpandable.isExpanded()){
                        eventExpandable.collapse();
                        changeLayoutDesignn(eventTypeLayout, eventTypeText, eventTypeIcon, "expand");
                    }

                    calendarView.setVisibility(View.VISIBLE);
                    dateExpandable.expand();
                    relativeLayout = dateLayout;
                    textView = dateText;
                    imageView = dateIcon;
                }
                break;
            case R.id.rlEventType:
                if(eventExpandable.isExpanded()){
                    directionType = "expand";
                    eventExpandable.collapse();
                    relativeLayout = eventTypeLayout;
                    textView = eventTypeText;
                    imageView = eventTypeIcon;
                } else {
                    directionType = "collapse";
                    if(timeExpandable.isExpanded()){
                        timeExpandable.collapse();
                        changeLayoutDesignn(timeLayout, timeText, timeIcon, "expand");
                    }
                    if(dateExpandable.isExpanded()){
                        dateExpandable.collapse();
                        changeLayoutDesignn(dateLayout, dateText, dateIcon, "expand");
                    }

                    eventExpandable.expand();
                    eventTypeRecycler.setVisibility(View.VISIBLE);
                    relativeLayout = eventTypeLayout;
                    textView = eventTypeText;
                    imageView = eventTypeIcon;
                }
                break;

            case R.id.im_back:
                finish();
                return;

            default:
                return;
        }
        changeLayoutDesignn(relativeLayout, textView, imageView, directionType);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }

    /**
     * Switches the list to one of the four GlobalData lists that setData already filled, without a
     * new request, and shows the empty layout when that list is empty. It then toggles the panel;
     * when closing, it writes the picked label into the header.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (position == 0) {
            selectedTab = 0;
            if (GlobalData.mItemList.size() == 0) {
                afterDataFoundLayoutChange(false);
            } else {
                afterDataFoundLayoutChange(true);
                eventAdapter = new EventTimeLineAdapter(GlobalData.mItemList, getApplicationContext(), itemClickListener, "ALL");
                rvEvents.setAdapter(eventAdapter);
            }
        } else if (position == 1) {
            selectedTab = 1;
            if (GlobalData.mItemList_motion.size() == 0) {
                afterDataFoundLayoutChange(false);
            } else {
                afterDataFoundLayoutChange(true);
                eventAdapter = new EventTimeLineAdapter(GlobalData.mItemList_motion, getApplicationContext(), itemClickListener, "Snapshot");
                rvEvents.setAdapter(eventAdapter);
            }
        } else if (position == 2) {
            selectedTab = 2;
            if (GlobalData.mItemList_doorbell.size() == 0) {
                afterDataFoundLayoutChange(false);
            } else {
                afterDataFoundLayoutChange(true);
                eventAdapter = new EventTimeLineAdapter(GlobalData.mItemList_doorbell, getApplicationContext(), itemClickListener, "recording");
                rvEvents.setAdapter(eventAdapter);
            }
        } else if (position == 3) {
            selectedTab = 3;
            if (GlobalData.mItemList_message.size() == 0) {
                afterDataFoundLayoutChange(false);
            } else {
                afterDataFoundLayoutChange(true);
                eventAdapter = new EventTimeLineAdapter(GlobalData.mItemList_message, getApplicationContext(), itemClickListener, "msg");
                rvEvents.setAdapter(eventAdapter);
            }
        }

        if(eventExpandable.isExpanded()){
            eventTypeText.setText(eventTypeAdapter.getItem(position));
            eventExpandable.collapse();
            changeLayoutDesignn(eventTypeLayout, eventTypeText, eventTypeIcon, "expand");
        } else {
            eventExpandable.expand();
            changeLayoutDesignn(eventTypeLayout, eventTypeText, eventTypeIcon, "collapse");
        }
    }

    /**
     * Moves the window to the picked day while keeping the current hour strings. For example,
     * startTime "07" and endTime "09" give 07:00:00 to 09:59:59 on that day. It then requests that
     * day from the server; the response replaces the cache and setData filters it by the new
     * timestamps.
     */
    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        startDate = dateFormat.format(date.getDate());
        endDate = dateFormat.format(date.getDate());


        dateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");

        String strStartDate = AppHelpers.appendTwo(new StringBuilder().append(startDate).append(" "), startTime, ":00:00");
        String strEndDate =  AppHelpers.appendTwo(new StringBuilder().append(endDate).append(" "), endTime, ":59:59");

        try {
            startDateTime = dateFormat.parse(strStartDate);
            endDateTime = dateFormat.parse(strEndDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        startTimestamp = startDateTime.getTime() / 1000;
        endTimestamp = endDateTime.getTime() / 1000;

        // The error layout is hidden while loading; setData shows one of the two layouts when the
        // response arrives.
        if (errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
        }

        progressBar.setVisibility(View.VISIBLE);

        timeLineRequest.getTimeLineData(GlobalData.CurrentTimeLineUID, startDate, endDate, GlobalData.CurrentTimeCoreID,
                GlobalData.CurrentTimeNid, GlobalData.CurrentType, GlobalData.CurrentProduct_id);

        if(dateExpandable.isExpanded()){
            dateText.setText(startDate);
            dateExpandable.collapse();
            changeLayoutDesignn(dateLayout, dateText, dateIcon, "expand");
        } else {
            dateExpandable.expand();
            changeLayoutDesignn(dateLayout, dateText, dateIcon, "collapse");
        }
    }

    /**
     * Stops bandwidth callbacks and the polling loop. countTries restarts from zero, so the
     * warning threshold counts only probes made after the next resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        countTries = 0;
        mConnectionClassManager.remove(mListener);
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the cache here means the next creation of this screen fetches fresh data
        // instead of reusing this response. A newer screen's response stays.
        if (GlobalData.CurrentTimeLineJsonObject == ownTimeLineJson) {
            GlobalData.CurrentTimeLineJsonObject = null;
        }
    }

    /**
     * Registers for bandwidth changes and starts the polling loop one second later. A new Runnable
     * is built on every resume, and onPause removes whichever one is current.
     */
    @Override
    public void onResume() {
        super.onResume();
        mConnectionClassManager.register(mListener);
        refreshRunnable = new Runnable() {
            @Override
            public void run() {

                ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                // Only a connected network is probed; otherwise a toast is shown and the loop
                // carries on.
                if (networkInfo != null && networkInfo.isConnected()) {

                    checkNetworkQuality();
                    AppHelpers.startBuilder("ddjsfhjdf: ").append(mConnectionClassManager.getCurrentBandwidthQuality().toString()).toString();

                    // On the first pass the next check is queued after initialDelay instead of
                    // the refreshInterval repost at the end of this block.
                    if (firstCheck) {
                        AppHelpers.startBuilder("GEttingStatus: ").append(firstCheck).toString();
                        firstCheck = false;
                        handler.postDelayed(refreshRunnable, initialDelay);
                        return;
                    } else if (countTries > 4 && (AppHelpers.isBandwidthQuality(mConnectionClassManager, "POOR") || AppHelpers.isBandwidthQuality(mConnectionClassManager, "UNKNOWN"))) {
                        showBandwidthWarning(TimeLineNew.this);
                    }
                } else {
                    Toast.makeText(TimeLineNew.this, R.string.internet_connection_check_home, Toast.LENGTH_SHORT).show();
                }
                // This reposts on every run but the first connected one, including when there is
                // no connection, so the check keeps polling every refreshInterval.
                handler.postDelayed(refreshRunnable, refreshInterval);
            }
        };
        handler.postDelayed(refreshRunnable, initialDelay);
    }

    /**
     * Opens a tapped item by its file type: pictures in the image viewer, videos in the player,
     * and text does nothing.
     */
    public OnListItemClickListener itemClickListener = new OnListItemClickListener() {
        @Override
        public void onCameraListItemClickListener(int position, int type, String file_type) {
            Intent intent;
            switch (file_type) {
                case "text":
                    break;
                case "picture":
                    // The image viewer gets the thumbnail URL of the item at this position in the
                    // full list, and the full list is shared through Values.
                    intent = new Intent(TimeLineNew.this, TouchImageSingle.class);

                    intent.putExtra("url", GlobalData.mItemList.get(position).getThumb_url());
                    intent.putExtra("position", position);
                    Values.mTimeLineItemList = GlobalData.mItemList;
                    startActivity(intent);


                    break;
                case "video":
                    // -1 is the video_position that setData gives every non-video item, so it is
                    // refused here.
                    if (position == -1) {
                        Toast.makeText(TimeLineNew.this, "Wrong..", Toast.LENGTH_SHORT).show();
                    } else {
                        intent = new Intent(TimeLineNew.this, StockVideoActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("type", false);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }

            AppHelpers.logStringInt(" ", position);

        }
    };


    /**
     * Handles every timeline response. It hides the progress bar, caches a successful response
     * both globally and in ownTimeLineJson, and clears the cache on failure. It passes the
     * response to setData either way, which shows the empty layout for null or a failed status.
     */
    public serverResponse serverResponseListener = new serverResponse() {
        @Override
        public void onSuccessOfServer(JSONObject responseObject, boolean mSuccess, String error_message) {
            progressBar.setVisibility(View.GONE);
            if (mSuccess) {
                GlobalData.CurrentTimeLineJsonObject = responseObject;
                ownTimeLineJson = responseObject;
            } else {
                GlobalData.CurrentTimeLineJsonObject = null;
            }
            setData(responseObject);
        }

        @Override
        public void onLoading(boolean isLoadingg) {

        }
    };

    /**
     * Routes a picker change to prepareTime as the start or end hour. Changes from any other
     * picker are ignored.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        String type;
        switch (picker.getId()) {

            case R.id.horizontal_number_picker_start:
                type = "Start";
                break;

            case R.id.horizontal_number_picker_end:
                type = "End";
                break;

            default:
                return;
        }
        prepareTime(newVal, type);
    }

    /**
     * Rebuilds the GlobalData event lists from a response, then shows the list for selectedTab.
     * Items are grouped by date under "data", and each item keeps its group's date. When both
     * timestamps are set, an item is kept only if its timestamp lies in the window. Any JSON or
     * number error is caught and printed, which can leave the lists partly filled and the layouts
     * unchanged.
     */
    public void setData(JSONObject timeLineJsonObject) {
        if (timeLineJsonObject != null) {
            try {
                // Every list is cleared first, so a re-filter or a new day never appends to the
                // previous results. PlayingList and mItemList_video are cleared here but not
                // refilled.
                GlobalData.PlayingList.clear();
                GlobalData.mItemList.clear();
                GlobalData.mItemList_motion.clear();
                GlobalData.mItemList_doorbell.clear();
                GlobalData.mItemList_video.clear();
                GlobalData.mItemList_message.clear();
                int video_position = 0;
                Gson gson = new Gson();
                // A "failed" status shows the empty layout after the lists have been cleared.
                if (timeLineJsonObject.getString("status").equals("failed")) {
                    afterDataFoundLayoutChange(false);
                    return;
                }
                JSONArray eventArray = timeLineJsonObject.getJSONArray("data");
                for (int i = 0; i < eventArray.length(); i++) {
                    JSONObject dataObject = eventArray.getJSONObject(i);
                    String catDate = dataObject.getString("date");

                    DeviceTimeLineModel deviceTimeLineModel;
                    for (int j = 0; j < dataObject.getJSONArray("item").length(); j++) {

                        if (startTimestamp != null && endTimestamp != null) {
                            String strTimestamp = dataObject.getJSONArray("item").getJSONObject(j).getString("timestamp");
                            // Both ends are inclusive and compared directly with the window's
                            // seconds, so item timestamps must be in seconds too.
                            if (startTimestamp <= Long.parseLong(strTimestamp) && endTimestamp >= Long.parseLong(strTimestamp)) {
                                deviceTimeLineModel = gson.fromJson(dataObject.getJSONArray("item").getJSONObject(j).toString(), DeviceTimeLineModel.class);
                                deviceTimeLineModel.setCat_date(catDate);
                                // Kept videos are numbered 0, 1, 2 in list order, and every other
                                // item gets -1; e.g. video, picture, video gives 0, -1, 1. Items
                                // outside the window take no number.
                                if (deviceTimeLineModel.getFile_type().equals("video")) {
                                    deviceTimeLineModel.setVideo_position(video_position);
                                    video_position++;
                                } else {
                                    deviceTimeLineModel.setVideo_position(-1);
                                }
                                GlobalData.mItemList.add(deviceTimeLineModel);
                            }
                        } else {
                            // Without a window every item is kept and numbered in the same way.
                            deviceTimeLineModel = gson.fromJson(dataObject.getJSONArray("item").getJSONObject(j).toString(), DeviceTimeLineModel.class);
                            deviceTimeLineModel.setCat_date(catDate);

                            String taken_time = dataObject.getJSONArray("item").getJSONObject(0).getString("taken_time");

                            if (deviceTimeLineModel.getFile_type().equals("video")) {
                                deviceTimeLineModel.setVideo_position(video_position);
                                video_position++;
                            } else {
                                deviceTimeLineModel.setVideo_position(-1);
                            }
                            GlobalData.mItemList.add(deviceTimeLineModel);
                        }
                    }
                }

                // An empty response drops the cached copy. A result that is only empty after
                // filtering keeps it, so a wider hour window can still be applied.
                if (GlobalData.mItemList.size() == 0 && eventArray.length() == 0) {
                    GlobalData.CurrentTimeLineJsonObject = null;
                }
                for (int i = 0; i < GlobalData.mItemList.size(); i++) {
                    // The snapshot tab collects items typed "motion" or "dorebell", the recording
                    // tab "recording", and the messages tab "message". An item of any other type
                    // appears only in the full list.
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

                // Re-shows the tab the user last picked, so a new day or hour window keeps the
                // filter by type.
                if (selectedTab == 0) {
                    selectedTab = 0;
                    if (GlobalData.mItemList.size() == 0) {
                        afterDataFoundLayoutChange(false);
                    } else {
                        afterDataFoundLayoutChange(true);
                        eventAdapter = new EventTimeLineAdapter(GlobalData.mItemList, getApplicationContext(), itemClickListener, "ALL");
                        rvEvents.setAdapter(eventAdapter);
                    }
                } else if (selectedTab == 1) {
                    selectedTab = 1;
                    if (GlobalData.mItemList_motion.size() == 0) {
                        afterDataFoundLayoutChange(false);
                    } else {
                        afterDataFoundLayoutChange(true);
                        eventAdapter = new EventTimeLineAdapter(GlobalData.mItemList_motion, getApplicationContext(), itemClickListener, "Snapshot");
                        rvEvents.setAdapter(eventAdapter);
                    }
                } else if (selectedTab == 2) {
                    selectedTab = 2;
                    if (GlobalData.mItemList_doorbell.size() == 0) {
                        afterDataFoundLayoutChange(false);
                    } else {
                        afterDataFoundLayoutChange(true);
                        eventAdapter = new EventTimeLineAdapter(GlobalData.mItemList_doorbell, getApplicationContext(), itemClickListener, "recording");
                        rvEvents.setAdapter(eventAdapter);
                    }
                } else if (selectedTab == 3) {
                    selectedTab = 3;
                    if (GlobalData.mItemList_message.size() == 0) {
                        afterDataFoundLayoutChange(false);
                    } else {
                        afterDataFoundLayoutChange(true);
                        eventAdapter = new EventTimeLineAdapter(GlobalData.mItemList_message, getApplicationContext(), itemClickListener, "msg");
                        rvEvents.setAdapter(eventAdapter);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null response, such as an empty cache when the time panel closes, shows the empty
            // layout.
            afterDataFoundLayoutChange(false);
        }
    }

}
