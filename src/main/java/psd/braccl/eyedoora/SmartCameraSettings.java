/*
 * Shows the settings screen for the camera that CameraList has selected, and starts each setting's
 * screen, dialog or network request from it. The menu built from the "menuSize" extra sends taps
 * to onDeviceMenuClickListener. Reset, reboot and remove go through a CommonDialog password
 * prompt, then ConfirmPasswordRequest, then one of the serverResponse fields. While the screen is
 * in the foreground, a Handler loop repeatedly downloads AppConstants.probeUrl so the bandwidth
 * sampler can rate the link, and shows a snackbar when the rating stays POOR or UNKNOWN. onResume
 * and onPause register and remove the poll, the bandwidth listener and the two notifier listeners
 * as pairs, so each resume sets them up afresh.
 */
package psd.braccl.eyedoora;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.camera.CppApplication;
import com.belnevel.camera.core.AppConstants;
import com.belnevel.camera.model.CPPCamera;
import com.belnevel.camera.model.CameraList;
import com.belnevel.camera.notification.IEventListener;
import com.belnevel.camera.notification.NotifierFactory;
import com.belnevel.camera.utilities.DialogCreator;
import com.belnevel.camera.utilities.PushServer;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import psd.braccl.eyedoora.Database.MyLocalDatabase;
import psd.braccl.eyedoora.DialogInterface.InstantDialogShow;
import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.Model.DeviceModel.DeviceDeleteModel;
import psd.braccl.eyedoora.Model.PasswordVerify;
import psd.braccl.eyedoora.Requests.DeviceAction.DeviceDelete;
import psd.braccl.eyedoora.Requests.PasswordVerification.ConfirmPasswordRequest;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.Temp.ShowToast;
import psd.braccl.eyedoora.Temp.Values;
import psd.braccl.eyedoora.Utility.NetworkUtility;
import psd.braccl.eyedoora.Utility.StringFromXML;
import psd.braccl.eyedoora.Utility.UserData;
import psd.braccl.eyedoora.device_menu.CommonDialog;
import psd.braccl.eyedoora.device_menu.DeviceMenu;
import psd.braccl.eyedoora.device_menu.DeviceMenuAdapter;

/**
 * Acts as its own click, notifier, menu and dialog listener, so every callback below runs against
 * this one instance's fields.
 */
public class SmartCameraSettings extends AppCompatActivity implements View.OnClickListener,IEventListener,DeviceMenuAdapter.DeviceMenuClickListener, CommonDialog.DialogClickListener
{
    public LinearLayout changePassLayout,changeWifiLayout,changeAboutLayout,changeIrLayout,changeVolumeLayout,changeMotionLayout;
    public LinearLayout changeEnvironmentLayout,farmwareVersionLayout,updateFarmwareLayout,removeDeviceLayout;
    public TextView rebootText,factoryResetText,farmwareVersionText,cameraUidText,titleText;
    public ImageView backImage;
    public RecyclerView recyclerView;
    public DeviceMenuAdapter mAdapter;
    public LinearLayout mainLayout;

    /**
     * Cached on the first onResume from CameraList.getSelectCamera(); most other methods read
     * CameraList.getInstance().selectCamera directly instead.
     */
    public CPPCamera selectedCamera = null;
    /**
     * UID of the device whose delete request was last sent; deleteDeviceResponse reads it to
     * decide what to unbind and remove.
     */
    public String current_uid;

    /**
     * Row order here decides what each position in onDeviceMenuClickListener means.
     */
    public List<DeviceMenu> deviceMenuList = new ArrayList<>();
    public LinearLayoutManager mLayoutManager;

    /**
     * One client is kept for the activity, so every probe request in checkNetworkQuality shares
     * its connection pool.
     */
    public final OkHttpClient client = new OkHttpClient();

    public ConnectionClassManager mConnectionClassManager;
    /**
     * Written by ConnectionChangedListener; the failure retry in checkNetworkQuality keeps
     * retrying only while this is still UNKNOWN.
     */
    public ConnectionQuality mConnectionClass = ConnectionQuality.UNKNOWN;
    public DeviceBandwidthSampler mDeviceBandwidthSampler;
    public ConnectionChangedListener mListener = new ConnectionChangedListener();
    /**
     * Failure-retry counter for checkNetworkQuality, capped at 10; no shown code resets it, so the
     * cap covers the whole life of the activity.
     */
    public int mTries = 0;
    /**
     * Counts probe calls since the last onPause, including failure retries; the snackbar can only
     * show once it passes 4.
     */
    public int countTries = 0;

    public Handler handler = new Handler();
    /**
     * 60 * 1000 = 60000 ms, so after the first two checks the network is polled once a minute.
     */
    public int pollIntervalMillis = 60 * 1000;
    public int initialDelayMillis = 1 * 1000;
    public Runnable checkNetworkRunnable;
    /**
     * Makes the first poll after creation reschedule itself after initialDelayMillis instead of
     * pollIntervalMillis; it is never set back to true, so later resumes start at the one-minute
     * interval after their first tick.
     */
    public boolean firstRun = true;

    /**
     * Built in getViewIDs and shown and dismissed by the three password-response callbacks.
     */
    public ProgressDialog progressBar;

    public String TAG = SmartCameraSettings.class.getSimpleName();
    /**
     * 0 while the selected camera reports not expired and 1 otherwise; set on each onResume.
     */
    public int deviceExpiredState = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, because initView looks up every view by ID.
        setContentView(R.layout.see_device_settings);
        mainLayout =  findViewById(R.id.main_layout);

        mConnectionClassManager = ConnectionClassManager.getInstance();
        mDeviceBandwidthSampler = DeviceBandwidthSampler.getInstance();

        // initView also builds the menu list from the launching intent, so the intent must carry
        // "menuSize" by this point.
        initView();
        // Creates the progress dialog; it must exist before any password request can call
        // onLoading(true).
        getViewIDs();

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and setStatusBarColor are only used from API 23, so
        // older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= 23)
        {
            // Only dark-coloured icons.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Unregisters from notifiers 2 and 3 so notifier events don't reach this activity while it
        // is paused.
        unregisterNotifier();
        // Resetting the count means the snackbar needs five fresh checks after each resume before
        // it can show again.
        countTries = 0;
        mConnectionClassManager.remove(mListener);
        // Removes the pending poll; onResume builds a new Runnable each time, so without this the
        // old one would keep rescheduling itself beside the new one.
        handler.removeCallbacks(checkNetworkRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered before the first probe runs so ratings from it reach mConnectionClass.
        mConnectionClassManager.register(mListener);
        // Each tick probes the network if connected, otherwise toasts, then schedules the next
        // tick; the firstRun branch returns early so it schedules only its own short follow-up.
        checkNetworkRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                // With no active network, no probe is sent and countTries does not grow, so the
                // snackbar path is skipped until connectivity returns.
                if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected())
                {
                    checkNetworkQuality();


                    // Worked timing on a first resume with no failures: tick 1 at 1 s (count 1),
                    // tick 2 at 2 s (count 2), then counts 3, 4 and 5 at about 62, 122 and 182 s,
                    // so the snackbar can first appear at about 182 s.
                    if(firstRun)
                    {

                        firstRun = false;
                        handler.postDelayed(checkNetworkRunnable, initialDelayMillis);
                        return;
                    }


                    else
                    {

                        // The rating read here comes from earlier samples, because the probe just
                        // started in checkNetworkQuality runs asynchronously.
                        if (countTries > 4 && (mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("POOR") || mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("UNKNOWN")))
                            showSnackBar();
                    }
                }
                else
                    Toast.makeText(SmartCameraSettings.this, R.string.internet_connection_check_home, Toast.LENGTH_SHORT).show();
                handler.postDelayed(checkNetworkRunnable, pollIntervalMillis);
            }
        };
        // The first tick runs one second after resume, not at once, leaving time for the layout to
        // settle.
        handler.postDelayed(checkNetworkRunnable, initialDelayMillis);

        // Registration comes before getFarmwareVersion so that a version reply delivered through
        // the notifiers finds this activity listening.
        registerNotifier();
        getFarmwareVersion();
        // setCameraUID may already have called finish() when no camera is selected; the null check
        // below covers the cached field separately.
        setCameraUID();

        if (selectedCamera == null)
            selectedCamera = CameraList.getInstance().getSelectCamera();

        // With no camera to configure, the screen closes; the return skips the expiry setup, which
        // would otherwise dereference the selected camera.
        if (selectedCamera == null) {
            Toast.makeText(SmartCameraSettings.this, "Please try again", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // A non-expired camera (0) gets call and continuous upload on; any other value turns both
        // off.
        if (selectedCamera.getIsDeviceExpired() == 0) {
            deviceExpiredState = 0;
            setSeemoDefaultFTP(deviceExpiredState, 1);
            setCallFeatureEnable(true);
            setAllTimeVideoEnable(true);
        } else {
            deviceExpiredState = 1;
            setSeemoDefaultFTP(deviceExpiredState, 0);
            setCallFeatureEnable(false);
            setAllTimeVideoEnable(false);
        }
    }

    /**
     * Receives rating changes from ConnectionClassManager and stores the newest one in
     * mConnectionClass.
     */
    public class ConnectionChangedListener implements ConnectionClassManager.ConnectionClassStateChangeListener {
        @Override
        public void onBandwidthStateChange(final ConnectionQuality bandwidthState)
        {
            // Stored before the UI-thread post, so a retry decision in checkNetworkQuality sees
            // the new rating at once.
            mConnectionClass = bandwidthState;
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("POOR"))
                    {
                        mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("UNKNOWN");
                    }
                }
            });
        }
    }

    /**
     * Downloads a fixed image while the sampler runs, so the bandwidth manager gets a sample.
     * Callbacks run on an OkHttp background thread; a retry is posted back to the main thread.
     */
    public void checkNetworkQuality()
    {
        // Counted before the request is sent, so failed attempts and their retries also move
        // countTries toward the snackbar threshold.
        countTries++;
                Request request = new Request.Builder()
                        .url(AppConstants.probeUrl)
                        .build();
                // Sampling must start before the download so the bytes of this response are
                // measured; each callback path below stops it again.
                mDeviceBandwidthSampler.startSampling();
                // enqueue runs the request off the main thread; both callbacks run on an OkHttp
                // worker thread.
                client.newCall(request).enqueue(new Callback()
                {
                    @Override
                    public void onFailure(Call call, IOException e)
                    {
                        e.printStackTrace();
                        // Stopped before any retry starts, because the retry calls startSampling
                        // again.
                        mDeviceBandwidthSampler.stopSampling();
                        // The retry check reads mConnectionClass and calls checkNetworkQuality, so
                        // it is posted to the main thread where the other polling code runs.
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Retries only while no rating has ever been received and at most
                                // 10 times in total, e.g. with no reachable probe URL: 10
                                // immediate retries and then none.
                                if (mConnectionClass == ConnectionQuality.UNKNOWN && mTries < 10)
                                {
                                    mTries++;
                                    checkNetworkQuality();
                                }
                            }
                        });
                        mDeviceBandwidthSampler.isSampling();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException
                    {
                        // A non-2xx reply is not counted as a sample: the body is closed and
                        // sampling stopped before the exception is thrown.
                        if (!response.isSuccessful())
                        {
                            response.close();
                            mDeviceBandwidthSampler.stopSampling();
                            throw new IOException("Unexpected code " + response);
                        }
                        // Reading the whole body is what feeds bytes to the sampler; the text
                        // itself is not used.
                        response.body().string();
                        mConnectionClassManager.getCurrentBandwidthQuality().toString();
                        // Stopping after the full read closes the sample; the manager then reports
                        // any new rating through ConnectionChangedListener.
                        mDeviceBandwidthSampler.stopSampling();
                    }
                });
    }

    /**
     * Called from initView during onCreate, before any row can be tapped.
     */
    private void initRecycleView()
    {
        mAdapter = new DeviceMenuAdapter(SmartCameraSettings.this, deviceMenuList);
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // Nested scrolling is turned off, so this list scrolls with its parent layout rather than
        // on its own.
        recyclerView.setNestedScrollingEnabled(false);
        // Row taps go to onDeviceMenuClickListener, which maps them by position.
        mAdapter.setDeviceMenuClickListener(this);

        // Runs after setAdapter so that notifyDataSetChanged in prepareData refreshes an adapter
        // that is already attached.
        prepareData();
    }

    private void prepareData()
    {
        // The list is filled only inside this check; "menuSize" must be present, because its value
        // is compared directly.
        if(getIntent()!=null)
        {
            String menuSize = getIntent().getStringExtra("menuSize");
            // "1" gives a two-row menu (name, remove), so position 1 means remove; any other value
            // gives the twelve-row menu where remove is position 11.
            if(menuSize.equals("1"))
            {
                DeviceMenu deviceMenu = new DeviceMenu("Change Device Name",0);
                deviceMenuList.add(deviceMenu);

                deviceMenu = new DeviceMenu("Remove Device",1);
                deviceMenuList.add(deviceMenu);
            }
            else
            {
                // These twelve rows line up with positions 0 to 11 in onDeviceMenuClickListener;
                // inserting or moving a row shifts every later position.
                DeviceMenu deviceMenu = new DeviceMenu("Change Device Name",0);
                deviceMenuList.add(deviceMenu);

                deviceMenu = new DeviceMenu("Change Password",0);
                deviceMenuList.add(deviceMenu);

                deviceMenu = new DeviceMenu("Change Wifi",0);
                deviceMenuList.add(deviceMenu);

                deviceMenu = new DeviceMenu("Motion Settings",0);
                deviceMenuList.add(deviceMenu);

                deviceMenu = new DeviceMenu("Environment Settings",0);
                deviceMenuList.add(deviceMenu);

                deviceMenu = new DeviceMenu("Volume Settings",0);
                deviceMenuList.add(deviceMenu);

                deviceMenu = new DeviceMenu("IR Settings",0);
                deviceMenuList.add(deviceMenu);

                deviceMenu = new DeviceMenu("Heartbeat Settings",0);
                deviceMenuList.add(deviceMenu);

                deviceMenu = new DeviceMenu("Device Information",0);
                deviceMenuList.add(deviceMenu);

                deviceMenu = new DeviceMenu("Factory Reset",0);
                deviceMenuList.add(deviceMenu);

                deviceMenu = new DeviceMenu("Restart Device",0);
                deviceMenuList.add(deviceMenu);

                deviceMenu = new DeviceMenu("Remove Device",1);
                deviceMenuList.add(deviceMenu);
            }
            // Rows are only ever added to deviceMenuList; onCreate runs this once per activity, so
            // the list is built once.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called from the poll loop after repeated POOR or UNKNOWN ratings; the snackbar stays until
     * its "Ok" action is tapped.
     */
    private void showSnackBar()
    {
        // LENGTH_INDEFINITE keeps the bar up until the user acts; the empty listener is there only
        // so the "Ok" button appears, and tapping it dismisses the bar.
        Snackbar snackbar = Snackbar
                .make(mainLayout, R.string.bandwidth_check, Snackbar.LENGTH_INDEFINITE)
                .setAction("Ok", new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                    }
                });
        snackbar.setActionTextColor(ContextCompat.getColor(SmartCameraSettings.this, R.color.button_color));

        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(SmartCameraSettings.this,R.color.background_gray));

        // Finds the snackbar's own message TextView through R.id.snackbar_text to recolour it and
        // allow up to five lines.
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(SmartCameraSettings.this,R.color.gp_color));
        textView.setMaxLines(5);
        snackbar.show();
    }

    /**
     * Despite its name, only sets up the progress dialog; it is not cancelable, so the user can't
     * close it while a password request is running.
     */
    public void getViewIDs()
    {
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(false);
        progressBar.setMessage("Loading...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    /**
     * Click handler for the fixed layout rows; the settings rows open
     * CameraSettingsFragmentAcrtivity with a "settings_name" extra, and the destructive rows open
     * confirm dialogs.
     */
    @Override
    public void onClick(View view)
    {
        // Stays null for the dialog, back and no-op branches, so only the settings branches start
        // an activity below.
        Intent myIntent = null;

        switch (view.getId())
        {
            case R.id.lin_change_pass:
                 myIntent =  new Intent(SmartCameraSettings.this, CameraSettingsFragmentAcrtivity.class);
                 myIntent.putExtra("settings_name", "change_password");
                 CppApplication.onLogFebric("Settings", "change_password");
                 break;
            case R.id.lin_change_wifi:
                myIntent =  new Intent(SmartCameraSettings.this, CameraSettingsFragmentAcrtivity.class);
                myIntent.putExtra("settings_name", "change_wifi");
                CppApplication.onLogFebric("Settings", "change_wifi");
                break;

            case R.id.lin_change_volume:
                myIntent =  new Intent(SmartCameraSettings.this, CameraSettingsFragmentAcrtivity.class);
                myIntent.putExtra("settings_name", "change_volume");
                CppApplication.onLogFebric("Settings", "change_volume");
                break;

            case R.id.lin_change_motion:
                myIntent =  new Intent(SmartCameraSettings.this, CameraSettingsFragmentAcrtivity.class);
                myIntent.putExtra("settings_name", "change_motion");
                CppApplication.onLogFebric("Settings", "change_motion");
                break;

            case R.id.lin_change_environment:
                myIntent =  new Intent(SmartCameraSettings.this, CameraSettingsFragmentAcrtivity.class);
                myIntent.putExtra("settings_name", "change_environment");
                CppApplication.onLogFebric("Settings", "change_environment");
                break;
            // Both firmware rows have listeners but do nothing when tapped.
            case R.id.lin_farmware_versoin:
            case R.id.lin_update_farmware_version:
                break;
            // These three open DialogCreator confirmations with no password step, unlike the
            // matching menu rows, which ask for a password.
            case R.id.tx_reboot:
                showRebootDialog();
                break;
            case R.id.tx_factory_reset:
                showResetDialog();
                break;
            case R.id.lin_remove_device:
                showDeviceDeleteDialog();
                break;
            // The IR and about rows start their screens without a onLogFebric call, unlike the
            // other settings rows.
            case R.id.lin_change_ir:
                myIntent =  new Intent(SmartCameraSettings.this, CameraSettingsFragmentAcrtivity.class);
                myIntent.putExtra("settings_name", "change_night_vision");
                break;
            case R.id.lin_change_about:
                myIntent =  new Intent(SmartCameraSettings.this, CameraSettingsFragmentAcrtivity.class);
                myIntent.putExtra("settings_name", "show_about");
                break;
            case R.id.im_back:
                finish();
                break;
        }
        // One startActivity call serves every branch that built an intent.
        if(myIntent!=null)
            startActivity(myIntent);
    }

    /**
     * Looks up the fixed rows and texts, sets this activity as their click listener, titles the
     * screen and finally builds the menu list.
     */
    public void initView() {
        MySharedPref mySharedPreferences = new MySharedPref(this);

        changePassLayout = (LinearLayout) findViewById(R.id.lin_change_pass);
        changeWifiLayout = findViewById(R.id.lin_change_wifi);
        changeVolumeLayout = findViewById(R.id.lin_change_volume);
        changeMotionLayout = findViewById(R.id.lin_change_motion);
        changeEnvironmentLayout = findViewById(R.id.lin_change_environment);
        farmwareVersionLayout = findViewById(R.id.lin_farmware_versoin);
        updateFarmwareLayout = findViewById(R.id.lin_update_farmware_version);
        removeDeviceLayout = findViewById(R.id.lin_remove_device);
        changeIrLayout = findViewById(R.id.lin_change_ir);
        changeAboutLayout = findViewById(R.id.lin_change_about);
        rebootText = findViewById(R.id.tx_reboot);
        factoryResetText = findViewById(R.id.tx_factory_reset);
        farmwareVersionText = findViewById(R.id.farmware_version);
        // Looked up but not stored; only farmwareVersionText receives the version.
        TextView updatedFarmwareVersionText = findViewById(R.id.updated_farmware_version);

        // Filled by setCameraUID during onResume.
        cameraUidText = findViewById(R.id.tx_camera_uid);

        changeAboutLayout.setOnClickListener(this);
        changeIrLayout.setOnClickListener(this);
        changePassLayout.setOnClickListener(this);
        changeWifiLayout.setOnClickListener(this);
        changeVolumeLayout.setOnClickListener(this);
        changeMotionLayout.setOnClickListener(this);
        changeEnvironmentLayout.setOnClickListener(this);
        farmwareVersionLayout.setOnClickListener(this);
        updateFarmwareLayout.setOnClickListener(this);
        removeDeviceLayout.setOnClickListener(this);
        rebootText.setOnClickListener(this);
        factoryResetText.setOnClickListener(this);

        titleText = findViewById(R.id.title_text);
        backImage = findViewById(R.id.im_back);

        backImage.setOnClickListener(this);
        titleText.setText("Device Settings");

        recyclerView = findViewById(R.id.recycle_view);

        // Must run after recyclerView is assigned just above, because initRecycleView configures
        // it.
        initRecycleView();
    }

    /**
     * Asks the selected camera for its version; the return value is not used, and
     * farmwareVersionText is set only in eventNotify.
     */
    public void getFarmwareVersion() {
        if (CameraList.getInstance().selectCamera != null) {
            CameraList.getInstance().selectCamera.getFarmwareVersion();
        } else {
            Toast.makeText(SmartCameraSettings.this, "Farmware version not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the selected camera's UID; with no selected camera it toasts and finishes, and a null
     * UID leaves the text as it was.
     */
    public void setCameraUID() {
        if (com.belnevel.camera.model.CameraList.getInstance().selectCamera == null) {
            Toast.makeText(SmartCameraSettings.this, "Please try again", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (com.belnevel.camera.model.CameraList.getInstance().selectCamera.getUID() != null) {
            cameraUidText.setText(com.belnevel.camera.model.CameraList.getInstance().selectCamera.getUID());
        }
    }

    /**
     * Sends a reset to the selected camera, then returns RESULT_OK to the caller and closes; the
     * selected camera must be non-null here.
     */
    public void resetCamera() {
        com.belnevel.camera.model.CameraList.getInstance().selectCamera.resetCamera();
        // The toast is shown before finish(), so it uses this activity as context while it is
        // still alive.
        ShowToast.showToast(this, getResources().getString(R.string.after_reset_alert_text));
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Same flow as resetCamera but for a reboot: command, toast, RESULT_OK, finish.
     */
    public void rebootCamera() {
        com.belnevel.camera.model.CameraList.getInstance().selectCamera.rebootCamera();
        ShowToast.showToast(this, "Done Successfully");
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Called by the notifiers registered in registerNotifier; only event 61618 is handled, and 0
     * is returned for every event.
     */
    @Override
    public int eventNotify(int event, Object obj) {
        switch (event) {
            // Firmware version reply from the camera
            case 61618:
               // View updates must happen on the main thread, so the text change is posted rather
               // than done in the caller's thread.
               runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       // The payload is cast to String, so this case expects a String object; any
                       // other type would throw a ClassCastException on the UI thread.
                       String version = (String) obj;
                       farmwareVersionText.setText(version);
                   }
               });
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Registers with notifiers 2 and 3; unregisterNotifier must undo exactly these two, and it is
     * called from onPause.
     */
    public void registerNotifier() {
        NotifierFactory.getInstance().getNotifier(2).registerListener(this, 1000);
        NotifierFactory.getInstance().getNotifier(3).registerListener(this, 1000);
    }

    public void unregisterNotifier() {
        NotifierFactory.getInstance().getNotifier(2).unRegisterListener(this);
        NotifierFactory.getInstance().getNotifier(3).unRegisterListener(this);
    }

    /**
     * Confirms and then reboots without a password check; only the positive button reboots, any
     * other button just dismisses.
     */
    public void showRebootDialog() {

        DialogInterface.OnClickListener dialogBtnListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Logging happens after rebootCamera, which has already called finish(); the log
                // call does not depend on the activity being alive.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    rebootCamera();
                    CppApplication.onLogFebric("Settings", "Reboot");
                }
            }
        };

        DialogCreator dialogCreator = new DialogCreator();
        dialogCreator.showDialog(this, getString(R.string.reboot), getString(R.string.reboot_tips), getString(R.string.btn_ok), getString(R.string.cancel), dialogBtnListener);
    }

    /**
     * Confirms and then sends the delete request straight away, with no password check, unlike
     * menu rows 1 and 11.
     */
    public void showDeviceDeleteDialog() {

        DialogInterface.OnClickListener dialogBtnListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == DialogInterface.BUTTON_POSITIVE) {

                    UserData userData = new UserData(SmartCameraSettings.this);
                    // Core ID, UID and device password come from the currently selected camera, so
                    // it must still be selected when the button is tapped.
                    deleteDeviceFromLocalStore(CameraList.getInstance().selectCamera.getDevice_core_id(),
                            CameraList.getInstance().selectCamera.getUID(),
                            CameraList.getInstance().selectCamera.password,
                            userData.getUser_id());

                    CppApplication.onLogFebric("Settings", "Delete");
                }
            }
        };

        DialogCreator dialogCreator = new DialogCreator();
        dialogCreator.showDialog(this, getString(R.string.delete), getString(R.string.remove_tips), getString(R.string.btn_ok), getString(R.string.cancel), dialogBtnListener);
    }

    /**
     * Same pattern as showRebootDialog, with resetCamera on the positive button.
     */
    public void showResetDialog() {
        DialogInterface.OnClickListener dialogBtnListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    resetCamera();
                    CppApplication.onLogFebric("Settings", "Reset");
                }
            }
        };
        DialogCreator dialogCreator = new DialogCreator();
        dialogCreator.showDialog(this, getString(R.string.reset), getString(R.string.reset_tips), getString(R.string.btn_ok), getString(R.string.cancel), dialogBtnListener);

    }

    /**
     * Turns continuous video upload on the selected camera on or off; onResume passes true only
     * for non-expired cameras.
     */
    public void setAllTimeVideoEnable(boolean enabled) {
        com.belnevel.camera.model.CameraList.getInstance().selectCamera.setContinuousVideoUpload(enabled);
    }

    /**
     * Turns the call feature on the selected camera on or off; only enabling is logged.
     */
    public void setCallFeatureEnable(boolean enabled) {

        com.belnevel.camera.model.CameraList.getInstance().selectCamera.setCallFTP(enabled);
        if (enabled) {
            CppApplication.onLogFebric("Settings", "CallFeatureEnable");
        }
    }

    /**
     * Only logs an FTP_SETUP event through CppApplication.onLogFebric.
     */
    public void setSeemoDefaultFTP(int deviceExpiredState, int life_time_account)
    {
        CppApplication.onLogFebric("CameraPlayer", "FTP_SETUP");
    }

    //Deleting device from local store

    public void deleteDeviceFromLocalStore(String core_id, String uid, String devicePassword, String user_id)
    {
        // Despite the method name, this builds a server delete request; the local cleanup happens
        // only after the server replies, in deleteDeviceResponse.
        DeviceDeleteModel deviceModel = new DeviceDeleteModel();
        deviceModel.setDevice_password(devicePassword);
        deviceModel.setDevice_core_id(core_id);
        deviceModel.setDevice_UID(uid);
        deviceModel.setUserId(user_id);

        // The reply arrives through deleteDeviceResponse, which relies on current_uid to know
        // which device was removed.
        DeviceDelete deviceDelete = new DeviceDelete(this,deleteDeviceResponse);
        deviceDelete.SendDeviceDeleteData(deviceModel);

        // Overwritten on each call, so if two deletes overlap, the handler uses the UID of the
        // last one sent.
        current_uid = uid;

    }

    //Device Delete Response from server

    public serverResponse deleteDeviceResponse = new serverResponse() {
        // Loading state is ignored here, so this request shows no progress dialog of its own.
        @Override
        public void onLoading(boolean onLoading) {
        }

        @Override
        public void onSuccessOfServer(JSONObject result, boolean success, String message) {
            // On failure nothing is removed locally and the screen stays open with an error
            // dialog.
            if(success)
            {
                // Push unbinding and alarm-info deletion come first, using the stored token and
                // the deleted UID.
                PushServer.unbindCamera(SmartCameraSettings.this, GlobalData.device_token, current_uid);
                PushServer.deletCameraAlarmInfo(SmartCameraSettings.this, GlobalData.device_token, current_uid);
                try
                {
                    new ArrayList<>();
                    // Removes entries whose UID matches from the shared Values.list so other
                    // screens stop showing the device.
                    for(int i = 0;i<Values.list.size();++i)
                    {
                        if(Values.list.get(i).getDevice_UID().equals(current_uid))
                            Values.list.remove(i);
                    }

                    // The database is opened before the delete and closed after it; CameraList is
                    // also cleared of the UID in between.
                    MyLocalDatabase myLocalDatabase = new MyLocalDatabase(SmartCameraSettings.this);
                    myLocalDatabase.open();
                    CameraList.getInstance().deleteCameraFromList(current_uid);
                    myLocalDatabase.deleteByUID(current_uid);
                    // Sets GlobalData.isDeletedDevice so other screens can tell that a device was
                    // deleted.
                    GlobalData.isDeletedDevice = true;
                    myLocalDatabase.close();

                    // RESULT_OK tells the launching screen to refresh; setResult must come before
                    // finish() for the caller to receive it.
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);

                    finish();
                    Toast.makeText(SmartCameraSettings.this,"Device deleted", Toast.LENGTH_SHORT).show();
                }

                catch (Exception e)
                {
                    // Any exception during local cleanup is shown as a dialog; work done before
                    // the exception, such as the push calls, is not undone.
                    InstantDialogShow.showInstantDialog(SmartCameraSettings.this, "Error : " + e.getMessage());
                    e.printStackTrace();
                }
            }
            else
                InstantDialogShow.showInstantDialog(SmartCameraSettings.this,"Failed to delete camera");
        }
    };

    /**
     * Maps a menu row position to an action; the meaning depends on the list prepareData built, so
     * each case must match that order.
     */
    @Override
    public void onDeviceMenuClickListener(int position)
    {
        Intent  myIntent  = null;
        // One dialog object is created per tap, even for rows that start an activity instead.
        CommonDialog commonDialog = new CommonDialog(this);


        switch (position)
        {
            // Name change is row 0 in both menu sizes; the three extras come from the intent that
            // started this screen.
            case 0:
                String coreID = "";
                String uid = "";
                String deviceName = "";
                if (getIntent()!= null)
                {
                    deviceName = getIntent().getStringExtra("deviceName");
                     uid = getIntent().getStringExtra("uid");
                     coreID = getIntent().getStringExtra("coreID");
                }
                myIntent =  new Intent(SmartCameraSettings.this, CameraSettingsFragmentAcrtivity.class);
                myIntent.putExtra("settings_name", "change_device_name");
                myIntent.putExtra("deviceName", deviceName);
                myIntent.putExtra("uid", uid);
                // The incoming extra is "coreID" but it is forwarded as "coreId"; the receiving
                // screen reads the latter spelling.
                myIntent.putExtra("coreId", coreID);
                CppApplication.onLogFebric("Settings", "change_device_name");
                break;
            // Position 1 is "Remove Device" in the two-row menu and "Change Password" in the
            // twelve-row menu, so the list size picks the action.
            case 1:

                if(deviceMenuList.size()==2)
                {
                    // Tag 9 comes back as the position in onDialogClickListener and selects the
                    // delete path there.
                    commonDialog.setDialogClickListener(this,9);
                    commonDialog.ShowMyOwnDialogCommon("Confirmation","Do you want to remove device?",StringFromXML.getStringFromXMLResource(SmartCameraSettings.this,R.string.button_text_ok),R.drawable.alert_new,"2","1");
                }
                else
                {
                    myIntent =  new Intent(SmartCameraSettings.this, CameraSettingsFragmentAcrtivity.class);
                    myIntent.putExtra("settings_name", "change_password");
                    CppApplication.onLogFebric("Settings", "change_password");
                }
                break;
            // Positions 2 to 8 exist only in the twelve-row menu, so they are reached only when
            // "menuSize" was not "1".
            case 2:
                myIntent =  new Intent(SmartCameraSettings.this, CameraSettingsFragmentAcrtivity.class);
                myIntent.putExtra("settings_name", "change_wifi");
                break;
            case 3:
                myIntent =  new Intent(SmartCameraSettings.this, CameraSettingsFragmentAcrtivity.class);
                myIntent.putExtra("settings_name", "change_motion");
                CppApplication.onLogFebric("Settings", "change_motion");
                break;

            case 4:
                myIntent =  new Intent(SmartCameraSettings.this, CameraSettingsFragmentAcrtivity.class);
                myIntent.putExtra("settings_name", "change_environment");
                CppApplication.onLogFebric("Settings", "change_environment");
                break;

            case 5:
                myIntent =  new Intent(SmartCameraSettings.this, CameraSettingsFragmentAcrtivity.class);
                myIntent.putExtra("settings_name", "change_volume");
                CppApplication.onLogFebric("Settings", "change_volume");
                break;
            case 6:
                myIntent =  new Intent(SmartCameraSettings.this, CameraSettingsFragmentAcrtivity.class);
                myIntent.putExtra("settings_name", "change_night_vision");
                break;
            case 7:
                myIntent =  new Intent(SmartCameraSettings.this, CameraSettingsFragmentAcrtivity.class);
                myIntent.putExtra("settings_name", "heartbeat_setting");
                break;

            case 8:
                myIntent =  new Intent(SmartCameraSettings.this, CameraSettingsFragmentAcrtivity.class);
                myIntent.putExtra("settings_name", "show_about");
                break;
            // Rows 9 to 11 ask for confirmation first; their tags 7, 8 and 9 are what
            // onDialogClickListener switches on.
            case 9:
                commonDialog.setDialogClickListener(this,7);
                commonDialog.ShowMyOwnDialogCommon("Confirmation","Do you want to factory reset?",StringFromXML.getStringFromXMLResource(SmartCameraSettings.this,R.string.button_text_ok),R.drawable.alert_new,"2","1");
                break;
            case 10:
                // Tag 8 selects the reboot path in onDialogClickListener.
                commonDialog.setDialogClickListener(this,8);
                commonDialog.ShowMyOwnDialogCommon("Confirmation","Do you want to reboot?",StringFromXML.getStringFromXMLResource(SmartCameraSettings.this,R.string.button_text_ok),R.drawable.alert_new,"2","1");
                break;

            case 11:
                // Same dialog and tag as the two-row remove case, so both menu sizes remove a
                // device the same way.
                commonDialog.setDialogClickListener(this,9);
                commonDialog.ShowMyOwnDialogCommon("Confirmation","Do you want to remove device?",StringFromXML.getStringFromXMLResource(SmartCameraSettings.this,R.string.button_text_ok),R.drawable.alert_new,"2","1");
                break;
        }

        // Only the settings cases set an intent; the dialog cases start nothing here.
        if(myIntent!=null)
            startActivity(myIntent);
    }

    /**
     * Handles the CommonDialog button; only mode 1 is acted on, and key is sent as the account
     * password for verification.
     */
    @Override
    public void onDialogClickListener(final int mode, int position, final String key)
    {
        // The user ID sent with the password comes from UserData, not from the selected camera.
        final UserData userData = new UserData(SmartCameraSettings.this);

        if(mode==1)
        {
            switch (position)
            {
                // Tag 7 from menu row 9: verifies the password, then resetCameraResponse resets
                // the camera.
                case 7:

                    // With no connection, an alert is shown and nothing is sent, so the camera is
                    // not touched.
                    if(NetworkUtility.haveNetworkConnection(this))
                    {
                        PasswordVerify passwordVerify = new PasswordVerify();
                        passwordVerify.setUserId(userData.getUser_id());
                        passwordVerify.setPassWord(key);

                        // Each tag uses its own serverResponse, so the same password request can
                        // end in reset, reboot or delete.
                        ConfirmPasswordRequest confirmPasswordRequest = new ConfirmPasswordRequest(this,resetCameraResponse);
                        confirmPasswordRequest.SendPasswordData(passwordVerify);
                    }
                    else
                    {
                        CommonDialog commonDialog = new CommonDialog(SmartCameraSettings.this);
                        commonDialog.ShowMyOwnDialogCommon("Alert",StringFromXML.getStringFromXMLResource(SmartCameraSettings.this, R.string.internet_connection_check),StringFromXML.getStringFromXMLResource(SmartCameraSettings.this,R.string.button_text_ok),R.drawable.alert_new,"1","0");
                        return;
                    }
                    break;
                // Tag 8 from menu row 10: after verification, rebootCameraResponse reboots the
                // camera.
                case 8:
                    if(NetworkUtility.haveNetworkConnection(this))
                    {
                        PasswordVerify passwordVerify = new PasswordVerify();
                        passwordVerify.setUserId(userData.getUser_id());
                        passwordVerify.setPassWord(key);

                        ConfirmPasswordRequest confirmPasswordRequest = new ConfirmPasswordRequest(this,rebootCameraResponse);
                        confirmPasswordRequest.SendPasswordData(passwordVerify);
                    }
                    else
                    {
                        CommonDialog commonDialog = new CommonDialog(SmartCameraSettings.this);
                        commonDialog.ShowMyOwnDialogCommon("Alert",StringFromXML.getStringFromXMLResource(this, R.string.internet_connection_check),StringFromXML.getStringFromXMLResource(this,R.string.button_text_ok),R.drawable.alert_new,"1","0");
                        return;
                    }
                    break;
                // Tag 9 from menu rows 1 or 11: after verification,
                // deleteDeviceAfterPasswordResponse starts the delete request.
                case 9:
                    if(NetworkUtility.haveNetworkConnection(this))
                    {
                        PasswordVerify passwordVerify = new PasswordVerify();
                        passwordVerify.setUserId(userData.getUser_id());
                        passwordVerify.setPassWord(key);

                        ConfirmPasswordRequest confirmPasswordRequest = new ConfirmPasswordRequest(this,deleteDeviceAfterPasswordResponse);
                        confirmPasswordRequest.SendPasswordData(passwordVerify);
                    }
                    else
                    {
                        CommonDialog commonDialog = new CommonDialog(SmartCameraSettings.this);
                        commonDialog.ShowMyOwnDialogCommon("Alert",StringFromXML.getStringFromXMLResource(SmartCameraSettings.this, R.string.internet_connection_check),StringFromXML.getStringFromXMLResource(SmartCameraSettings.this,R.string.button_text_ok),R.drawable.alert_new,"1","0");
                        return;
                    }
                    break;
            }
        }

    }
    /**
     * Result of the password check for a reset; the camera is reset only when the server accepts
     * the password.
     */
    public serverResponse resetCameraResponse = new serverResponse() {
        @Override
        public void onLoading(boolean onLoading)
        {
            // Only a true value shows the dialog; it is dismissed at the end of onSuccessOfServer,
            // not through onLoading(false).
            if(onLoading)
                progressBar.show();
        }

        @Override
        public void onSuccessOfServer(JSONObject result, boolean success, String message)
        {
            if(success)
            {
                try
                {
                    // resetCamera finishes the activity, so on success the screen closes after the
                    // command is sent.
                    resetCamera();
                }
                catch (Exception e)
                {

                }
            }
            else
            {
                // On a rejected password the server message is shown and RESULT_OK is set, but the
                // screen stays open for another try.
                try
                {
                  ShowToast.showToast(SmartCameraSettings.this,message);
                  Intent intent = new Intent();
                  setResult(RESULT_OK, intent);
                }catch(Exception e){e.printStackTrace();}
            }
            // Dismissed on every outcome, including after resetCamera has called finish().
            progressBar.dismiss();
        }
    };

    /**
     * Result of the password check for a reboot; same shape as resetCameraResponse, with
     * rebootCamera on success.
     */
    public serverResponse rebootCameraResponse = new serverResponse() {
        @Override
        public void onLoading(boolean onLoading)
        {
            if(onLoading)
                progressBar.show();
        }

        @Override
        public void onSuccessOfServer(JSONObject result, boolean success, String message)
        {
            if(success)
            {
                try
                {
                    // rebootCamera closes the activity after sending the command and setting
                    // RESULT_OK.
                    rebootCamera();
                }
                catch (Exception e)
                {

                }
            }
            else
            {
                try
                {
                    ShowToast.showToast(SmartCameraSettings.this,message);
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);

                }catch(Exception e){e.printStackTrace();}
            }
            // Dismissed on both outcomes, so the spinner can't be left up after a reply.
            progressBar.dismiss();
        }
    };

    //Password response after verification
    public serverResponse deleteDeviceAfterPasswordResponse = new serverResponse() {
        // Result of the password check for a delete; success leads into a second request whose
        // reply goes to deleteDeviceResponse.
        @Override
        public void onLoading(boolean onLoading)
        {
            if(onLoading)
                progressBar.show();
        }

        @Override
        public void onSuccessOfServer(JSONObject result, boolean success, String message)
        {
            // The first step verifies the password; the second, started below, removes the device
            // on the server and then locally.
            if(success)
            {
                try
                {
                    UserData userData = new UserData(SmartCameraSettings.this);

                    // Reads the selected camera again at reply time, so the device deleted is the
                    // one selected when the server answers.
                    deleteDeviceFromLocalStore(com.belnevel.camera.model.CameraList.getInstance().selectCamera.getDevice_core_id(),
                            com.belnevel.camera.model.CameraList.getInstance().selectCamera.getUID(),
                            com.belnevel.camera.model.CameraList.getInstance().selectCamera.password,
                            userData.getUser_id());
                }
                catch (Exception e)
                {

                }
            }
            else
            {
                try
                {
                    // A rejected password shows the server's message; no delete request is sent.
                    ShowToast.showToast(SmartCameraSettings.this,message);
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                }catch(Exception e){e.printStackTrace();}
            }
            // The dialog closes once the delete request is sent, before deleteDeviceResponse runs,
            // because that response does not show progress.
            progressBar.dismiss();
        }
    };
}
