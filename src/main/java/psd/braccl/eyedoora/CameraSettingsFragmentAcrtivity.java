/*
 * An Android activity that shows one camera settings screen as a fragment, picked from the
 * "settings_name" intent extra, and keeps checking network bandwidth while it is visible. onCreate
 * sends that extra to GoToSpecificSettingsPage. onResume registers a bandwidth listener and starts
 * a handler loop. While a network is connected, the loop calls checkNetworkQuality, and once more
 * than four probes have run with poor or unknown quality it shows a snackbar. onPause resets the
 * probe count, unregisters the listener and cancels the loop, so the two calls must stay paired.
 */
package psd.braccl.eyedoora;

import app.helpers.AppHelpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belnevel.camera.core.AppConstants;
import com.belnevel.camera.ui.FragmentAbout;
import com.belnevel.camera.ui.FragmentChangeEnvironment;
import com.belnevel.camera.ui.FragmentChangeMotion;
import com.belnevel.camera.ui.FragmentChangeNightVision;
import com.belnevel.camera.ui.FragmentChangePwd;
import com.belnevel.camera.ui.FragmentVolumeSetting;
import com.belnevel.camera.ui.FragmentWiFiSetting;
import com.belnevel.camera.ui.HeartBeatFragment;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import psd.braccl.eyedoora.Change_Device_Name.FragmentChangeDeviceName;

public class CameraSettingsFragmentAcrtivity extends AppCompatActivity {
    /**
     * One OkHttp client shared by every bandwidth probe, including the retries started from failed
     * calls.
     */
    public final OkHttpClient client = new OkHttpClient();

    public CoordinatorLayout mainLayout;
    public ConnectionClassManager mConnectionClassManager;
    public DeviceBandwidthSampler mDeviceBandwidthSampler;
    /**
     * Registered in onResume and removed in onPause; its callback stores each reported quality in
     * mConnectionClass.
     */
    public ConnectionChangedListener mListener = new ConnectionChangedListener();
    /**
     * Starts as UNKNOWN. Failed probes keep retrying only while this is still UNKNOWN, so the
     * first quality the listener reports stops the retry chain.
     */
    public ConnectionQuality mConnectionClass = ConnectionQuality.UNKNOWN;
    /**
     * Counts retries started by failed probes; retrying stops once it reaches 10.
     */
    public int mTries = 0;
    /**
     * Number of probes since the last onPause, retries included; the snackbar needs it above 4.
     */
    public int countTries = 0;
    public Handler handler = new Handler();
    /**
     * Rebuilt on every onResume, and removed from the handler in onPause.
     */
    public Runnable periodicCheck;
    /**
     * 60 * 1000 = 60 000 ms, so after the first two checks the loop runs once a minute.
     */
    public int checkIntervalMs = 60*1000;
    /**
     * One second: the delay before the first check, and between the first and second checks.
     */
    public int initialDelayMs = 1000;
    /**
     * Not reset in onPause, so only the first connected run after creation takes the short second
     * delay; later resumes go straight to the one-minute interval.
     */
    public boolean firstRun = true;

    public String TAG = CameraSettingsFragmentAcrtivity.class.getSimpleName();

    /**
     * Counts the probe, starts the shared bandwidth sampler and sends an async GET to
     * AppConstants.probeUrl. The connection-class library measures the bytes moved while sampling
     * runs and reports quality changes to registered listeners. Each callback path stops sampling
     * so the next probe can start it again.
     */
    public void checkNetworkQuality() {
        countTries++;
        Request request = new Request.Builder()
                .url(AppConstants.probeUrl)
                .build();
        mDeviceBandwidthSampler.startSampling();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            // Runs on an OkHttp worker thread, so the retry is posted to the main thread. Each
            // retry calls checkNetworkQuality again and raises countTries. Example: with quality
            // UNKNOWN and the probe URL unreachable, one periodic check can chain up to 10
            // retries, taking countTries from 1 to 11.
            @Override public void onFailure(Call call, IOException e) {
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
                if (mDeviceBandwidthSampler.isSampling()) {
                }
            }

            // A non-2xx status closes the response and stops sampling before throwing, so the
            // sampler is not left running.
            @Override public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    mDeviceBandwidthSampler.stopSampling();
                    throw new IOException("Unexpected code " + response);
                }

                // The body is read in full and its content thrown away; this download is the
                // traffic the sampler measures.
                response.body().string();

                mConnectionClassManager.getCurrentBandwidthQuality().toString();
                mDeviceBandwidthSampler.stopSampling();

            }
        });

    }

    /**
     * Static entry point that shows the snackbar on the given activity.
     */
    public static void triggerSnackBar(CameraSettingsFragmentAcrtivity activity){
        activity.showSnackBar();
    }

    /**
     * LENGTH_INDEFINITE keeps the bandwidth warning on screen until the user taps "Ok", which
     * dismisses it.
     */
    private void showSnackBar(){
        Snackbar snackbar = Snackbar.make(mainLayout, R.string.bandwidth_check, Snackbar.LENGTH_INDEFINITE)
                .setAction("Ok", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.button_color));

        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.background_gray));

        TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(this, R.color.gp_color));
        // Lets the bandwidth message wrap over up to five lines.
        textView.setMaxLines(5);  // show multiple line

        snackbar.show();
    }

    /**
     * Maps the action string to a page number, then the page number to a fragment. A null action
     * shows a toast and closes the activity. An unknown action leaves page at -1, which matches no
     * case, so nothing is added. Example: "change_volume" gives page 3, which adds
     * FragmentVolumeSetting with tag "FragmentVolumeSetting".
     */
    public void GoToSpecificSettingsPage(String action){
        if(action == null){
            Toast.makeText(CameraSettingsFragmentAcrtivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        int page = -1;
        switch (action){
            case "change_password":
                page = 1;
                break;

            case "change_wifi":
                page = 2;
                break;

            case "change_volume":
                page = 3;
                break;

            case "change_motion":
                page = 4;
                break;

            case "change_environment":
                page = 5;
                break;

            case "show_about":
                page = 6;
                break;

            case "change_night_vision":
                page = 7;
                break;

            case "heartbeat_setting":
                page = 8;
                break;

            case "change_device_name":
                page = 0;
                break;

        }

        switch (page){
            case 0:
                // DEVICE NAME //

                String deviceName = "" ;
                String uid = "" ;
                String coreId = "";
                // The empty-string defaults apply only when there is no intent; a missing extra
                // yields null, and that null is put into the bundle.
                if(getIntent() != null){
                    deviceName = getIntent().getStringExtra("deviceName");
                    uid = getIntent().getStringExtra("uid");
                    coreId = getIntent().getStringExtra("coreId");
                }
                Bundle b = new Bundle();
                b.putString("deviceName", deviceName);
                b.putString("uid", uid);
                b.putString("coreId", coreId);

                Fragment fragmentName = new FragmentChangeDeviceName();
                FragmentTransaction transactionName = getSupportFragmentManager().beginTransaction();
                transactionName.add(R.id.fragments_container, fragmentName, "Fragment_Change_Password");
                // Arguments are set before commit, so the fragment has them when it is attached.
                fragmentName.setArguments(b);
                transactionName.addToBackStack(null);
                transactionName.commit();

                break;


            case 1:

                FragmentChangePwd fragmentPwd = new FragmentChangePwd();
                FragmentTransaction transactionPwd = getSupportFragmentManager().beginTransaction();
                transactionPwd.add(R.id.fragments_container, fragmentPwd, "Fragment_Change_Password");
                transactionPwd.addToBackStack(null);
                transactionPwd.commit();

                break;

            case 2:

                Fragment fragmentWiFi = new FragmentWiFiSetting();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.fragments_container, fragmentWiFi, "Fragment_WiFi_Setting");
                transaction.addToBackStack(null);
                transaction.commit();


                break;

            case 3:

                Fragment fragmentVolume = new FragmentVolumeSetting();
                FragmentTransaction transactionVolume = getSupportFragmentManager().beginTransaction();
                transactionVolume.add(R.id.fragments_container, fragmentVolume, "FragmentVolumeSetting");
                transactionVolume.addToBackStack(null);
                transactionVolume.commit();

                break;

            case 4:

                Fragment fragmentMotion= new FragmentChangeMotion();
                FragmentTransaction transactionMotion = getSupportFragmentManager().beginTransaction();
                transactionMotion.add(R.id.fragments_container, fragmentMotion, "FragmentMotion");
                transactionMotion.addToBackStack(null);
                transactionMotion.commit();

                break;

            case 5:

                Fragment fragmentEnvironmental = new FragmentChangeEnvironment();
                FragmentTransaction transactionEnvironmental = getSupportFragmentManager().beginTransaction();
                transactionEnvironmental.add(R.id.fragments_container, fragmentEnvironmental, "FragmentEnvironment");
                transactionEnvironmental.addToBackStack(null);
                transactionEnvironmental.commit();

                break;

            case 6:

                Fragment fragmentAbout = new FragmentAbout();
                FragmentTransaction transactionAbout = getSupportFragmentManager().beginTransaction();
                transactionAbout.add(R.id.fragments_container, fragmentAbout, "FragmentAbout");
                transactionAbout.addToBackStack(null);
                transactionAbout.commit();

                break;

            case 7:

                Fragment fragmentNightVision= new FragmentChangeNightVision();
                FragmentTransaction transactionNightVision = getSupportFragmentManager().beginTransaction();
                transactionNightVision.add(R.id.fragments_container, fragmentNightVision, "FragmentNightVision");
                transactionNightVision.addToBackStack(null);
                transactionNightVision.commit();

                break;

            case 8:

                Fragment heartBeatFragment = new HeartBeatFragment();
                FragmentTransaction transactionHeartBeat = getSupportFragmentManager().beginTransaction();
                transactionHeartBeat.add(R.id.fragments_container, heartBeatFragment, "FragmentHeartBeat");
                transactionHeartBeat.addToBackStack(null);
                transactionHeartBeat.commit();

                break;
        }
    }

    /**
     * Closes the whole activity, not just the top fragment.
     */
    public void onBackMenuPress(){
        CameraSettingsFragmentAcrtivity.this.finish();
    }

    /**
     * finish is called before the default handling, so Back closes the activity instead of
     * stepping back through the fragments added with addToBackStack.
     */
    @Override
    public void onBackPressed() {
        CameraSettingsFragmentAcrtivity.this.finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_settings_fragment);

        mainLayout = (CoordinatorLayout) findViewById(R.id.main_layout);

        mConnectionClassManager = ConnectionClassManager.getInstance();
        mDeviceBandwidthSampler = DeviceBandwidthSampler.getInstance();


        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), so the dark status bar
        // icons and colour are applied only there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            Window window = getWindow();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // The settings page is chosen once, here, from the launching intent's "settings_name"
        // extra.
        if(getIntent() != null){
            GoToSpecificSettingsPage(getIntent().getStringExtra("settings_name"));
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            // The toolbar home or up button closes the activity, the same as Back.
            case android.R.id.home:
                CameraSettingsFragmentAcrtivity.this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Resetting the count means each visible period needs more than four new probes before the
        // snackbar can appear.
        countTries = 0;
        mConnectionClassManager.remove(mListener);

        // Cancels the next scheduled check. A probe already in flight, and any retries it starts,
        // are not cancelled here.
        handler.removeCallbacks(periodicCheck);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered before the loop starts, so qualities found by the first probes reach
        // mConnectionClass.
        mConnectionClassManager.register(mListener);

        periodicCheck = new Runnable() {
            @Override
            public void run() {
                ConnectivityManager connectivityManager;

                connectivityManager = (ConnectivityManager) getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                // With no active or connected network, only a toast is shown. Control then falls
                // through to the one-minute reschedule, and firstRun stays true.
                if (connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isConnected()) {
                    Toast.makeText(CameraSettingsFragmentAcrtivity.this, R.string.internet_connection_check_home, Toast.LENGTH_SHORT).show();
                }
                else {
                    checkNetworkQuality();

                    if(firstRun){
                        firstRun = false;

                        // The first pass schedules the next run after initialDelayMs instead of
                        // the regular one below. This gives a second bandwidth sample about one
                        // second later instead of waiting the full interval.
                        handler.postDelayed(periodicCheck, initialDelayMs);
                        // Returning here skips the regular reschedule below, so only one callback
                        // is ever pending.
                        return;
                    }
                    else {
                        // IF THE BANDWIDTH IS POOR OR UNKNOWN. CHECK THE BANDWIDTH FIRST, AND THEN TRIGGER THE SNACKBAR.. //
                        if (countTries > 4 && (AppHelpers.isBandwidthQuality(mConnectionClassManager, "POOR")
                                || AppHelpers.isBandwidthQuality(mConnectionClassManager, "UNKNOWN"))) {
                            // Example on first resume, with no failures: at about 1 s countTries
                            // is 1, at about 2 s it is 2, then 3, 4 and 5 at roughly 62 s, 122 s
                            // and 182 s. The snackbar first appears at about 182 s if quality is
                            // still POOR or UNKNOWN. It appears again on each later run while that
                            // holds.
                            triggerSnackBar(CameraSettingsFragmentAcrtivity.this);
                        }
                    }
                }

                // CHECK THE BANDWITDH REPEATEDLY BASED OF THE checkIntervalMs VARIABLE //
                handler.postDelayed(periodicCheck, checkIntervalMs);
            }
        };

        // The first check of each resume runs after initialDelayMs.
        handler.postDelayed(periodicCheck, initialDelayMs);
    }

    /**
     * Unlike GoToSpecificSettingsPage, this replaces whatever is in the container and names the
     * back stack entry by tag. commitAllowingStateLoss lets it run after state is saved, but the
     * change can then be lost if the activity is restored.
     */
    public void switchContent(Fragment frag, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragments_container, frag, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /**
     * Records each new quality in mConnectionClass, which the retry condition in
     * checkNetworkQuality reads.
     */
    public class ConnectionChangedListener implements ConnectionClassManager.ConnectionClassStateChangeListener {
        @Override
        public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
            mConnectionClass = bandwidthState;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!AppHelpers.isBandwidthQuality(mConnectionClassManager, "POOR") && !(mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("UNKNOWN"))){
                    }
                }
            });
        }
    }

}
