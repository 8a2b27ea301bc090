/*
 * Adds another user to a device, identified by an email address or a mobile number, and posts that
 * request to the server. onCreate finds the views, fills a device spinner from Values.list and a
 * user-type spinner, and tracks the chosen device index in spinPosition. onClick validates the
 * form and calls submitAddUserRequest, whose JSON reply picks a success or failure dialog. While
 * the screen is resumed, networkCheckTask reposts itself on handler to probe bandwidth through
 * OkHttp and the connection-class sampler, showing a snackbar when quality stays poor or unknown;
 * onPause cancels the task and unregisters the listener.
 */
package psd.braccl.eyedoora.Temp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.belnevel.camera.core.AppConstants;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import psd.braccl.eyedoora.Database.CameraLocalDatabaseKey;
import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Model.KeyboardUtils;
import psd.braccl.eyedoora.MyFirebaseInstanceIDService;
import psd.braccl.eyedoora.PushNotification.GetGoogleCloudMessagingDeviceID;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.SplashScreen;
import psd.braccl.eyedoora.URL.BaseURL;
import psd.braccl.eyedoora.UiVideoCamera.ActivityNewMenuPage;
import psd.braccl.eyedoora.Utility.NetworkUtility;
import psd.braccl.eyedoora.Utility.StringFromXML;
import psd.braccl.eyedoora.Utility.UserData;
import psd.braccl.eyedoora.Utility.ValidationClass;
import psd.braccl.eyedoora.device_menu.CommonDialog;

public class ActivityAddNewUser extends AppCompatActivity implements View.OnClickListener, CameraLocalDatabaseKey {

    /**
     * Supplies my_user_id for the add-user request; it is created in onCreate, so nothing may read
     * it earlier.
     */
    public UserData userData;
    /**
     * Nothing sets this back to true, so only the first keyboard callback of each activity
     * instance is skipped.
     */
    public boolean firstKeyboardEvent = true;
    public TextView createButton, emailLabel;
    public ImageView backImage;
    public RelativeLayout menuLayout, layoutMain;
    public ProgressBar loadingIndicator;
    public LinearLayout signUpLayout;
    public EditText emailInput;
    public Spinner deviceSpinner, userTypeSpinner;
    public ArrayAdapter<String> idAdapter, userTypeAdapter;
    public ToggleButton emailToggle;
    /**
     * Parallel lists: index i of deviceNames and index i of deviceIds describe the same device.
     * Index 0 is a blank placeholder with id "-1", and spinPosition indexes both lists.
     */
    public List<String> deviceNames = new ArrayList<String>();
    public List<String> deviceIds = new ArrayList<String>();

    public ProgressDialog progressBar;
    public MyFirebaseInstanceIDService registrationService;
    public MySharedPref sharedPref;

    /**
     * Used only for the bandwidth probe requests in checkNetworkQuality.
     */
    public final OkHttpClient client = new OkHttpClient();
    public ConnectionChangedListener mListener = new ConnectionChangedListener();
    public ConnectionClassManager mConnectionClassManager;
    public DeviceBandwidthSampler mDeviceBandwidthSampler;
    /**
     * Written by ConnectionChangedListener. Failed probes are retried only while this is still
     * UNKNOWN.
     */
    public ConnectionQuality mConnectionClass = ConnectionQuality.UNKNOWN;
    /**
     * Counts retries started from failed probes. It is only ever incremented, so each activity
     * instance retries at most 10 times in total.
     */
    public int mTries = 0;

    /**
     * Built in onResume; each run posts itself again on handler until onPause removes it.
     */
    public Runnable networkCheckTask;

    /**
     * Counts probes, including retries, since the last onPause. The snackbar is considered only
     * once this exceeds 4.
     */
    public int countTries = 0;
    public Handler handler = new Handler();

    /**
     * Milliseconds: 60000 is 60 s between regular checks, and 1000 is 1 s before the first check.
     */
    public int networkCheckDelay = 60000;
    public int initialCheckDelay = 1000;
    /**
     * Makes the very first run schedule its next check after 1 s instead of 60 s. Because onPause
     * does not reset it, later resumes skip that quick second check.
     */
    public boolean firstCheck = true;

    public String TAG = ActivityAddNewUser.class.getSimpleName();
    /**
     * Parsed registration data from shared preferences; the request's authorization header is
     * built from it.
     */
    public JSONObject registrationJson;

    /**
     * Selected row of the device spinner. A value of 0 is the placeholder and means no device is
     * chosen.
     */
    public int spinPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initView must run before generateDeviceList and generateUserType, because
        // both use spinner references that initView sets.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.see_add_user_new);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        // Get the ConnectionClassManager
        mConnectionClassManager = ConnectionClassManager.getInstance();
        mDeviceBandwidthSampler = DeviceBandwidthSampler.getInstance();

        setSupportActionBar(myToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        initView();
        getViewIDs();

        generateDeviceList();
        generateUserType();
        userData = new UserData(this);

        // The light status bar flag and setStatusBarColor need API 23 (M) or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(uiOptions);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimary));
        }

        // Keeps spinPosition in step with the selection. submitAddUserRequest reads deviceIds at
        // this index.
        deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void generateDeviceList() {
        // The placeholder goes first so that row 0 means nothing is chosen; "-1" keeps deviceIds
        // the same length as deviceNames.
        deviceNames.add("");
        deviceIds.add("-1");
        for (int i = 0; i < Values.list.size(); i++) {
            // Entries whose device password equals "admin" are left out. Name and id are added
            // together or not at all, so the two lists stay aligned.
            if (!Values.list.get(i).getDevice_password().equals("admin")) {
                deviceNames.add(Values.list.get(i).getDevice_name());
                deviceIds.add(Values.list.get(i).getDevice_core_id());
            }
        }
        final LayoutInflater inflater = LayoutInflater.from(this);
        // For row 0 of the drop-down, the adapter inflates the spinner_0 layout instead of a text
        // row; every other row is a text view holding the device name.
        idAdapter = new ArrayAdapter<String>(this.getApplicationContext(), R.layout.spinner_text, deviceNames) {
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                if (position == 0) {
                    return inflater.inflate(R.layout.spinner_0, parent, false);
                }
                TextView tv = (TextView) inflater.inflate(R.layout.simple_spinner_dropdown, parent, false);
                tv.setText(getItem(position));
                return tv;
            }
        };
        idAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        deviceSpinner.setAdapter(idAdapter);

        // Preselects the device named by the "deviceName" extra. A missing extra or a name with no
        // match leaves getIndex at 0, the placeholder.
        if (getIntent() != null) {
            deviceSpinner.setSelection(getIndex(deviceSpinner, getIntent().getStringExtra("deviceName")));
        }
    }

    private void generateUserType() {
        // Position 2 ("Admin") is the only one that sends is_admin "1"; the blank row and "User"
        // both send "0".
        List<String> type = new ArrayList<>();
        type.add("");
        type.add("User");
        type.add("Admin");
        final LayoutInflater inflater = LayoutInflater.from(this);
        userTypeAdapter = new ArrayAdapter<String>(this.getApplicationContext(), R.layout.spinner_text, type) {
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                if (position == 0) {
                    return inflater.inflate(R.layout.spinner_0, parent, false);
                }
                TextView tv = (TextView) inflater.inflate(R.layout.simple_spinner_dropdown, parent, false);
                tv.setText(getItem(position));
                return tv;
            }
        };
        userTypeSpinner.setAdapter(userTypeAdapter);
    }

    /**
     * Linear, case-insensitive scan that returns the first matching position, or 0 when nothing
     * matches. Example: items ["", "Cam A"] and "cam a" give 1; "x" gives 0.
     */
    private int getIndex(Spinner spinner, String myString) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        // The window token comes from the focused view, so with no focused view there is nothing
        // to hide.
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initView() {

        backImage = (ImageView) findViewById(R.id.im_back);
        TextView headerText = (TextView) findViewById(R.id.title_text);
        deviceSpinner = (Spinner) findViewById(R.id.spin_devicename);
        userTypeSpinner = (Spinner) findViewById(R.id.spin_usertype);
        createButton = (TextView) findViewById(R.id.bt_create_use);
        emailLabel = (TextView) findViewById(R.id.emailTextView);
        signUpLayout = (LinearLayout) findViewById(R.id.layoutSignUp);
        menuLayout = (RelativeLayout) findViewById(R.id.menuLayout);

        loadingIndicator = (ProgressBar) findViewById(R.id.progressBar);

        // All clicks on these views go to this activity's onClick, which switches on the view id.
        createButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        menuLayout.setOnClickListener(this);

        emailToggle = (ToggleButton) findViewById(R.id.toggleButton);
        emailToggle.setOnClickListener(this);

        emailInput = (EditText) findViewById(R.id.input_email_registration);

        layoutMain = (RelativeLayout) findViewById(R.id.layoutMain);
        // Walks the whole layout tree once, so touching outside a text field hides the keyboard.
        setupUI(layoutMain);


        GetGoogleCloudMessagingDeviceID getGoogleCloudMessagingDeviceID = new GetGoogleCloudMessagingDeviceID(this);
        // DeviceListCallback reads this to get the push registration id.
        registrationService = new MyFirebaseInstanceIDService(this);

        // Slides signUpLayout up to -180 dp when the keyboard opens and back to 5 dp when it
        // closes, over 500 ms each. translationY is an absolute offset, so repeated events do not
        // accumulate. Example: at density 3 the raised offset is -540 px.
        KeyboardUtils.addKeyboardToggleListener(this, new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                ObjectAnimator animation = null;
                // The first toggle event is ignored
                if (firstKeyboardEvent) {
                    firstKeyboardEvent = false;
                } else {
                    if (isVisible) {
                        animation = ObjectAnimator.ofFloat(signUpLayout, "translationY", dpToPx(-180));
                        animation.setDuration(500);
                        animation.start();
                        animation.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                super.onAnimationEnd(animator);

                            }
                        });
                    } else {

                        animation = ObjectAnimator.ofFloat(signUpLayout, "translationY", dpToPx(5));
                        animation.setDuration(500);
                        animation.start();
                        animation.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                super.onAnimationEnd(animator);

                            }
                        });
                    }

                }
            }
        });
    }

    /**
     * Callback used by ConnectionClassManager.
     * Listens for changes to the device's bandwidth and stores the current bandwidth state.
     */
    public class ConnectionChangedListener
            implements ConnectionClassManager.ConnectionClassStateChangeListener {

        @Override
        public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
            // The retry check in checkNetworkQuality's failure callback reads this value.
            mConnectionClass = bandwidthState;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("POOR")) {
                    } else if (mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("UNKNOWN")) {
                    }
                }
            });

        }
    }

    private void showSnackBar() {
        // LENGTH_INDEFINITE keeps the message up until the "Ok" action dismisses it. The snackbar
        // can appear again on each 60 s check while quality stays poor.
        Snackbar snackbar = Snackbar
                .make(layoutMain, R.string.bandwidth_check, Snackbar.LENGTH_INDEFINITE)
                .setAction("Ok", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

// Changing action button text color
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.button_color));

// Changing background color
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.background_gray));

// Changing message text color
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(this, R.color.gp_color));
        // Allows up to five lines so that a long bandwidth message is not cut short.
        textView.setMaxLines(5);

        snackbar.show();

    }

    /**
     * The first argument becomes the dialog title and the second becomes the body text.
     */
    public void ShowMyCustomeMessageToAlertDialog(String msg, String ButtonName) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ActivityAddNewUser.this);
        // Set the title and the message of the dialog
        builder.setTitle(msg).setMessage(ButtonName);
        // The Close button only dismisses the dialog
        builder.setNegativeButton("Close",(DialogInterface.OnClickListener) (dialog, which) -> {
        });
        // Show the Alert Dialog box
        builder.show();
    }

    public void ShowMyCustomeMessageToAlertDialogNew(String msg, String ButtonName) {
        CommonDialog commonDialog = new CommonDialog(ActivityAddNewUser.this);
        String buttonText= StringFromXML.getStringFromXMLResource(ActivityAddNewUser.this,R.string.button_text_ok);
        // ButtonName is the body text. "success" shows the congratulation icon and "failed" shows
        // the alert icon; any other value shows nothing.
        if (msg.equals("success")) {
            commonDialog.ShowMyOwnDialogCommon("Confirmation", ButtonName, buttonText, R.drawable.congratulation_alert,"1","0");
        } else if (msg.equals("failed")) {
            commonDialog.ShowMyOwnDialogCommon("Alert", ButtonName, buttonText, R.drawable.alert_new,"1","0");
        }
        else {
            return;
        }
    }

    /**
     * The input is in dp. This scales by the logical display density.
     * Example: density 2 gives 2 * -180 = -360 px.
     */
    public int dpToPx(int px) {
        // Convert the dps to pixels, based on the display density
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Rounds to the nearest pixel. Example: 5 dp at density 1.5 is 7.5, which becomes 8 px.
        return Math.round(px * metrics.density);
    }

    public void getViewIDs() {
        // Sets up a spinner dialog that cannot be cancelled, with a fixed "Loading..." message.
        progressBar = new ProgressDialog(getApplicationContext());
        progressBar.setCancelable(false);
        progressBar.setMessage("Loading...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

    }

    public boolean isNotEmpty(EditText editText) {
        // Text is trimmed first, so input made only of spaces counts as empty.
        return !editText.getText().toString().trim().isEmpty();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_create_use:
                // Checks run in this order, and each failure shows a dialog and stops: non-empty
                // input, a device chosen, a format that matches the toggle mode, then
                // connectivity.
                if (isNotEmpty(emailInput)) {
                    if (spinPosition == 0) {
                        ShowMyCustomeMessageToAlertDialog("Alert", "Please select specified device");
                    } else {
                        // Toggle unchecked means mobile mode, so the input is validated as a phone
                        // number.
                        if (!emailToggle.isChecked()) {
                            if (!ValidationClass.isValidPhoneNumber(emailInput.getText().toString())) {
                                ShowMyCustomeMessageToAlertDialog("Information", "Mobile No. is not valid");
                                return;
                            }
                        } else {
                            if (!ValidationClass.isValidEmaillId(emailInput.getText().toString())) {
                                ShowMyCustomeMessageToAlertDialog("Information", "Email address seems wrong");
                                return;
                            }
                        }
                        if (NetworkUtility.haveNetworkConnection(this)) {

                            submitAddUserRequest();

                        } else {
                            CommonDialog commonDialog = new CommonDialog(this);
                            String alertMessage=StringFromXML.getStringFromXMLResource(this,R.string.internet_connection_check);
                            String buttonText=StringFromXML.getStringFromXMLResource(this,R.string.button_text_ok);
                            commonDialog.ShowMyOwnDialogCommon("Alert", alertMessage, buttonText, R.drawable.alert_new,"1","0");
                        }

                    }
                } else {
                    ShowMyCustomeMessageToAlertDialog("Alert", "Please check all field correctly");
                }
                break;
            case R.id.im_back:
                hideSoftKeyboard(ActivityAddNewUser.this);
                finish();
                break;
            case R.id.menuLayout:
                // Opens the menu screen on top of this one; this screen is not finished.
                Intent intent =new Intent(ActivityAddNewUser.this,ActivityNewMenuPage.class);
                startActivity(intent);
                break;
            case R.id.toggleButton:
                // Switching mode clears the field so that text typed for one mode is never
                // validated as the other. The label and keyboard type change to match.
                if (emailToggle.isChecked()) {
                    emailInput.setText("");
                    emailLabel.setText("Email");
                    emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

                } else {
                    emailInput.setText("");
                    emailLabel.setText("Mobile");
                    emailInput.setInputType(InputType.TYPE_CLASS_PHONE);
                }
                break;
        }
    }

    public void checkNetworkQuality() {
        // Counted before the request is sent, so failed and retried probes also count toward the
        // snackbar threshold.
        countTries++;
        String url = AppConstants.probeUrl;

        Request request = new Request.Builder()
                .url(url)
                .build();
        // The sampler measures traffic between startSampling and stopSampling.
        // ConnectionClassManager turns those samples into a quality level and notifies registered
        // listeners such as mListener.
        mDeviceBandwidthSampler.startSampling();

        // OkHttp runs these callbacks on a background thread, so the retry is moved to the UI
        // thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDeviceBandwidthSampler.stopSampling();
                // Retry for up to 10 times until we find a ConnectionClass.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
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
                // On a non-success status the response is closed and sampling stopped before the
                // exception is thrown.
                if (!response.isSuccessful()) {
                    response.close();
                    mDeviceBandwidthSampler.stopSampling();
                    throw new IOException("Unexpected code " + response);
                }

                // Reading the whole body creates the download traffic that the sampler measures;
                // the content itself is thrown away.
                response.body().string();

                // Stop the sampling instance as we are done with our calculation
                mDeviceBandwidthSampler.stopSampling();

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Register a listener to get update on the connection state
        mConnectionClassManager.register(mListener);

        // On the first resume, with no retries: probe 1 runs at 1 s and posts the next check after
        // 1 s; probe 2 runs at 2 s, then checks follow every 60 s (62 s, 122 s, 182 s). At probe 5
        // (182 s) countTries is 5, so a POOR or UNKNOWN quality shows the snackbar. When offline,
        // a toast replaces the probe and the 60 s cycle still goes on.
        networkCheckTask = new Runnable() {
            @Override
            public void run() {
                ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.isConnected()) {
                    checkNetworkQuality();
                    if (firstCheck) {
                        firstCheck = false;
                        ///Calling first time after a second
                        handler.postDelayed(networkCheckTask, initialCheckDelay);
                        return;
                    } else if (countTries > 4 && (mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("POOR")
                            || mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("UNKNOWN"))) {
                        showSnackBar();
                    }
                } else {
                    Toast.makeText(ActivityAddNewUser.this, R.string.internet_connection_check_home, Toast.LENGTH_SHORT).show();
                }
                // Repeat after networkCheckDelay
                handler.postDelayed(networkCheckTask, networkCheckDelay);
            }
        };

        ///Calling first time after a second
        handler.postDelayed(
                networkCheckTask,
                initialCheckDelay
        );


    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop listening for updates
        countTries = 0;
        mConnectionClassManager.remove(mListener);

        // Stops the pending check so that no probe or snackbar runs while the screen is paused.
        handler.removeCallbacks(networkCheckTask);

        // Clears the shared timeline JSON held in GlobalData each time this screen pauses.
        GlobalData.CurrentTimeLineJsonObject = null;
    }

    /**
     * Recursive walk over the view tree. Every view that is not an EditText gets a touch listener
     * that hides the keyboard and returns false, so the touch still reaches the view's normal
     * handling.
     */
    public void setupUI(View view) {
        // Touching anything other than an EditText hides the keyboard
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(ActivityAddNewUser.this);
                    return false;
                }
            });
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }


    public void submitAddUserRequest() {
        // Shows the progress bar; every outcome below hides it again.
        loadingIndicator.setVisibility(View.VISIBLE);
        AsyncHttpClient myAsyncHttpClient;
        // The authorization value, built as SplashScreen.encode of "api_token/user_id" from the
        // stored registration data. If that data cannot be parsed, the header stays "0".
        String str = "0";
        try {

            sharedPref = new MySharedPref(ActivityAddNewUser.this);
            try {
                registrationJson = new JSONObject(sharedPref.getRegistrationData());
                str = SplashScreen.encode(registrationJson.getJSONObject("data").getString("api_token") + "/"
                        + registrationJson.getJSONObject("data").getInt("user_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestParams params = new RequestParams();
            params.put("my_user_id", userData.getUser_id());
            // Validation in onClick keeps spinPosition above 0, so this is a real device id and
            // never the "-1" placeholder.
            params.put("device_core_id", deviceIds.get(spinPosition));
            // Toggle checked means email ("1"), unchecked means mobile ("2").
            params.put("email_or_phone", emailToggle.isChecked() ? "1" : "2");
            params.put("email", emailToggle.isChecked() ? emailInput.getText().toString() : "");
            params.put("mobile_no", emailToggle.isChecked() ? "" : emailInput.getText().toString());
            params.put("is_admin", userTypeSpinner.getSelectedItemPosition() == 2 ? "1" : "0");

            // Arguments: do not fix the no-response exception, use port 80 for HTTP and port 443
            // for HTTPS. The timeout is 30000 ms, which is 30 s.
            myAsyncHttpClient = new AsyncHttpClient(false, 80, 443);
            myAsyncHttpClient.setTimeout(30000);
            myAsyncHttpClient.addHeader("authorization", str);
            myAsyncHttpClient.post(BaseURL.BASEURL + BaseURL.ADDUSER, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                    try {
                        loadingIndicator.setVisibility(View.GONE);
                        String str = new String(response);
                        JSONObject jsonObject = new JSONObject(str);
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        // Only a status of exactly "success" sets the shared Values.isNewUserAdded
                        // flag; the server's message is shown in either dialog.
                        if (status.contentEquals("success")) {
                            Values.isNewUserAdded = true;
                            ShowMyCustomeMessageToAlertDialogNew("success", message);
                        } else {
                            ShowMyCustomeMessageToAlertDialogNew("failed", message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loadingIndicator.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                    loadingIndicator.setVisibility(View.GONE);
                    // Transport failures and error HTTP statuses show a fixed message; the
                    // server's body is not read.
                    ShowMyCustomeMessageToAlertDialogNew("failed", "User could not be added. Please try again.");
                }
            });

        } catch (Exception e) {
            loadingIndicator.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }
}
