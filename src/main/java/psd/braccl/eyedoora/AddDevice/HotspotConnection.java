/*
 * Guides adding a camera over its own access point. It reads the UID, Wi-Fi name, Wi-Fi password
 * and device password from the starting intent and joins the open network "IB_" + uid. It then
 * opens a camera session and gives a filtered copy of the camera's Wi-Fi list to a
 * WiFiSettingControllerAPmodeNew before Next opens AddCameraToServer. A worker thread moves a
 * 0–100 progress bar through stages gated by GlobalData.isFoundHotspot, cameraConnected and
 * wifiListFound, and stops it by lowering progressLimit. While resumed, a main-thread runnable
 * probes the network with OkHttp under a bandwidth sampler and shows a snackbar when the quality
 * stays poor or unknown.
 */
package psd.braccl.eyedoora.AddDevice;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.belnevel.camera.core.AppConstants;
import com.belnevel.camera.model.CPPCamera;
import com.belnevel.camera.model.CameraList;
import com.belnevel.camera.model.WiFiInfo;
import com.belnevel.camera.utilities.NetworkUtils;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.google.android.material.snackbar.Snackbar;
import com.tutk.IOTC.Camera;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Listener.CameraStatus;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Utility.NetworkUtility;
import psd.braccl.eyedoora.Utility.StringFromXML;
import psd.braccl.eyedoora.device_menu.CommonDialog;

public class HotspotConnection extends AppCompatActivity implements View.OnClickListener, CommonDialog.DialogClickListener {
    public String uid = null;
    public String wifiName = null;
    public String wifiPassword = null;
    /**
     * Network name the camera broadcasts, built as "IB_" + uid; a missing UID extra gives
     * "IB_null" through string concatenation.
     */
    public String hotspotSsid = null;
    public WifiManager wifiManager;
    public LinearLayout mainLayout;
    public TextView messageText;
    public List<WiFiInfo> wifiList;
    public CPPCamera camera;
    public TextView percentText;
    public TextView titleText;
    public ImageView backImage;
    public ProgressBar progressBar;
    public Button nextButton;
    public String devicePassword = null;
    /**
     * Both handlers are created with the activity on the main thread. This one carries the delayed
     * hotspot, camera and Wi-Fi list steps, and onDestroy clears it.
     */
    public Handler mHandler = new Handler();
    /**
     * Written by the progress thread and read again by each posted UI runnable when it runs, so a
     * runnable shows the latest value, not the value at posting time.
     */
    public int progress = 0;
    /**
     * Carries the progress bar updates from the worker thread to the main thread.
     */
    public Handler handler = new Handler();
    /**
     * Set when the hotspot SSID appears in a scan, and cleared on every resume.
     */
    public boolean ssidFound = false;
    public CountDownTimer cdTimeCheckForWifiConnect;
    /**
     * Bound of the progress loop. The checks at 20, 35 and 50 lower it to that value to stop the
     * thread, and a manual retry that finds the hotspot raises it back to 100.
     */
    public int progressLimit = 100;
    public WiFiSettingControllerAPmodeNew wifiSettingController;
    public boolean cameraConnected = false;
    public boolean wifiListFound = false;
    /**
     * Stays "auto" until the system Wi-Fi picker returns, then becomes "manual". It picks the
     * failure dialog at 20 and makes checkWifi restart the progress thread.
     */
    public String connectMode = "auto";
    public ConnectionClassManager mConnectionClassManager;
    public DeviceBandwidthSampler mDeviceBandwidthSampler;
    public HotspotConnection.ConnectionChangedListener mListener = new ConnectionChangedListener();
    public final OkHttpClient client = new OkHttpClient();

    /**
     * Latest quality reported to the listener. The retry check in checkNetworkQuality reads it.
     */
    public ConnectionQuality mConnectionClass = ConnectionQuality.UNKNOWN;
    /**
     * Count of retries after failed probes, capped at 10. This class never resets it.
     */
    public int mTries = 0;
    /**
     * Probes made since the last pause, retries included. onPause resets it, and the snackbar
     * needs more than 4.
     */
    public int countTries = 0;

    // Use a Handler to schedule the next network usage
    public Handler networkHandler = new Handler();
    // Delay between network checks
    public int networkCheckInterval = 60000;  // Check every 60 seconds
    /**
     * Built anew in each onResume and removed in onPause.
     */
    public Runnable networkCheckRunnable;

    public int initialCheckDelay = 1000;  // 1 second initial delay

    /**
     * Not reset on resume, so only the first connected run of this activity gets the short
     * follow-up delay.
     */
    public boolean firstNetworkCheck = true;

    public String TAG = HotspotConnection.class.getSimpleName();
    /**
     * Receives bandwidth class changes from ConnectionClassManager while registered between
     * onResume and onPause, and stores them in mConnectionClass.
     */
    public class ConnectionChangedListener
            implements ConnectionClassManager.ConnectionClassStateChangeListener {

        @Override
        public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
            mConnectionClass = bandwidthState;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("POOR") ||
                            mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("UNKNOWN")) {
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotspot_connection);
        mainLayout = findViewById(R.id.main_layout);
        mConnectionClassManager = ConnectionClassManager.getInstance();
        mDeviceBandwidthSampler = DeviceBandwidthSampler.getInstance();
        // light status bar with the primary color on Android M and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window w = getWindow();
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            w.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        // initView must come first: it assigns wifiManager, which enalbleWifiIfNotEnabled and
        // checkWifi both use.
        initView();
        onClickListener();
        // hotspotSsid is built here, and checkWifi needs it next.
        getIntentDataFromPreviousActivity();
        enalbleWifiIfNotEnabled();
        // The progress thread starts before progressBar is found below. That is fine because its
        // UI updates are posted to the main thread and only run after onCreate returns. It reads
        // isFoundHotspot at once, so a flag left set by an earlier add is cleared first.
        GlobalData.isFoundHotspot = false;
        setprogress();
        checkWifi();
        Drawable ImageButton_icon01 = getResources().getDrawable(R.drawable.circular);

        // A maximum of 100 matches the starting progressLimit, so the bar fills exactly when the
        // thread stops at 100.
        progressBar = findViewById(R.id.circularProgressbar);
        progressBar.setProgress(0);   // Main Progress
        progressBar.setSecondaryProgress(100); // Secondary Progress
        progressBar.setMax(100); // Maximum Progress
        progressBar.setProgressDrawable(ImageButton_icon01);

    }

    /**
     * Check the Quality of Internet Speed
     */
    public void checkNetworkQuality() {
        // Each call, retries included, counts toward the snackbar condition in onResume.
        countTries++;
        String url = AppConstants.probeUrl;

        Request request = new Request.Builder()
                .url(url)
                .build();

        // Sampling starts before the request so that the response download is measured. Every
        // completion path below stops it again.
        mDeviceBandwidthSampler.startSampling();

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
                if (!mDeviceBandwidthSampler.isSampling()) {

                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.body().close();
                    mDeviceBandwidthSampler.stopSampling();
                    throw new IOException("Unexpected code " + response);
                }
                // The whole body is read so that the sampler sees the download's traffic. The text
                // itself is discarded.
                response.body().string();
                mConnectionClassManager.getCurrentBandwidthQuality().toString();
                mDeviceBandwidthSampler.stopSampling();
            }
        });
    }

    private void showSnackBar(){
        // The snackbar stays until its Ok action is pressed, which dismisses it; the action
        // listener itself does nothing.
        Snackbar snackbar = Snackbar
                .make(mainLayout, R.string.bandwidth_check, Snackbar.LENGTH_INDEFINITE)
                .setAction("Ok", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {}
                });
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.button_color));
        // Changing message text color
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.background_gray));
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(this, R.color.gp_color));
        textView.setMaxLines(5);
        snackbar.show();
    }
    /**
     * Static entry point used by the network check runnable in onResume.
     */
    public static void showSnackBarFor(HotspotConnection hotspotConnection){
        hotspotConnection.showSnackBar();
    }

    private void enalbleWifiIfNotEnabled() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);

        }
    }

    /**
     * Initialize the View
     */

    private void initView() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        messageText = (TextView) findViewById(R.id.msgText);
        wifiList = new ArrayList<>();
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rel_circle);
        ImageView imgView = (ImageView) findViewById(R.id.img);
        nextButton = (Button) findViewById(R.id.btnNextPage);
        percentText = (TextView) findViewById(R.id.tv);
        titleText = (TextView) findViewById(R.id.title_text);
        backImage = (ImageView) findViewById(R.id.im_back);
        titleText.setText("CONFIGURE Wi-Fi");
    }

    /**
     * Init onclick event
     */
    private void onClickListener() {
        nextButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    /**
     * Get the UID, Wifi Name, Wifi Password and device password passed from the previous Activity,
     * and build the hotspot SSID from the UID
     */
    private void getIntentDataFromPreviousActivity() {
        if (getIntent() != null) {
            uid = getIntent().getStringExtra("UID");
            wifiName = getIntent().getStringExtra("wifiName");
            wifiPassword = getIntent().getStringExtra("wifiPassword");
            // Must match the scanned SSID exactly, since isSSIDavailableInfoWifiList compares with
            // equals.
            hotspotSsid = "IB_" + uid;

            devicePassword = getIntent().getStringExtra("devicePassword");
        }
    }

    /**
     * Starts a new worker thread that adds to progress every 600 ms. Below 20 it climbs by one
     * until isFoundHotspot is set, then jumps to 20. From 20 to 34 it needs isFoundHotspot and
     * jumps to 35 once cameraConnected is set. From 35 to 49 it needs cameraConnected and jumps to
     * 50 on wifiListFound. From 50 it climbs freely. With no hotspot, 20 ticks take about 12 s to
     * reach 20.
     */
    private void setprogress() {
        new Thread(new Runnable() {
            public void run() {
                // If a stage's gate flag is false, no branch matches and progress holds at 20, 35
                // or 50. The loop keeps ticking until the posted check sets progressLimit to that
                // value.
                while (progress < progressLimit) {
                    if (progress < 20) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                messageText.setText(R.string.hotspot_initiate);
                            }
                        });
                        if (!GlobalData.isFoundHotspot) {
                            progress += 1;
                        } else if (GlobalData.isFoundHotspot) {
                            progress = 20;
                        }
                    } else if (progress >= 20 && progress < 35 && GlobalData.isFoundHotspot) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                messageText.setText(R.string.devicesearch_initiate);
                            }
                        });

                        if (!cameraConnected) {
                            progress += 1;
                        } else if (cameraConnected) {
                            progress = 35;
                        }

                    } else if (progress >= 35 && progress < 50 && cameraConnected) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                messageText.setText(R.string.wifisearch_initiate);
                            }
                        });

                        if (!wifiListFound) {
                            progress += 1;
                        } else if (wifiListFound) {
                            progress = 50;
                        }

                    } else if (progress >= 50) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                messageText.setText(R.string.wificonfiguration_initiate);
                            }
                        });
                        progress += 1;


                    }
                    // Update the progress bar

                    handler.post(new Runnable() {
                        public void run() {
                            // Runs on the main thread, where the stage checks below decide success
                            // or failure at the three boundary values.
                            progressBar.setProgress(progress);
                            percentText.setText(progress + "%");
                            // Only a full run enables Next, which then opens AddCameraToServer.
                            if (progress == 100) {
                                messageText.setText(R.string.wificonfiguration_successful);
                                nextButton.setEnabled(true);
                                nextButton.setBackgroundResource(R.drawable.see_buttoncorner_enable);
                            }

                            if (progress == 20) {
                                // Without the hotspot, manual mode shows a dialog whose button
                                // closes the screen. Auto mode shows a "retry" dialog whose button
                                // opens the Wi-Fi picker, and it also stores hotspotSsid in
                                // GlobalData.UID.
                                if (!GlobalData.isFoundHotspot && connectMode.equals("manual")) {
                                    progressLimit = 20;
                                    messageText.setText(R.string.hotspot_unsuccessful);
                                    showDialog(StringFromXML.getStringFromXMLResource(
                                            HotspotConnection.this, R.string.hotspot_unsuccessful), "unsuccessful");
                                } else if (!GlobalData.isFoundHotspot && connectMode.equals("auto")) {
                                    progressLimit = 20;
                                    GlobalData.UID = hotspotSsid;
                                    showDialog("Unable to connect hotspot.\nIf your hotspot has been " +
                                                        " created then  go to wifi setting and connect with this "
                                            + hotspotSsid + " wifi.\n Otherwise please check your device connection", "retry");
                                } else {
                                    if (connectMode.equals("manual")) {
                                        // A manual retry reaches here with progressLimit still 20
                                        // from the earlier failure, so the limit is raised again
                                        // to let the thread continue.
                                        progressLimit = 100;
                                    }
                                    messageText.setText(R.string.hotspot_successful);
                                    try {
                                        // The camera connection starts 2 seconds later. The wait
                                        // is posted, so the screen is not held meanwhile.
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                startCameraConnection();
                                            }
                                        }, 2000);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // At 35, progress got here by single ticks without a camera
                            // connection, unless the callback set cameraConnected during the
                            // stage.
                            if (progress == 35) {
                                if (!cameraConnected) {
                                    progressLimit = 35;
                                    messageText.setText(R.string.devicesearch_unsuccessful);
                                    showDialog(StringFromXML.getStringFromXMLResource(HotspotConnection.this, R.string.devicesearch_unsuccessful), "unsuccessful");
                                } else {
                                    messageText.setText(R.string.devicesearch_successful);
                                }
                            }

                            if (progress == 50) {
                                if (!wifiListFound) {
                                    progressLimit = 50;
                                    messageText.setText(R.string.wifisearch_unsuccessful);
                                    showDialog(StringFromXML.getStringFromXMLResource(HotspotConnection.this, R.string.wifisearch_unsuccessful), "unsuccessful");
                                } else {
                                    messageText.setText(R.string.wifisearch_successful);
                                }
                            }
                        }
                    });
                    try {
                        Thread.sleep(600);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Check the Wifi is available or not.
     */
    public void checkWifi() {
        // After a failure the old thread has stopped at 20. Resetting progress and starting a new
        // thread replays the hotspot stage from 0 to 20.
        if (connectMode.equals("manual")) {
            progress = 0;
            setprogress();
        }
        ArrayList<String> wifiSsids = NetworkUtils.getAvailableWifiSsids();
        if (wifiSsids.size() >= 0) {
            wifiSsids.toString();
            // If the hotspot is not in the scan, nothing is joined and the progress thread ends in
            // the failure dialog at 20.
            if (isSSIDavailableInfoWifiList(wifiSsids, hotspotSsid)) {
                ssidFound = true;
                final WifiConfiguration conf = new WifiConfiguration();
                // WifiConfiguration expects the SSID wrapped in double quotes, and KeyMgmt.NONE
                // marks the network as open.
                conf.SSID = "\"" + hotspotSsid + "\"";
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                wifiManager.addNetwork(conf);
                // The saved entry is found again by its quoted SSID. The first match is joined,
                // with other networks disabled through the true argument.
                for (WifiConfiguration wifiConfiguration : wifiManager.getConfiguredNetworks()) {
                    if (wifiConfiguration.SSID != null && wifiConfiguration.SSID.equals("\"" + hotspotSsid + "\"")) {
                        wifiManager.disconnect();
                        wifiManager.enableNetwork(wifiConfiguration.networkId, true);
                        // isFoundHotspot is set by this delayed runnable itself 5 s after the
                        // reconnect, not by a connection event. So it is normally still false when
                        // the check just below runs.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                wifiManager.reconnect();
                                GlobalData.isFoundHotspot = true;
                            }
                        }, 5000);
                        break;
                    }
                }
                if (GlobalData.isFoundHotspot && cdTimeCheckForWifiConnect != null) {
                    try {
                        cdTimeCheckForWifiConnect.cancel();
                    } catch (Exception e) {
                        cdTimeCheckForWifiConnect.cancel();
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Checking that hotspot available in the Available Wifi List
     *
     * @param wifiSsidFromWifiManager
     * @param thisHotspot
     * @return boolean
     */
    public boolean isSSIDavailableInfoWifiList(ArrayList<String> wifiSsidFromWifiManager,
                                               String thisHotspot) {
        // Exact and case-sensitive comparison. An empty list gives false, and a null element would
        // throw on equals.
        for (int i = 0; i < wifiSsidFromWifiManager.size(); i++) {
            if (wifiSsidFromWifiManager.get(i).equals(thisHotspot))
                return true;
        }
        return false;
    }

    /**
     * Open the Wifi picker after clicking on the Retry button
     */
    private void startCameraWiFiSetting() {
        Intent intent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
        // Request code 5 is what onActivityResult uses to start the manual retry.
        startActivityForResult(intent, 5);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the picker, including a cancel, switches to manual mode and scans again.
        if (requestCode == 5) {
            connectMode = "manual";
            checkWifi();

        }
        // Request code 1 comes from AddCameraToServer. Its data is passed up and this screen
        // closes only on RESULT_OK with non-null data.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (data != null) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onDialogClickListener(int id, int buttonType, String notificationNumber) {
        if (id == 1) {
            // Button types 10 and 11 are the codes that showDialog registers for "retry" and for
            // every other dialog.
            switch (buttonType) {
                case 10:
                    startCameraWiFiSetting();
                    break;
                case 11:
                    Intent successIntent = new Intent();
                    // Failure dialogs close the screen with RESULT_OK but empty uid, name and
                    // password extras.
                    successIntent.putExtra("uid", "");
                    successIntent.putExtra("device_name", "");
                    successIntent.putExtra("password", "");
                    setResult(RESULT_OK, successIntent);
                    finish();
                    break;
            }
        }
    }

    public void showDialog(String message, String from) {
        try {
            CommonDialog DataCallBackDialog;
            String btnTxt;
            // Only "retry" gives the Wi-Fi settings button (type 10). Any other value gives an OK
            // button (type 11).
            if (from.equals("retry")) {
                DataCallBackDialog = new CommonDialog(this);
                DataCallBackDialog.setDialogClickListener(this, 10);
                btnTxt = StringFromXML.getStringFromXMLResource(this, R.string.wifi_setting);
            } else {
                DataCallBackDialog = new CommonDialog(this);
                DataCallBackDialog.setDialogClickListener(this, 11);
                btnTxt = StringFromXML.getStringFromXMLResource(this, R.string.btn_ok);
            }
            DataCallBackDialog.ShowMyOwnDialogCommon("Alert",
                    message, btnTxt, R.drawable.alert_new, "1", "0");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the message in the status line rather than a dialog. The progress thread rewrites that
     * line on its next tick while it is still running.
     */
    public void showMessageDialog(String message, int status) {
        messageText.setText(message);
    }

    public void setWiFiList(List<WiFiInfo> wifiInfoList) {
        // wifiListFound is set for any non-empty list before filtering, which releases the
        // progress thread from the 35–49 stage.
        if (wifiInfoList.size() != 0) {
            wifiListFound = true;
        }
        List<WiFiInfo> filteredWiFiList = new ArrayList<WiFiInfo>();
        try {
            // Keeps networks whose decoded SSID contains wifiName. For example, with wifiName
            // "Home", the list {"Home_5G", "Office"} becomes {"Home_5G"}. If nothing matches, the
            // full list is kept.
            if (wifiName != null) {
                for (WiFiInfo wifiInfo : wifiInfoList) {
                    if (NetworkUtils.decodeSsid(wifiInfo.ssid).contains(wifiName))
                        filteredWiFiList.add(wifiInfo);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (filteredWiFiList.size() != 0) {
            // The caller's list is changed in place, and wifiList then refers to that same list.
            wifiInfoList.clear();
            wifiInfoList.addAll(filteredWiFiList);
        }

        wifiList = wifiInfoList;
        try {
            // wifiPassword is passed as the first argument of setWiFi, together with index 0 and
            // the list.
            showSetWiFiDialog(wifiPassword, wifiList);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void showSetWiFiDialog(String wifiSSID, List<WiFiInfo> wifiInfoList) {
        wifiSettingController.setWiFi(wifiSSID, 0, wifiInfoList);

    }

    /**
     * Formats the array with Arrays.toString, strips the brackets, splits on commas and parses
     * each part back to a byte. The result holds the same bytes, decoded with the platform default
     * charset. For an empty array, the split yields one empty part and Byte.parseByte throws
     * NumberFormatException.
     */
    public static String byteArrayToString(byte[] byteArray) {
        String ss = Arrays.toString(byteArray);
        String[] arr = ss.substring(1, ss.length() - 1).split(",");
        byte[] barr = new byte[arr.length];
        for (int m = 0, n = barr.length; m < n; m++)
            barr[m] = Byte.parseByte(arr[m].trim());
        return new String(barr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNextPage:
                // Next only proceeds when the phone reports a network connection. Otherwise an
                // alert is shown and the screen stays.
                if (NetworkUtility.haveNetworkConnection(HotspotConnection.this)) {
                    Intent intent = new Intent(HotspotConnection.this, AddCameraToServer.class);
                    intent.putExtra("UID", uid);
                    intent.putExtra("devicePassword", devicePassword);
                    // Request code 1 routes AddCameraToServer's result back through
                    // onActivityResult.
                    startActivityForResult(intent, 1);
                } else {
                    CommonDialog alertDialog = new CommonDialog(HotspotConnection.this);
                    alertDialog.ShowMyOwnDialogCommon("Alert", StringFromXML.getStringFromXMLResource(
                            HotspotConnection.this, R.string.internet_connection_check), StringFromXML.getStringFromXMLResource(
                            HotspotConnection.this, R.string.button_text_ok), R.drawable.alert_new, "1", "0");
                }
                break;
            case R.id.im_back:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (wifiSettingController != null)
                wifiSettingController.unregisterNotifier();
            mHandler.removeCallbacksAndMessages(null);
            wifiManager = null;
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resetting the count means that, after a resume, more than 4 new probes are needed before
        // the snackbar can appear.
        countTries = 0;
        mConnectionClassManager.remove(mListener);
        networkHandler.removeCallbacks(networkCheckRunnable);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume clears ssidFound and makes and registers a new controller in place of the
        // earlier one. isFoundHotspot is cleared only while the hotspot stage runs, so a return
        // from the Wi-Fi picker starts the hotspot detection again.
        if (progress < 20) {
            GlobalData.isFoundHotspot = false;
        }
        ssidFound = false;
        if (wifiSettingController != null)
            wifiSettingController.unregisterNotifier();
        // The controller is recreated and registered on each resume, and onDestroy unregisters the
        // last one.
        wifiSettingController = new WiFiSettingControllerAPmodeNew(this);
        wifiSettingController.registerNotifier();
        mConnectionClassManager.register(mListener);
        // Start a delayed Runnable to ask for network resources
        networkCheckRunnable = new Runnable() {
            @Override
            public void run() {
                // Check the Internet Speed along with the network
                ConnectivityManager manager = ((ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE));
                // Without an active connection, only a toast is shown. No probe is made, but the
                // runnable still reschedules itself.
                if (manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isConnected()) {
                    checkNetworkQuality();
                    // On the first run the next check is posted after initialCheckDelay, in place
                    // of the regular one posted after networkCheckInterval below.
                    if (firstNetworkCheck){
                        // First time, schedule the next check after initial delay
                        firstNetworkCheck = false;
                        networkHandler.postDelayed(networkCheckRunnable, initialCheckDelay);
                        return;
                    } else if (countTries > 4 && (mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("POOR") ||
                            mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("UNKNOWN"))) {
                        showSnackBarFor(HotspotConnection.this);
                    }
                } else {
                    Toast.makeText(HotspotConnection.this, R.string.internet_connection_check_home, Toast.LENGTH_SHORT).show();
                }
                // Schedule the next network check
                networkHandler.postDelayed(networkCheckRunnable, networkCheckInterval);
            }
        };

        // Start the network check Runnable with the initial check delay
        networkHandler.postDelayed(networkCheckRunnable, initialCheckDelay);

    }

    /**
     * Called 2 s after the hotspot stage succeeds. It opens a session as user "admin" with the
     * device password, and the status callback then drives the camera stage of the progress
     * thread.
     */
    public void startCameraConnection() {
        camera = new CPPCamera(uid, "admin", devicePassword);
        camera.initConnect();
        camera.setCameraStatus(new CameraStatus() {
            @Override
            public void onCameraStatusChange(Camera camera, int msgType, boolean errorCode) {
                // In this callback a true errorCode means connected. The camera parameter shadows
                // the field, so the field is reached through HotspotConnection.this.
                if (errorCode) {
                    // This flag lets the progress thread jump to 35 and enter the Wi-Fi list
                    // stage.
                    cameraConnected = true;
                    if (HotspotConnection.this.camera == null) {
                        HotspotConnection.this.camera = new CPPCamera(uid, "admin", devicePassword);
                    }
                    CameraList.getInstance().setSelectCamera(HotspotConnection.this.camera);
                    // The camera's Wi-Fi list is requested 2 s after connecting, on mHandler, so
                    // onDestroy can cancel the request.
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            HotspotConnection.this.camera.getWiFiList();
                        }
                    }, 2000);
                } else {
                    // Status types 1 to 6 are shown on the UI thread, with a toast for 1 and a
                    // status line message for the others. Any other type is ignored.
                    switch (msgType) {
                        case 1:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(HotspotConnection.this, "Connecting", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        case 2:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMessageDialog(("Your device is now Offline"), 0);
                                }
                            });
                            break;
                        case 3:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMessageDialog("Unknown Device, Check back your device UID and Ap configuration", 0);
                                }
                            });
                            break;
                        case 4:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMessageDialog("Your given wifi password seems to be wrong", 0);
                                }
                            });
                            break;
                        case 5:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMessageDialog("Your connection is Time out, re-initiate your device AP Mode and come back again", 0);
                                }
                            });
                            break;
                        case 6:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMessageDialog("Your connection is Connection failed, re-initiate your device AP Mode and come back again", 0);
                                }
                            });
                            break;
                    }
                }
            }
        });
    }
}
