/*
 * Activity that collects the Wi-Fi name and password a device should join and forwards them to
 * HotspotConnection, with the UID and device password it was started with, awaiting a result. The
 * SSID field is filled from the current Wi-Fi connection or from a scan list that WifiScanReceiver
 * builds once location permission and GPS are on. A name/password pair stored in the MyPrefs
 * preferences is restored when its checkbox was ticked for the same SSID. Before moving on,
 * checkIsMobileDataConnectedOrNot requires Wi-Fi with mobile data off, sending the user to
 * settings through CommonDialog callbacks that return to onActivityResult. While resumed, a
 * Handler loop probes a URL with OkHttp and samples bandwidth, showing a snackbar when quality
 * stays poor or unknown.
 */
package psd.braccl.eyedoora.AddDevice;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belnevel.camera.core.AppConstants;
import com.belnevel.camera.utilities.NetworkUtils;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Utility.StringFromXML;
import psd.braccl.eyedoora.device_menu.CommonDialog;

public class GetWifiPassword extends AppCompatActivity implements View.OnClickListener, CommonDialog.DialogClickListener {
    /**
     * Private preferences file holding three strings: ISCHECKED ("1" means a saved pair exists),
     * WIFINAME and WIFIPASSWORD.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Request code shared by getWifi and the SSID field click, and matched in
     * onRequestPermissionsResult.
     */
    public final int MY_PERMISSIONS_ACCESS_COARSE_LOCATION = 1;
    /**
     * Assigned in onPostResume, so the scan started from onClick and the receiver read it only
     * after the activity has resumed once.
     */
    public WifiManager wifiManager;
    /**
     * A new receiver is created and registered in each onPostResume and unregistered in onPause,
     * giving one registration per resume cycle.
     */
    public WifiScanReceiver wifiReciever;
    public String[] wifiArray;
    /**
     * Kept in a field so onPause can remove the pending poll; the runnable reschedules itself.
     */
    public Runnable pollRunnable;
    public ConnectionClassManager mConnectionClassManager;
    public DeviceBandwidthSampler mDeviceBandwidthSampler;
    /**
     * Registered in onResume and removed in onPause; it copies each reported quality into
     * mConnectionClass.
     */
    public ConnectionChangedListener mListener = new ConnectionChangedListener();
    public EditText etWifiName, etWifiPassword;
    public Button btnNextPage;
    public ImageView tvConfirmPasswordShow;
    /**
     * True while the password is masked; the eye icon flips it and the input type together.
     */
    public boolean isPassChecked = true;
    public TextView title_text;
    public ImageView im_back;
    public CheckBox checkBoxPassword;
    public SharedPreferences sharedpreferences;
    public ProgressDialog progressDialog;
    public ListView listView;
    public LinearLayout wifilayout;
    public final OkHttpClient client = new OkHttpClient();
    public LinearLayout mainLayout;
    /**
     * Starts as UNKNOWN; the failure retry loop in checkNetworkQuality runs only while it still
     * holds UNKNOWN.
     */
    public ConnectionQuality mConnectionClass = ConnectionQuality.UNKNOWN;
    /**
     * Counts failure retries, capped at 10, and unlike countTries it is not reset in onPause.
     */
    public int mTries = 0;
    /**
     * Counts probes since the last onPause, retries included; the snackbar appears only after more
     * than 4.
     */
    public int countTries = 0;
    public Handler handler = new Handler();
    /**
     * 60-second gap between regular polls; initialDelayMs gives the 1-second start delay and the
     * quick second probe.
     */
    public int checkIntervalMs = 60000;
    public int initialDelayMs = 1000;
    /**
     * After the first probe the next one is scheduled after initialDelayMs instead of
     * checkIntervalMs; nothing shown here sets it back to true.
     */
    public boolean isFirstCheck = true;
    public String TAG = GetWifiPassword.class.getSimpleName();

    /**
     * Static entry point that the anonymous Runnable in onResume uses to reach the private
     * showSnackBar.
     */
    public static void triggerSnackBar(GetWifiPassword context) {
        context.showSnackBar();
    }

    /**
     * Static entry point that the list item listener uses to reach the private setWifiName.
     */
    public static void applyWifiName(GetWifiPassword context, String string) {
        context.setWifiName(string);
    }

    /**
     * Counts the attempt, starts bandwidth sampling and enqueues an asynchronous GET to the probe
     * URL; every callback path stops sampling so the sampler measures just this download. Results
     * reach the activity through ConnectionChangedListener rather than through a return value.
     */
    public void checkNetworkQuality() {
        countTries++;
        Request request = new Request.Builder()
                .url(AppConstants.probeUrl)
                .build();
        mDeviceBandwidthSampler.startSampling();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDeviceBandwidthSampler.stopSampling();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Retries are made on the UI thread only while no quality has been
                        // reported yet; each retry re-enters this method, so it also raises
                        // countTries toward the snackbar threshold.
                        if (mConnectionClass == ConnectionQuality.UNKNOWN) {
                            if (mTries < 10) {
                                mTries++;
                                checkNetworkQuality();
                            }
                        }
                    }
                });

                mDeviceBandwidthSampler.isSampling();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply closes the response and stops sampling before throwing, so the
                // sampler is not left running.
                if (!response.isSuccessful()) {
                    response.close();
                    mDeviceBandwidthSampler.stopSampling();
                    throw new IOException("Unexpected code " + response);
                } else {

                    // Reading the whole body is what pulls the bytes through the network so the
                    // sampler has data; the text itself is not kept.
                    response.body().string();
                    mConnectionClassManager.getCurrentBandwidthQuality().toString();
                    mDeviceBandwidthSampler.stopSampling();

                }
            }
        });

    }

    /**
     * Builds a WPA configuration whose SSID and key are wrapped in literal quotes, as
     * WifiConfiguration expects for text values; for example Home becomes "Home". The network is
     * added, the current one dropped, then enabled with disableOthers set to true and reconnected.
     */
    private void finallyConnect(String networkPass, String networkSSID) {
        WifiConfiguration conf = new WifiConfiguration();
        conf.SSID = String.format("\"%s\"", networkSSID);
        conf.preSharedKey = String.format("\"%s\"", networkPass);


        int netId = wifiManager.addNetwork(conf);
        wifiManager.disconnect();
        wifiManager.enableNetwork(netId, true);
        wifiManager.reconnect();

        WifiConfiguration conf2 = new WifiConfiguration();
        conf2.SSID = "\"" + "\"" + networkSSID + "\"" + "\"";
        conf2.preSharedKey = "\"" + networkPass + "\"";
        wifiManager.addNetwork(conf2);

    }


    /**
     * Only on API 23 and above, asks for coarse location when it is missing; the answer arrives in
     * onRequestPermissionsResult. Called on every onPostResume.
     */
    private void getWifi() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_ACCESS_COARSE_LOCATION);
            }
        }
    }


    /**
     * Fills the SSID field only when the Wi-Fi network is connected and the supplicant state is
     * COMPLETED, stripping the quotes Android puts around the name, so "Home" with quotes becomes
     * Home. Any exception is swallowed and leaves the field as it was.
     */
    private void getWifiName() {
        String ssid = null;
        try {
            ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo.isConnected()) {
                final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                if (connectionInfo != null && connectionInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                    if (!TextUtils.isEmpty(connectionInfo.getSSID())) {
                        ssid = connectionInfo.getSSID();
                        etWifiName.setText(ssid.replace("\"", ""));
                    }
                }
                // The SSID is hidden from apps while location is off
                if (ssid.equals("<unknown ssid>")) {
                    ongpsPermission();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Restores the password only when ISCHECKED is "1" and the saved name equals the field text,
     * e.g. saved Home with field Home fills the password and ticks the box. Missing keys default
     * to "0", so nothing matches on first run. Needs getWifiName to have run first.
     */
    private void getWifiPassword() {

        String Checked = sharedpreferences.getString("ISCHECKED", "0");
        String wifiName = sharedpreferences.getString("WIFINAME", "0");
        String Password = sharedpreferences.getString("WIFIPASSWORD", "0");
        if (Checked.equals("1") && wifiName != null && wifiName.equals(etWifiName.getText().toString())) {
            checkBoxPassword.setChecked(true);
            etWifiPassword.setText(Password);
        }
    }

    /**
     * Binds the views, opens the preferences and prepares the spinner shown while a scan runs;
     * everything else in onCreate relies on these fields.
     */
    private void initViews() {
        etWifiName = findViewById(R.id.etWifiName);
        etWifiPassword = findViewById(R.id.etWifiPassword);
        btnNextPage = findViewById(R.id.btnNextPage);
        tvConfirmPasswordShow = findViewById(R.id.tvConfirmPasswordShow);
        title_text = findViewById(R.id.title_text);
        im_back = findViewById(R.id.im_back);
        checkBoxPassword = findViewById(R.id.checkBoxPassword);
        listView = findViewById(R.id.wifilist);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        wifilayout = findViewById(R.id.wifiLayout);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        title_text.setText("Input Wi-Fi");
    }

    private void onClickListener() {
        tvConfirmPasswordShow.setOnClickListener(this);
        btnNextPage.setOnClickListener(this);
        im_back.setOnClickListener(this);
        etWifiName.setOnClickListener(this);
    }

    /**
     * Counts any character, so a field holding only spaces passes as filled.
     */
    public boolean isNotEmpty(final EditText editText) {
        return editText.getText().length() > 0;
    }

    /**
     * Shows the GPS dialog with listener id 10, whose OK opens location settings with request code
     * 6.
     */
    private void ongpsPermission() {
        showDialogMsg("Please turn on your GPS location permission", "gps");
    }


    /**
     * Returns true when it is fine to proceed and false after showing a settings dialog. A null
     * type means no connection; "mobile" asks to switch to Wi-Fi; "wifi" reads the hidden
     * getMobileDataEnabled by reflection and asks to turn data off when it is on; any other type
     * passes.
     */
    public boolean checkIsMobileDataConnectedOrNot() {

        boolean isNetworkConnected = false;
        NetworkUtils netutils = new NetworkUtils(this);
        String msg;
        if (netutils.isConnectingToInternet() == null)
            msg = "Turn on wifi \n Keep your mobile data off";
        else {
            if (netutils.isConnectingToInternet() != null) {
                if (netutils.isConnectingToInternet().equalsIgnoreCase("wifi")) {
                    ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

                    try {
                        // Any reflection failure leaves isNetworkConnected false, so the check
                        // then passes instead of blocking.
                        Class<?> cmClass = Class.forName(manager.getClass().getName());
                        Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
                        method.setAccessible(true); // Make the method callable
                        // get the setting for "mobile data"
                        isNetworkConnected = (Boolean) method.invoke(manager);
                    } catch (Exception e) {

                    }
                    if (isNetworkConnected) {
                        msg = "Turn off your mobile data \n Keep your wifi on";

                    } else
                        return true;

                } else if (netutils.isConnectingToInternet().equalsIgnoreCase("mobile")) {
                    msg = "Turn off your mobile data \n Turn on your wifi ";

                } else {
                    return true;
                }
            } else {
                return true;
            }
        }

        // The dialog uses listener id 11, which opens general settings with request code 5;
        // returning from there re-runs this check.
        showDialogFor(msg);

        return false;
    }


    /**
     * Codes 5 and 6 come back from settings and are handled whatever the result code: 5 repeats
     * the data check, 6 prompts again if GPS is still off or else re-reads the SSID. Code 1 comes
     * from HotspotConnection; only RESULT_OK with data passes the result up and closes this
     * screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5:
                checkIsMobileDataConnectedOrNot();
                break;
            case 6:
                final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    ongpsPermission();
                } else {
                    getWifiName();
                }

                break;

        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        setResult(RESULT_OK, data);
                        this.finish();
                    }
                    break;
            }
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tvConfirmPasswordShow:
                if (isPassChecked) {
                    // The visible-password variation shows the text; the icon switches to the hide
                    // image.
                    etWifiPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    tvConfirmPasswordShow.setImageResource(R.drawable.eye_hide);
                    isPassChecked = false;
                } else {
                    // Restores masking and the plain eye icon.
                    etWifiPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    tvConfirmPasswordShow.setImageResource(R.drawable.eye);
                    isPassChecked = true;
                }
                break;


            case R.id.btnNextPage:
                // False means a dialog is already showing, so the button does nothing further.
                final boolean status = checkIsMobileDataConnectedOrNot();
                if (status) {
                    // Ticked with both fields filled saves the pair; ticked with a field empty
                    // leaves the previously saved values untouched.
                    if (checkBoxPassword != null && checkBoxPassword.isChecked()) {
                        if (isNotEmpty(etWifiName) && isNotEmpty(etWifiPassword)) {
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("ISCHECKED", "1"); // Storing string
                            editor.putString("WIFINAME", etWifiName.getText().toString());
                            editor.putString("WIFIPASSWORD", etWifiPassword.getText().toString());
                            editor.commit(); // commit changes
                        }
                    } else if (!checkBoxPassword.isChecked()) {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("ISCHECKED", "0");
                        editor.putString("WIFINAME", "");
                        editor.putString("WIFIPASSWORD", "");
                        editor.commit(); // commit changes
                    }
                    String Uid = null, Password = null;
                    // UID and devicePassword are passed through from the starting intent and stay
                    // null when it lacks them.
                    if (getIntent() != null) {
                        Uid = getIntent().getStringExtra("UID");
                        Password = getIntent().getStringExtra("devicePassword");
                    }
                    if (isNotEmpty(etWifiName) && isNotEmpty(etWifiPassword)) {
                        Intent intent = new Intent(GetWifiPassword.this, HotspotConnection.class);
                        intent.putExtra("UID", Uid);
                        intent.putExtra("wifiName", etWifiName.getText().toString());
                        intent.putExtra("wifiPassword", etWifiPassword.getText().toString());
                        intent.putExtra("devicePassword", Password);
                        // Request code 1 is matched in onActivityResult to pass the result back
                        // up.
                        startActivityForResult(intent, 1);
                    } else {
                        showDialogMsg("Please fill up all fields", "blank");
                    }
                }
                break;

            case R.id.etWifiName:
                // Without permission, asks for it and keeps manual entry visible; with permission
                // but GPS off, prompts for GPS; otherwise shows the spinner and the list and
                // starts a scan whose results reach WifiScanReceiver.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_ACCESS_COARSE_LOCATION);

                    listView.setVisibility(View.GONE);
                    wifilayout.setVisibility(View.VISIBLE);

                } else {
                    final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        ongpsPermission();
                    } else {

                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                        listView.setVisibility(View.VISIBLE);
                        wifilayout.setVisibility(View.GONE);
                        wifiManager.startScan();
                    }
                }


                break;
            case R.id.im_back:
                finish();
                break;
        }
    }


    /**
     * Returns to manual entry with the picked name and clears the password and checkbox, so a
     * password tied to another network is not carried over.
     */
    private void setWifiName(String wifiName) {
        wifilayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        etWifiName.setText(wifiName);
        etWifiPassword.setText("");
        checkBoxPassword.setChecked(false);
    }

    /**
     * Order matters: views must be bound before getWifiName fills the SSID, and the SSID must be
     * set before getWifiPassword compares it with the saved name.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_wifi_password);
        mainLayout = findViewById(R.id.main_layout);
        mConnectionClassManager = ConnectionClassManager.getInstance();
        mDeviceBandwidthSampler = DeviceBandwidthSampler.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow()
                    .getDecorView();
            Window window = getWindow();
            int uiOptions = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(uiOptions);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        initViews();
        getWifiName();
        getWifiPassword();
        onClickListener();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // Reads the name from the row's list_value TextView, the same id the adapter in
                // WifiScanReceiver fills.
                final String item = ((TextView) view.findViewById(R.id.list_value)).getText().toString();
                applyWifiName(GetWifiPassword.this, item);
            }
        });
    }

    /**
     * Indefinite snackbar with up to five lines of text; its OK action has no handler of its own,
     * so tapping it just dismisses the bar.
     */
    private void showSnackBar() {
        Snackbar snackbar = Snackbar
                .make(mainLayout, R.string.bandwidth_check, Snackbar.LENGTH_INDEFINITE)
                .setAction("Ok", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.button_color));

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.background_gray));
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(this, R.color.gp_color));
        textView.setMaxLines(5);
        snackbar.show();
    }

    private void connectToWifi(String wifiName) {
    }

    /**
     * Undoes what onResume and onPostResume set up and resets countTries, so each resume cycle
     * needs five fresh probes before the snackbar can appear.
     */
    @Override
    public void onPause() {
        super.onPause();
        countTries = 0;
        unregisterReceiver(wifiReciever);
        mConnectionClassManager.remove(mListener);
        handler.removeCallbacks(pollRunnable);
    }

    /**
     * Registers a receiver for SCAN_RESULTS_AVAILABLE_ACTION and re-requests location if needed;
     * wifiManager comes from the application context.
     */
    @Override
    public void onPostResume() {
        super.onPostResume();
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiReciever = new WifiScanReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        registerReceiver(wifiReciever, intentFilter);
        getWifi();
    }

    /**
     * When granted, a scan starts at once, which also completes the request made from the SSID
     * field click.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSIONS_ACCESS_COARSE_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "permission granted", Toast.LENGTH_SHORT).show();
                wifiManager.startScan();

            } else {
                Toast.makeText(this, "permission not granted", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Trace: at 1 s probe 1 runs and, as the first check, schedules probe 2 at 2 s; after that
     * probes run every 60 s. The snackbar check compares quality names as strings and sees results
     * from earlier probes, since the new one has only just been queued.
     */
    @Override
    public void onResume() {
        super.onResume();
        mConnectionClassManager.register(mListener);
        handler.postDelayed(pollRunnable = new Runnable() {
            public void run() {
                ConnectivityManager mgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (mgr.getActiveNetworkInfo() != null
                        && mgr.getActiveNetworkInfo().isConnected()) {
                    checkNetworkQuality();
                    if (isFirstCheck) {
                        isFirstCheck = false;

                        handler.postDelayed(pollRunnable, initialDelayMs);
                        return;
                    } else if (countTries > 4 && (mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("POOR") || mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("UNKNOWN"))) {

                        triggerSnackBar(GetWifiPassword.this);
                    }
                } else {
                    // Without a connection a toast is shown, and the loop still reschedules after
                    // checkIntervalMs.
                    Toast.makeText(GetWifiPassword.this, R.string.internet_connection_check_home, Toast.LENGTH_SHORT).show();
                }
                handler.postDelayed(pollRunnable, checkIntervalMs);
            }
        }, initialDelayMs);
    }

    /**
     * The "gps" type registers id 10, which leads to location settings; every other type registers
     * id 20, which onDialogClickListener has no case for, so that dialog only informs.
     */
    private void showDialogMsg(String msg, String type) {
        if (type.equals("gps")) {
            CommonDialog commonDialog = new CommonDialog(GetWifiPassword.this);
            commonDialog.setDialogClickListener(GetWifiPassword.this, 10);
            commonDialog.ShowMyOwnDialogCommon(
                    "Alert",
                    msg,
                    StringFromXML
                            .getStringFromXMLResource(GetWifiPassword.this,
                                    R.string.button_text_ok), R.drawable.alert_new, "1", "0");
        } else {
            CommonDialog commonDialog = new CommonDialog(GetWifiPassword.this);
            commonDialog.setDialogClickListener(GetWifiPassword.this, 20);
            commonDialog.ShowMyOwnDialogCommon(
                    "Alert",
                    msg,
                    StringFromXML
                            .getStringFromXMLResource(GetWifiPassword.this,
                                    R.string.button_text_ok), R.drawable.alert_new, "1", "0");
        }

    }

    /**
     * Only pBtnId 1 is acted on, and the cases match the ids passed to setDialogClickListener: 10
     * opens location settings (code 6), 11 opens general settings (code 5).
     */
    @Override
    public void onDialogClickListener(int pBtnId, int pButtonClicked, String pMsg) {
        if (pBtnId == 1) {
            switch (pButtonClicked) {
                case 10:
                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 6);
                    break;
                case 11:
                    Intent intent2 = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    startActivityForResult(intent2, 5);
                    break;

            }
        }
    }

    /**
     * Id 11 makes OK open general settings with request code 5, after which onActivityResult
     * repeats the data check.
     */
    public void showDialogFor(String msg) {
        CommonDialog commonDialog = new CommonDialog(GetWifiPassword.this);
        commonDialog.setDialogClickListener(GetWifiPassword.this, 11);
        commonDialog.ShowMyOwnDialogCommon(
                "Alert",
                msg,
                StringFromXML
                        .getStringFromXMLResource(GetWifiPassword.this,
                                R.string.button_text_ok), R.drawable.alert_new, "1", "0");

    }


    /**
     * Storing the new quality in mConnectionClass is what ends the failure retry loop in
     * checkNetworkQuality, since retries run only while it is UNKNOWN.
     */
    public class ConnectionChangedListener implements ConnectionClassManager.ConnectionClassStateChangeListener {

        @Override
        public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
            mConnectionClass = bandwidthState;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("POOR")) {
                        if (!mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("UNKNOWN")) {

                        } else {

                        }
                    } else {

                    }
                }
            });
        }
    }

    /**
     * Rebuilds the list from the latest scan results. The broadcast also fires for scans the app
     * did not start, so results arriving while resumed can replace manual entry with the list.
     */
    public class WifiScanReceiver extends BroadcastReceiver {
        @SuppressLint("UseValueOf")
        public void onReceive(Context c, Intent intent) {
            List<ScanResult> wifiScanList = wifiManager.getScanResults();
            wifiArray = new String[wifiScanList.size()];
            for (int i = 0; i < wifiScanList.size(); i++) {
                wifiArray[i] = ((wifiScanList.get(i)).toString());
            }
            final String[] filteredScanResult = new String[wifiScanList.size()];
            int index = 0;
            // Keep only the SSID from each "SSID: ..., ..." description
            for (String aScanResultStrings : wifiArray) {
                // Example: "SSID: Home, BSSID: ..." splits to "SSID: Home", dropping five
                // characters gives " Home", and trim gives Home. Each access point makes its own
                // entry, so one SSID can appear more than once.
                final String[] sa1 = aScanResultStrings.split(",");
                filteredScanResult[index] = sa1[0].substring(5).trim();
                index++;
            }


            // Closes the spinner that the SSID field click opened before starting the scan.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // An empty scan falls back to manual entry; otherwise the list replaces it.
            if (filteredScanResult.length == 0) {
                listView.setVisibility(View.GONE);
                wifilayout.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                wifilayout.setVisibility(View.GONE);
            }

            listView.setAdapter(new ArrayAdapter<>(getApplicationContext(), R.layout.row, R.id.list_value, filteredScanResult));
        }
    }
}
