/*
 * Runs the home screen that lists the user's cameras and opens the add-camera, timeline, settings
 * and profile pages. Startup fills AppConstants from remote config when no API base URL is set
 * yet. Then getAllInitialization binds views and sends the first device-list request.
 * deviceListResponse rebuilds or updates the shared CameraList, falling back to the local database
 * when the server call fails, and checkCameraEmptyView swaps in the matching fragment. Add flows
 * pass through TedPermission listeners, child activities with request codes 1, 2 and 3, and
 * onActivityResult. While resumed, a Handler loop samples bandwidth over OkHttp and a receiver
 * refetches the list; onPause stops both.
 */
package psd.braccl.eyedoora.UiVideoCamera;

import android.Manifest;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.androidadvance.topsnackbar.TSnackbar;
import com.belnevel.camera.CppApplication;
import com.belnevel.camera.controller.HomeActivityController;
import com.belnevel.camera.core.AppConstants;
import com.belnevel.camera.model.CPPCamera;
import com.belnevel.camera.model.CameraList;
import com.belnevel.camera.ui.FragmentVideoView;
import com.belnevel.camera.utilities.PushServer;
import com.bumptech.glide.Glide;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import psd.braccl.eyedoora.AboutMine;
import psd.braccl.eyedoora.Adapter.NavDrawerListAdapter;
import psd.braccl.eyedoora.AddDevice.ScanQRCode;
import psd.braccl.eyedoora.Database.CameraLocalDatabaseKey;
import psd.braccl.eyedoora.Database.DataModel.AddCameraModel;
import psd.braccl.eyedoora.Database.MyLocalDatabase;
import psd.braccl.eyedoora.DialogInterface.InstantDialogShow;
import psd.braccl.eyedoora.DragAndDrop.DragAndDropDevice;
import psd.braccl.eyedoora.FcmTokenUpdate.FcmTokenUpdateImpl;
import psd.braccl.eyedoora.FcmTokenUpdate.FcmTokenUpdatePresenter;
import psd.braccl.eyedoora.FcmTokenUpdate.FcmTokenUpdateView;
import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.HelpTitle;
import psd.braccl.eyedoora.Listener.FireabaseRemoteConfigUpdateListener;
import psd.braccl.eyedoora.Listener.fragmentTitlesetter;
import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.Model.DeviceModel.DeviceAddModel;
import psd.braccl.eyedoora.Model.DeviceModel.MyDeviceListModel;
import psd.braccl.eyedoora.Model.NavDrawerItem;
import psd.braccl.eyedoora.MyFirebaseInstanceIDService;
import psd.braccl.eyedoora.PackageSettings;
import psd.braccl.eyedoora.PushNSettings.PushNotificationSettings;
import psd.braccl.eyedoora.PushNotification.GetGoogleCloudMessagingDeviceID;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Requests.DeviceAction.DeviceAddRequest;
import psd.braccl.eyedoora.Requests.DeviceAction.MyDeviceListRequest;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.Temp.ActivityMyProfile;
import psd.braccl.eyedoora.Temp.ActivitySeemoSettings;
import psd.braccl.eyedoora.Temp.NotificationSettings;
import psd.braccl.eyedoora.TimeLineUIFlow.TimeLineActivityForFragment_M;
import psd.braccl.eyedoora.UiAddCamera.AddCameraFirstTime;
import psd.braccl.eyedoora.UiAddCamera.AddCameraSecondTime;
import psd.braccl.eyedoora.UiAddCamera.NoCameraViewFragment;
import psd.braccl.eyedoora.UiAddCamera.YesCameraViewFragment;
import psd.braccl.eyedoora.Utility.FirebaseRemoteConfigFetch;
import psd.braccl.eyedoora.Utility.PlayUtility;
import psd.braccl.eyedoora.Utility.StringFromXML;
import psd.braccl.eyedoora.Utility.UserData;
import psd.braccl.eyedoora.device_menu.CommonDialog;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * One instance serves as click handler, navigation-item listener, animation listener, FCM token
 * view and CommonDialog listener, so callbacks from all of these land in this activity's methods
 * and share its fields.
 */
public class ActivityMyCameraLandingPage extends AppCompatActivity implements View.OnClickListener,
        CameraLocalDatabaseKey, NavigationView.OnNavigationItemSelectedListener, Animation.AnimationListener, FcmTokenUpdateView, CommonDialog.DialogClickListener {


    public NavDrawerListAdapter adapter;

    public RelativeLayout itemCountLayout;
    public LinearLayout menuLayout,pushNotificationLayout, backLayout, menuTitleLayout, layoutProfile, linearDrawer;
    public DeviceAddModel deviceAddModel = null;

    public ProgressDialog progressBar;
    public TedPermission tp_two, tp_three,firstTimePermission,secondTimePermission;
    public TextView badgeNotificationView;
    public HomeActivityController controller;
    public ToggleButton gridToggle;
    public RelativeLayout mainLayout;
    public DeviceAddRequest deviceAddRequest;
    public MyDeviceListRequest myDeviceListRequest;
    /**
     * shouldRebuildList decides what the next successful device-list response does: true clears
     * CameraList and builds new CPPCamera objects, false only copies notification counts onto the
     * existing cameras by position. It starts true, so the first response builds the list.
     * isFrmLoginOrPin comes from the launch extras; when it is true the FCM token is sent to the
     * server at the end of initialisation.
     */
    public boolean shouldRebuildList = true, isFrmLoginOrPin = false;
    public  UserData userData;
    public ListView drawerList;
    public CircleImageView profileImage;
    public TextView profileNameBg, profileSubtitle, logoutText;
    public ArrayList<NavDrawerItem> navDrawerItems;
    public String[] navMenuTitles;
    public TypedArray navMenuIcons;
    /**
     * Receives the FCM token update; its result callbacks onFcmTokenUpdate and
     * onFailureFcmTokenUpdate have empty bodies in this class, so the outcome changes nothing on
     * screen.
     */
    public FcmTokenUpdatePresenter fcmTokenUpdatePresenter;
    public LinearLayout progressLayout;
    public Button notificationButton;
    public MyFirebaseInstanceIDService instanceIdService;
    /**
     * Used only on the startup path in onCreate, when the API base URL is still empty; the config
     * kept for update checks is held separately in firebaseRemoteConfig.
     */
    public FirebaseRemoteConfig remoteConfig;
    public DrawerLayout drawerLayout;
    /**
     * Two drawers are bound: drawerLayout (drawer_layout), used by the navigation menu and profile
     * image, and mDrawerLayout (drawer_layout_new), which is locked closed and toggled from the
     * profile, timeline and logout clicks.
     */
    public  DrawerLayout mDrawerLayout;
    public ConnectionClassManager mConnectionClassManager;
    public DeviceBandwidthSampler mDeviceBandwidthSampler;


   /**
    * Set when fetchFirebase completes with a non-null config, so onRestart can repeat the update
    * check without fetching again; stays null until then.
    */
   public FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * Define a new listener for receiving notifications from {@link ConnectionClassManager}
     */
    public ConnectionChangedListener mListener = new ConnectionChangedListener();



    /**
     * Receives quality changes from ConnectionClassManager and stores the latest one in
     * mConnectionClass, which the failure path of checkNetworkQuality reads to stop retrying once
     * the quality is no longer UNKNOWN. The listener is registered in onResume and removed in
     * onPause.
     */
    public class ConnectionChangedListener
            implements ConnectionClassManager.ConnectionClassStateChangeListener {

        @Override
        public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
            mConnectionClass = bandwidthState;

            ActivityMyCameraLandingPage.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("POOR")) {
                        mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("UNKNOWN");
                    }
                }
            });
        }
    }

    /**
     * Static way in to the private showSnackBar; the polling runnable in onResume calls it when
     * the measured bandwidth stays poor or unknown.
     */
    public static void showSnackBarForPage(ActivityMyCameraLandingPage activity) {
        activity.showSnackBar();
    }


    /**
     * One client is shared by every probe, so OkHttp's connection pool and dispatcher threads are
     * reused instead of being created per request.
     */
    public final OkHttpClient client = new OkHttpClient();
    /**
     * Starts at UNKNOWN, which lets failed probes keep retrying until the listener reports a real
     * quality.
     */
    public ConnectionQuality mConnectionClass = ConnectionQuality.UNKNOWN;
    /**
     * mTries counts immediate retries after failed probes, capped at 10, and nothing in this class
     * resets it. countTries counts every probe since the last onPause, failed or not, and the
     * polling runnable shows the bandwidth snackbar only once it is above 4.
     */
    public int mTries = 0, countTries = 0;


    /**
     * Downloads AppConstants.probeUrl while DeviceBandwidthSampler measures the transfer;
     * ConnectionClassManager turns the samples into a quality and reports changes to mListener.
     * The request is enqueued, so the method returns at once and the result arrives on an OkHttp
     * worker thread.
     */
    public void checkNetworkQuality() {
        // Incremented before the request is built, so failed attempts and their retries also count
        // towards the countTries > 4 threshold in the polling runnable.
        countTries++;

        Request request = new Request.Builder()
                .url(AppConstants.probeUrl)
                .build();

        // Retrieve the average speeds

        mDeviceBandwidthSampler.startSampling();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // Ensure that we collect the samples and remove listeners.
                mDeviceBandwidthSampler.stopSampling();
                // Retry for up to 10 times until we find a ConnectionClass.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The retry decision runs on the UI thread, the same thread the polling
                        // runnable starts probes from. While the quality is still UNKNOWN, each
                        // failure retries at once until mTries reaches 10; for example, ten
                        // failures in a row use up the budget, and later failures in the same
                        // activity instance stop without retrying.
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
                // A non-2xx reply closes the response to free its connection and stops sampling,
                // then throws an IOException out of the callback, so no body is read and no sample
                // from it is used.
                if (!response.isSuccessful()) {
                    response.close();
                    mDeviceBandwidthSampler.stopSampling();
                    throw new IOException("Unexpected code " + response);
                }

                // Read the whole body so the sampler measures the download
                response.body().string();

                // Stopping only after the body has been fully consumed gives the sampler the
                // entire download to average.
                mDeviceBandwidthSampler.stopSampling();
            }
        });


    }

    /**
     * Static cache of the lowercase hex SHA-1 of AppConstants.key, shared by all instances and
     * recomputed on each encode call.
     */
    public static String keyHash = "";

    /**
     * Encodes input against the key hash: the character at position i is added to the code of
     * keyHash character i mod 40 (a SHA-1 hex string has 40 characters), the sum is written in
     * base 36, those digits are reversed, and all the pieces are joined with no separator. Any
     * exception while hashing is swallowed and the previous keyHash is used.
     */
    public static String encode(String input) {
        String saltedText="",manipulatedText = "";
        try {
            String key = AppConstants.key;
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            byte[] raw = digest.digest(key.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < raw.length; i++) {
                // Formats each byte as exactly two hex digits. Masking with 0xff undoes Java's
                // signed bytes (byte -1 becomes 255), and adding 0x100 forces a leading "1" that
                // substring(1) drops, keeping leading zeros: 0x0a gives 10 + 256 = 266, then
                // "10a", then "0a".
                sb.append(Integer.toString((raw[i] & 0xff) + 0x100, 16).substring(1));
            }

            keyHash = sb.toString();
        } catch (Exception e) {

        }

        saltedText = keyHash;
        int t = saltedText.length();
        int s = input.length();
        int x = 0,j=0;

        // Each character is shifted by the key hash, written in base 36 and reversed
        for (int i = 0; i < s; i++) {
            int ch = (int) input.charAt(i);
            // x holds the next key index and wraps to 0 when it reaches the hash length t, so the
            // key is reused cyclically; with t = 40 the 41st input character uses keyHash index 0
            // again.
            j = x;
            if (j == t)
                j = 0;
            x = j;
            int k = saltedText.charAt(j);

            x = x + 1; // increase x by one
            // Worked example: input 'A' (65) with key character '3' (51) gives 116, hex "74",
            // which baseConversion turns into base 36 "38" (3 × 36 + 8) and reversal into "83".
            // The hex text is only an intermediate form that is parsed straight back.
            String hexa = Integer.toHexString(ch + k);

            hexa = baseConversion(hexa, 16, 36);
            hexa = new StringBuilder(hexa).reverse().toString();
            manipulatedText = manipulatedText + hexa;
        }

        return manipulatedText;
    }

    /**
     * Parses x in radix b1 and prints it in radix b2 with lowercase digits; digits invalid for b1
     * or a value outside the int range raise NumberFormatException.
     */
    public static String baseConversion(String x, int b1, int b2) {

        int y = Integer.parseInt(x, b1);
        String z = Integer.toString(y, b2);

        return z;
    }


    public String TAG = ActivityMyCameraLandingPage.class.getSimpleName();
    /**
     * Polling timing in milliseconds: refreshIntervalMs (60000, one minute) is the regular gap
     * between probes, and initialDelayMs (1000) delays the first probe after each resume and the
     * quick second probe.
     */
    public int refreshIntervalMs = 60000,initialDelayMs = 1000;
    public Handler handler = new Handler();
    /**
     * Kept in a field so onPause can remove pending posts of this exact runnable from handler.
     */
    public Runnable pollRunnable;
    /**
     * True only until the first connected poll after the activity is created; onPause does not
     * reset it, so later resumes go straight to the one-minute interval after the first probe.
     */
    public boolean firstPoll = true;

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public RelativeLayout rel_main;

    /**
     * Passed into each new YesCameraViewFragment so the fragment can set the action-bar title;
     * when no action bar is installed the title is silently skipped.
     */
    public fragmentTitlesetter titleSetter = new fragmentTitlesetter() {
        @Override
        public void setTitleFromFragment(String title) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(title);
            }
        }
    };

    /**
     * Shared callback for every MyDeviceListRequest made here. Its result decides the contents of
     * CameraList, the notification badge, push registration and whether the list or the empty
     * fragment is shown.
     */
    public serverResponse deviceListResponse = new serverResponse() {
        @Override
        public void onLoading(boolean isLoading) {

        }

        @Override
        public void onSuccessOfServer(JSONObject j, boolean success, String desc) {
            try {
                // The visible "my_devices" fragment is told the refresh finished before success is
                // checked, so its refresh state ends even when the request failed; a wrong
                // fragment type or any other error is only logged.
                YesCameraViewFragment blankFragment = (YesCameraViewFragment) getSupportFragmentManager().findFragmentByTag("my_devices");
                if (blankFragment != null && blankFragment.isVisible()) {
                    blankFragment.CompltedRefresh();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressLayout.setVisibility(View.GONE);
            if (success) {
                switch (desc) {
                    case "success":
                        try {
                            JSONArray jsonArray = j.getJSONArray("data");
                            MyLocalDatabase database = new MyLocalDatabase(ActivityMyCameraLandingPage.this);
                            database.open();
                            // Three counts are compared: cameras in the local database, entries in
                            // the server array and cameras in memory. Any mismatch forces a
                            // rebuild; for example 3 cameras in memory and 4 from the server
                            // rebuild, while 3 and 3 (with 3 in the database) only update counts.
                            // Equal lengths also keep the get(i) below within range.
                            if (database.getTotalPresentCamera() != CameraList.getInstance()._cameraList.size()
                                    || jsonArray.length() != CameraList.getInstance()._cameraList.size()) {
                                shouldRebuildList = true;
                            }
                            database.close();

                            if (shouldRebuildList) {
                                CameraList.getInstance()._cameraList.clear();
                            }

                            // Sum of new_notification over all devices, used for the single badge
                            // on the notification button.
                            int totalNotification = 0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                final String UUID = jsonObject.getString("device_UID");
                                final String defaultPass = jsonObject.getString("device_password");
                                final String deviceName = jsonObject.getString("device_name");
                                final String deviceCoreId = jsonObject.getString("device_core_id");
                                final String productID = jsonObject.getString("product_id");
                                // Missing keys or wrong types throw JSONException, which the outer
                                // catch turns into a toast. That skips the reset of
                                // shouldRebuildList, so a failed rebuild leaves the flag true and
                                // the next response rebuilds again.
                                int is_expired = jsonObject.getJSONObject("package").getInt("is_expired");

                                String lastSnapshot = jsonObject.getString("last_snapshot");
                                int newNotification = jsonObject.getJSONObject("notification").getInt("new_notification");
                                totalNotification = totalNotification + newNotification;
                                int notificationCountServer = jsonObject.getJSONObject("notification").getInt("nt_id");
                                String lastSnapshotTime = jsonObject.getString("last_snapshot_time");
                                JSONObject object = jsonObject.getJSONObject("settings");
                                if (shouldRebuildList) {
                                    CPPCamera dataObject = new CPPCamera(UUID, deviceName, defaultPass);
                                    dataObject.initConnect();

                                    CppApplication.onLogFebric("CameraPlayer","FTP_SETUP");

                                    // The upload folder is the configured user folder name
                                    // followed by the device UID; port 21 is the standard FTP
                                    // control port. is_expired is passed in both the first and
                                    // last position.
                                    dataObject.setFtpServer(is_expired,
                                            AppConstants.currentBaseURL,
                                            21,
                                            AppConstants.currentFTPUserID,
                                            AppConstants.currentFTPUserPassword,
                                            AppConstants.currentFTPUserFolderName + UUID,
                                            is_expired);
                                    dataObject.setMotionStatus(object.getString("device_motion"));

                                    dataObject.setDevice_password(defaultPass);
                                    // Position follows the order of the server array, so list
                                    // order on screen matches the server's order.
                                    dataObject.setCameraPosition(i);
                                    dataObject.setDefault_password(object.getString("default_password"));
                                    // The motion value is parsed from its string form, so a
                                    // non-numeric device_motion throws and ends the loop through
                                    // the outer catch; the second argument is true for any
                                    // non-zero is_expired.
                                    dataObject.setMotion(Integer.parseInt(object.getString("device_motion")), is_expired != 0);
                                    dataObject.setDevice_core_id(deviceCoreId);
                                    dataObject.setDevice_name(deviceName);
                                    dataObject.setLast_snapshot(lastSnapshot);
                                    dataObject.setNotificationCount(newNotification);
                                    dataObject.setProduct_id(productID);
                                    dataObject.setNotificationID(notificationCountServer);
                                    dataObject.setSetLast_snapshot_date_time(lastSnapshotTime);
                                    dataObject.setHeartBeat(
                                            AppConstants.isHeatBeatEnaled,
                                            AppConstants.HeatBeatInterval,
                                            AppConstants.HeatBeatUrl);
                                    CameraList.getInstance()._cameraList.add(dataObject);

                                    //Bind Camera
                                    if (instanceIdService.getRegistrationId(ActivityMyCameraLandingPage.this).length() > 0) {
                                        PushServer.bindCamera(ActivityMyCameraLandingPage.this, instanceIdService.getRegistrationId(ActivityMyCameraLandingPage.this), UUID);
                                    }
                                } else {
                                    // Without a rebuild, cameras are matched purely by position i,
                                    // so this relies on the server returning devices in the same
                                    // order as when the list was built.
                                    CameraList.getInstance()._cameraList.get(i).setNotificationCount(newNotification);
                                }
                            }

                            try {
                                // The badge view is looked up lazily when init has not bound it
                                // yet. Counts go through formatBadgeCount, so 5 shows "05" and 150
                                // shows "99+"; a total of zero hides the badge.
                                if (totalNotification > 0) {
                                    if (badgeNotificationView == null) {
                                        badgeNotificationView = (TextView) ActivityMyCameraLandingPage.this.findViewById(R.id.badge_notification_1);
                                    }
                                    if (badgeNotificationView != null) {
                                        badgeNotificationView.setVisibility(View.VISIBLE);
                                        String newString = formatBadgeCount(ActivityMyCameraLandingPage.this, totalNotification);
                                        badgeNotificationView.setText(newString);
                                    }
                                } else {
                                    if (badgeNotificationView != null) {
                                        badgeNotificationView.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // Cleared only after the whole array is processed, so later responses
                            // just update counts until a size mismatch or a caller sets the flag
                            // again.
                            shouldRebuildList = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Error occurred. Please contact help", Toast.LENGTH_SHORT).show();

                        }


                        break;
                    // A "failed" description empties the list, so checkCameraEmptyView below shows
                    // the empty-state fragment; any other description leaves the list as it was.
                    case "failed":
                        CameraList.getInstance()._cameraList.clear();
                        break;
                }
            } else {
                // When the request did not succeed, the list comes from cameras stored in the
                // local database (rebuilt only if shouldRebuildList is set), and the user is told
                // through a top snackbar on rel_main, or a toast when the snackbar cannot be made.
                adjustOfflineDevices();
                try {
                    rel_main = (RelativeLayout) findViewById(R.id.rel_main);
                    TSnackbar.make(rel_main, "You are offline, showing previous camera list", Snackbar.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "You are offline, showing previous camera list", Toast.LENGTH_SHORT).show();
                }
            }
            // These two steps run after every response, success or failure, so push registration
            // is refreshed and the shown fragment matches the current CameraList.
            PushServer.register(ActivityMyCameraLandingPage.this, instanceIdService.getRegistrationId(ActivityMyCameraLandingPage.this));
            checkCameraEmptyView();
        }
    };

    /**
     * Used by the first choice in the fab dialog. Either result clears firstTimePermission; a
     * grant opens AddCameraFirstTime with request code 1, whose result is posted to the server as
     * a new device.
     */
    public PermissionListener firstTimePermissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            firstTimePermission = null;
            Intent intent = new Intent(ActivityMyCameraLandingPage.this, AddCameraFirstTime.class);
            startActivityForResult(intent, 1);


        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            firstTimePermission = null;
            Toast.makeText(ActivityMyCameraLandingPage.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();


        }
    };

    /**
     * Used by the second fab choice. A grant opens AddCameraSecondTime with request code 2, whose
     * result refetches the device list instead of posting the device.
     */
    public PermissionListener secondTimePermissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            secondTimePermission = null;
            Intent intent = new Intent(ActivityMyCameraLandingPage.this, AddCameraSecondTime.class);
            startActivityForResult(intent, 2);


        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            secondTimePermission = null;
            Toast.makeText(ActivityMyCameraLandingPage.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();


        }
    };
    /**
     * Used by bottom-sheet option 0; it leads to the same request code 1 flow as
     * firstTimePermissionListener but clears no field, because its TedPermission is a local
     * variable.
     */
    public PermissionListener addCameraPermissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            Intent intent = new Intent(ActivityMyCameraLandingPage.this.getApplicationContext(), AddCameraFirstTime.class);
            startActivityForResult(intent, 1);
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(getApplicationContext(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Used by bottom-sheet option 2; a grant opens AddCameraSecondTime with request code 2.
     * tp_three is cleared whichever way the check ends.
     */
    public PermissionListener secondTimeFallbackPermissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            Intent intent1 = new Intent(ActivityMyCameraLandingPage.this.getApplicationContext(), AddCameraSecondTime.class);
            startActivityForResult(intent1, 2);
            tp_three = null;
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(getApplicationContext(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            tp_three = null;
        }
    };


    private FragmentManager.OnBackStackChangedListener getListener() {
        FragmentManager.OnBackStackChangedListener result = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                FragmentManager manager = getSupportFragmentManager();

                if (manager != null) {
                    int backStackEntryCount = manager.getBackStackEntryCount();
                }

            }
        };
        return result;
    }

    /**
     * Opens the stream for a camera saved by the incoming-call flow: when MyPrefForIncoming holds
     * FromPage "IncomingCall", the "my_devices" fragment goes to streaming for PositionCamera.
     * Both values are then reset so it happens once. progressBar and that fragment must already
     * exist.
     */
    private void callPassword() {
        progressBar.dismiss();
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("MyPrefForIncoming", MODE_PRIVATE);
        String fromPage = preferences.getString("FromPage", "");
        int position = preferences.getInt("PositionCamera", -1);
        if (fromPage.equals("IncomingCall")) {
            YesCameraViewFragment blankFragment = (YesCameraViewFragment) getSupportFragmentManager().findFragmentByTag("my_devices");
            blankFragment.goToStreamingPage(position, 1, "Online");
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("FromPage", "");
            editor.putInt("PositionCamera", -1);
            editor.commit();
        }
    }

    /**
     * Binds the screen and starts the first data load. Without Google Play services it stops after
     * a dialog and binds nothing. The order matters: progressBar exists before anything shows it,
     * instanceIdService and userData exist before initialCameraAdd's response reads them,
     * drawerList is bound before initMenuDrawerItem sets its adapter, and init binds the badge
     * before the first response arrives.
     */
    private void getAllInitialization() {
        userData = new UserData(ActivityMyCameraLandingPage.this);
        boolean playAvailability = PlayUtility.isGooglePlayServicesAvailable(ActivityMyCameraLandingPage.this);
        if (!playAvailability) {
            InstantDialogShow.showInstantDialog(ActivityMyCameraLandingPage.this, "Your device is not supporting Google play service. Update your google play service and come back please");
            return;
        } else {

            LinearLayout linearLayout = findViewById(R.id.lin_one);
            progressLayout = findViewById(R.id.lin_progress_dialog);
            menuTitleLayout = findViewById(R.id.llMenuTitle);
            new GetGoogleCloudMessagingDeviceID(this);
            controller = new HomeActivityController(this);
            setProgressStyle();
            instanceIdService = new MyFirebaseInstanceIDService(ActivityMyCameraLandingPage.this);
            drawerLayout = findViewById(R.id.drawer_layout);
            Toolbar toolbar = findViewById(R.id.my_awesome_toolbar);
            setSupportActionBar(toolbar);
            drawerList = (ListView) findViewById(R.id.left_drawer);
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_new);
            // Locked closed so swipes cannot open this drawer; the click handlers open and close
            // it in code.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            linearDrawer = (LinearLayout) findViewById(R.id.linearDrawer);
            layoutProfile = (LinearLayout) findViewById(R.id.layoutProfile);
            ImageView menuIcon = (ImageView) findViewById(R.id.ic_menu);

            menuLayout = (LinearLayout) findViewById(R.id.llMenu);
            pushNotificationLayout=(LinearLayout) findViewById(R.id.llPushNotification);
            notificationButton = (Button) findViewById(R.id.bt_notification);

            backLayout = (LinearLayout) findViewById(R.id.llback);
            notificationButton.setOnClickListener(this);
            backLayout.setOnClickListener(this);

            menuLayout.setOnClickListener(this);
            pushNotificationLayout.setOnClickListener(this);
            menuTitleLayout.setOnClickListener(this);
            initMenuDrawerItem();
            try {
                // Launching without extras makes getExtras() return null; the exception is
                // swallowed and isFrmLoginOrPin stays false.
                isFrmLoginOrPin = getIntent().getExtras().getBoolean("isFrmLoginOrPin");
            } catch (Exception e) {
            }

            fcmTokenUpdatePresenter = new FcmTokenUpdateImpl(ActivityMyCameraLandingPage.this, this);

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);

            }


            getSupportFragmentManager().addOnBackStackChangedListener(getListener());
            // init must run before initialCameraAdd so the badge and grid toggle exist when the
            // list response arrives; goVideoLiveViewOnCallAnswer then handles a launch from an
            // answered call.
            init(navigationView);
            initialCameraAdd();
            goVideoLiveViewOnCallAnswer();
            if (getIntent() != null) {
                // A launch after registration shows a one-time welcome dialog; the extra defaults
                // to false when absent.
                boolean fromRegister = getIntent().getBooleanExtra("isRegistration", false);
                if (fromRegister) {
                    CommonDialog commonDialog = new CommonDialog(this);
                    commonDialog.ShowMyOwnDialogCommon("Thank you", "Your account has been created successfully!!.", StringFromXML.getStringFromXMLResource(ActivityMyCameraLandingPage.this, R.string.button_text_ok), R.drawable.alert_new, "1", "0");
                }
            }
            GlobalData.isHomePageActive = true;
            fetchFirebase();
            // The token is sent only after a login or PIN entry, with the current registration ID
            // and the fixed type "a".
            if (isFrmLoginOrPin)
                fcmTokenUpdatePresenter.updateFcmToken(userData.getUser_id(), instanceIdService.getRegistrationId(this), "a");
        }
    }

    /**
     * Binds the drawer header views and the badge and attaches click handlers. layoutProfile must
     * already be bound by getAllInitialization, or setting its listener fails.
     */
    private void init(NavigationView navigationView) {
        gridToggle = (ToggleButton) findViewById(R.id.chkState);
        View nav_header = navigationView.getHeaderView(0);
        logoutText = findViewById(R.id.logout_nev_text);
        itemCountLayout = (RelativeLayout) findViewById(R.id.relative_layout_item_count);
        badgeNotificationView = (TextView) findViewById(R.id.badge_notification_1);
        logoutText.setOnClickListener(this);
        itemCountLayout.setOnClickListener(this);
        profileImage = findViewById(R.id.profile_image);
        profileSubtitle = findViewById(R.id.tx_name_subtitle);
        profileNameBg = findViewById(R.id.tx_name_bg);
        layoutProfile.setOnClickListener(this);


    }

    /**
     * Builds exactly five drawer entries, pairing title i with icon i. Both resource arrays need
     * at least five items or the indexing fails, and a missing icon resource gives -1.
     */
    private void initMenuDrawerItem() {
        // load slide menu items
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

        // nav drawer icons from resources
        navMenuIcons = getResources()
                .obtainTypedArray(R.array.nav_drawer_icons);

        navDrawerItems = new ArrayList<NavDrawerItem>();

        // adding nav drawer items to array
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));


        // Recycle the typed array
        navMenuIcons.recycle();

        adapter = new NavDrawerListAdapter(getApplicationContext(),
                navDrawerItems);
        drawerList.setAdapter(adapter);

    }


    @Override
    public void onAnimationEnd(Animation animation) {


    }


    /**
     * Static way in to the private formatter, used by deviceListResponse when it fills the badge.
     */
    public static String formatBadgeCount(ActivityMyCameraLandingPage activity, int totalCount) {

        return activity.getIfLessThenTen(totalCount);
    }

    /**
     * Badge text is at least two characters: 0–9 get a leading zero (3 gives "03"), 10–99 are
     * shown unchanged (42 gives "42"), and 100 or more is capped at "99+". A negative count falls
     * into the first branch, for example -2 gives "0-2".
     */
    private String getIfLessThenTen(int totalCount) {
        String countValue = "";
        if (totalCount < 10) {
            countValue = "0" + totalCount + "";
        } else if (totalCount >= 100) {
            countValue = "99+";
        } else {
            countValue = totalCount + "";
        }
        return countValue;
    }


    /**
     * Wrapping the base context with Calligraphy lets its font injection reach every view this
     * activity inflates.
     */
    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab: {
                // The add dialog offers two flows: choice 0 checks camera permission for the
                // first-time setup (request code 1), choice 1 for adding without setup (request
                // code 2). isOpenSettingsWindows is set while the dialog is up and reset to false
                // in onResume.
                String items[] = new String[]{"First time (Config)", "Add camera (no config)"};
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMyCameraLandingPage.this);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                firstTimePermission = new TedPermission(ActivityMyCameraLandingPage.this)
                                        .setPermissionListener(firstTimePermissionListener)
                                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                                        .setPermissions(Manifest.permission.CAMERA);
                                firstTimePermission.check();


                                break;

                            case 1:
                                secondTimePermission = new TedPermission(ActivityMyCameraLandingPage.this)
                                        .setPermissionListener(secondTimePermissionListener)
                                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                                        .setPermissions(Manifest.permission.CAMERA);
                                secondTimePermission.check();
                                break;
                            default:
                                break;

                        }
                    }
                });
                GlobalData.isOpenSettingsWindows = true;
                builder.show();
                break;
            }
            case R.id.profile_image: {
                // Toggles drawerLayout and opens the profile page whether the drawer was open or
                // closed.
                if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    drawerLayout.closeDrawer(GravityCompat.END);

                } else {
                    drawerLayout.openDrawer(GravityCompat.END);
                }
                Intent intent = new Intent(ActivityMyCameraLandingPage.this, ActivityMyProfile.class);
                startActivity(intent);
                break;
            }
            case R.id.layoutProfile: {
                if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {

                    mDrawerLayout.closeDrawer(GravityCompat.END);

                } else {
                    mDrawerLayout.openDrawer(GravityCompat.END);
                }
                Intent intent = new Intent(ActivityMyCameraLandingPage.this, ActivityMyProfile.class);
                startActivity(intent);

                break;
            }
            case R.id.llMenu:{
                Intent intent = new Intent(ActivityMyCameraLandingPage.this,ActivityNewMenuPage.class);
                startActivity(intent);
                break;
            }
            case R.id.llPushNotification:{
                Intent intent = new Intent(ActivityMyCameraLandingPage.this, PushNotificationSettings.class);
                startActivity(intent);
                break;
            }

            case R.id.bt_notification: {
                // The timeline opens only when the local database holds cameras; otherwise the
                // badge is hidden and a toast is shown. Before launch the shared GlobalData
                // timeline fields are set to fixed values and the item list is cleared; the
                // request code 102 result refetches the device list.
                MyLocalDatabase database = new MyLocalDatabase(ActivityMyCameraLandingPage.this);
                database.open();
                boolean cameraListEmpty = database.isCameraListEmpty();
                database.close();
                if (!cameraListEmpty) {

                    GlobalData.CurrentTimeLineUID = "EGSWGBN67L7XHFJZ111A";
                    GlobalData.CurrentTimeCoreID = "-1";
                    GlobalData.CurrentTimeNid = -1;
                    GlobalData.CurrentType = "2";
                    GlobalData.CurrentProduct_id = "-99";
                    GlobalData.CurrentTimeLineJsonObject = null;
                    GlobalData.mItemList.clear();
                    Intent intent = new Intent(this, TimeLineActivityForFragment_M.class);
                    startActivityForResult(intent, 102);
                    if (mDrawerLayout.isDrawerOpen(GravityCompat.END))
                        mDrawerLayout.closeDrawer(GravityCompat.END);
                } else {
                    badgeNotificationView.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Empty camera list", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            case R.id.llMenuTitle:{
                Intent intent = new Intent(ActivityMyCameraLandingPage.this, DragAndDropDevice.class);
                startActivity(intent);
                break;
            }

            case R.id.llback:{
                // Starts QR scanning: camera, Wi-Fi state and both location permissions are
                // requested together, and a grant opens ScanQRCode with request code 3.
                GlobalData.isPermittedForNextPage = false;
                TedPermission tp = new TedPermission(ActivityMyCameraLandingPage.this)
                        .setPermissionListener(qrPermissionListener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.CAMERA,Manifest.permission.CHANGE_WIFI_STATE,Manifest.permission.ACCESS_WIFI_STATE,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION);
                tp.check();
                break;
            }

            case R.id.logout_nev_text: {
                if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
                    mDrawerLayout.closeDrawer(GravityCompat.END);

                } else {
                    mDrawerLayout.openDrawer(GravityCompat.END);
                }
                // Logout removes every locally stored camera and clears the saved login status
                // before finishing; no server call is made here.
                MyLocalDatabase database = new MyLocalDatabase(ActivityMyCameraLandingPage.this);
                database.open();
                database.deleteAll();
                database.close();
                MySharedPref mySharedPref = new MySharedPref(ActivityMyCameraLandingPage.this);
                mySharedPref.setLoginStatus(false);
                finish();
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and the bandwidth singletons are set up before anything else, because onResume
        // registers mListener with mConnectionClassManager even when startup is still waiting for
        // remote config.
        setContentView(R.layout.eye_activity_my_camera_landing_m);
        mConnectionClassManager = ConnectionClassManager.getInstance();
        mDeviceBandwidthSampler = DeviceBandwidthSampler.getInstance();

        mainLayout = findViewById(R.id.rlLayoutMain);

        // An empty API base URL means AppConstants has not been filled yet. fetch(0) asks for
        // values with zero cache expiration; getMessage runs when the task completes whether or
        // not it succeeded, so a failed fetch falls back to values activated earlier or the
        // defaults.
        if (TextUtils.isEmpty(AppConstants.currentAPIBaseURL)) {
            //Fetch Remote config
            remoteConfig = FirebaseRemoteConfig.getInstance();
            remoteConfig.fetch(0).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        remoteConfig.activateFetched();
                    }
                    getMessage();
                }
            });
        } else {
            getAllInitialization();
        }

        // On API 23 and later the light-status-bar flag makes status icons dark, drawn over
        // colorPrimary.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            Window window = getWindow();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDialogClickListener(int dialogIdentifier, int buttonIdentifier, String dialogResponse) {
        // Only the pair dialogIdentifier 1 and buttonIdentifier 11 exits; other pairs are ignored.
        // Killing the process ends every component of the app, not just this screen.
        if (dialogIdentifier == 1 && buttonIdentifier == 11) {
            ActivityMyCameraLandingPage.this.finish();
            GlobalData.isHomePageActive = false;
            android.os.Process.killProcess(android.os.Process.myPid());

        }
    }

    @Override
    public void onBackPressed() {
        // Back never pops fragments here; it always asks for exit confirmation, registering this
        // activity with 11 as the listener for the dialog's answer.
        CommonDialog dialog = new CommonDialog(ActivityMyCameraLandingPage.this);
        dialog.setDialogClickListener(this, 11);
        dialog.ShowMyOwnDialogCommon("Confirmation", "Do you want to exit?", StringFromXML.getStringFromXMLResource(ActivityMyCameraLandingPage.this, R.string.button_text_yes), R.drawable.alert_new, "2", "0");


    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        Intent intent = null;
        if (id == R.id.nav_settings) {
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawer(GravityCompat.END);

            } else {
                drawerLayout.openDrawer(GravityCompat.END);
            }
            intent = new Intent(ActivityMyCameraLandingPage.this, ActivitySeemoSettings.class);
            startActivity(intent);
        } else if (id == R.id.nav_help) {
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawer(GravityCompat.END);

            } else {
                drawerLayout.openDrawer(GravityCompat.END);
            }
            intent = new Intent(ActivityMyCameraLandingPage.this, HelpTitle.class);
            startActivity(intent);
        } else if (id == R.id.nav_about) {
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawer(GravityCompat.END);

            } else {
                drawerLayout.openDrawer(GravityCompat.END);
            }
            intent = new Intent(ActivityMyCameraLandingPage.this, AboutMine.class);
            startActivity(intent);
        } else if (id == R.id.nav_package) {
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawer(GravityCompat.END);

            } else {
                drawerLayout.openDrawer(GravityCompat.END);
            }
            intent = new Intent(ActivityMyCameraLandingPage.this, PackageSettings.class);
            startActivity(intent);
        }


        // Runs for every item, so the right-hand drawer closes after any selection.
        drawerLayout.closeDrawer(Gravity.RIGHT);
        return true;
    }

    /**
     * Returns true when CameraList is empty. Both branches hide the grid toggle. A non-empty list
     * gets a new YesCameraViewFragment; an empty one gets NoCameraViewFragment, loses its locally
     * stored cameras and hides the badge.
     */
    public boolean checkCameraEmptyView() {
        if (CameraList.getInstance()._cameraList.size() > 0) {
            if (gridToggle != null)
                gridToggle.setVisibility(View.GONE);
            MyListIsNotEmpty();
            return false;
        } else {
            if (gridToggle != null)
                gridToggle.setVisibility(View.GONE);
            MyListIsEmpty();
            if (badgeNotificationView == null) {
                badgeNotificationView = (TextView) findViewById(R.id.badge_notification_1);
            }
            badgeNotificationView.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * isFromServer true (request codes 1 and 3) posts the device through setCameraFromServer;
     * false (code 2) marks a rebuild and refetches the list. Either way the camera is bound to
     * push and the list fragment is shown at once, before the server replies; a later response may
     * still swap in the empty fragment.
     */
    public void GetCameraInfoAndAddtoGrid(String uuid, String deviceName, String default_password, int config, boolean isFromServer) {
        if (isFromServer) {
            setCameraFromServer(uuid, deviceName, default_password, config);
        } else {
            shouldRebuildList = true;
            MyDeviceListModel myDeviceListModel = new MyDeviceListModel();
            if (userData == null) {
                userData = new UserData(ActivityMyCameraLandingPage.this);
            }
            myDeviceListModel.setUser_id(userData.getUser_id());
            myDeviceListRequest = new MyDeviceListRequest(ActivityMyCameraLandingPage.this, deviceListResponse);
            myDeviceListRequest.MyDeviceList(myDeviceListModel);
        }
        //Bind Camera
        PushServer.bindCamera(ActivityMyCameraLandingPage.this, instanceIdService.getRegistrationId(ActivityMyCameraLandingPage.this), uuid);
        MyListIsNotEmpty();
        setFTPnHideText(uuid);
    }

    public void setFTPnHideText(String uuid) {
    }

    /**
     * True only when both the on-press and the motion setting are "1"; contentEquals compares the
     * characters, not object identity.
     */
    private boolean parseJson(NotificationSettings notificationSettings) {

        String onPress = notificationSettings.getOnPressSetting();
        String motioin = notificationSettings.getMotionSetting();
        if (onPress.contentEquals("1") && motioin.contentEquals("1")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * The warning is only updated while the "my_devices" fragment exists and is visible; otherwise
     * nothing happens.
     */
    public void checkNotificationSettings() {
        YesCameraViewFragment blankFragment = (YesCameraViewFragment) getSupportFragmentManager().findFragmentByTag("my_devices");
        if( blankFragment != null && blankFragment.isVisible() ) {
            NotificationSettings notificationSettings = new NotificationSettings(this);
            boolean showWarning = parseJson(notificationSettings);
            blankFragment.visibleWarning(parseJson(notificationSettings));
        }
    }

    /**
     * Linear scan of CameraList comparing UIDs with case-sensitive equals; returns at the first
     * match, and false for an empty list.
     */
    public boolean isAlreadyCameraInList(String UID) {
        for (int i = 0; i < CameraList.getInstance()._cameraList.size(); i++) {
            if (CameraList.getInstance()._cameraList.get(i).getUID().equals(UID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes every local camera row first, so the offline fallback will also find nothing;
     * database errors are logged and the swap goes ahead. commitAllowingStateLoss lets this run
     * from a network callback after state has been saved, where a plain commit throws.
     */
    public void MyListIsEmpty() {
        try {

            MyLocalDatabase database = new MyLocalDatabase(ActivityMyCameraLandingPage.this);
            database.open();
            database.deleteAll();
            database.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        NoCameraViewFragment noCameraviewFragment = new NoCameraViewFragment();
        if (!isFinishing()) {
            FragmentManager changeView = getSupportFragmentManager();
            FragmentTransaction ft = changeView.beginTransaction();

            ft.replace(R.id.fragments_container, noCameraviewFragment, "my_empty_devices");
            // Each swap is added to the back stack, but since onBackPressed is overridden the back
            // key does not pop these entries.
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }
    }

    public YesCameraViewFragment cameraFragment;

    /**
     * Creates a new fragment on every call, replacing whatever is in the container, under the tag
     * "my_devices" that other methods look up. The toggle listener reads the cameraFragment field,
     * so it always targets the latest fragment. Any failure finishes the activity.
     */
    public void MyListIsNotEmpty() {
        try {
            cameraFragment = new YesCameraViewFragment(titleSetter);
            FragmentManager changeView = getSupportFragmentManager();
            FragmentTransaction ft = changeView.beginTransaction();
            ft.replace(R.id.fragments_container, cameraFragment, "my_devices");
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
            if (gridToggle != null) {
                gridToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Both branches call setsGrid; only the button label differs, showing
                        // "List" when checked and "Grid" otherwise.
                        if (b) {
                            cameraFragment.setsGrid();
                            gridToggle.setText("List");

                        } else {
                            gridToggle.setText("Grid");
                            cameraFragment.setsGrid();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    public void setHideName(int m) {
        CameraList.getInstance().selectCamera.setHideDoorbellName(m);
    }

    /**
     * Posts a new device for the current user; config is sent as text, for example 1 becomes "1".
     * The model is kept in deviceAddModel so the Retry button can resend it, and the progress
     * dialog stays up until deviceAddCallback dismisses it.
     */
    public void setCameraFromServer(String uuid, String deviceName, String default_password, int config) {
        UserData userData = new UserData(ActivityMyCameraLandingPage.this);
        deviceAddModel = new DeviceAddModel();
        deviceAddModel.setUser_id(userData.getUser_id());
        deviceAddModel.setConfig_type(config + "");
        deviceAddModel.setDevice_UID(uuid);
        deviceAddModel.setDevice_password(default_password);
        deviceAddModel.setDevice_name(deviceName);
        progressBar.show();
        deviceAddRequest = new DeviceAddRequest(ActivityMyCameraLandingPage.this, deviceAddCallback);
        deviceAddRequest.SendDeviceAddData(deviceAddModel);
    }


    //Callback
    public serverResponse deviceAddCallback = new serverResponse() {
        @Override
        public void onLoading(boolean isLoading) {
            progressBar.show();
        }

        // On success the list is rebuilt from a fresh server fetch, so the new camera appears with
        // server-side fields. On failure a dialog offers Retry, which resends the same
        // deviceAddModel through the same deviceAddRequest, and Close, which does nothing.
        @Override
        public void onSuccessOfServer(JSONObject j, boolean success, String message) {
            progressBar.dismiss();
            if (success) {
                try {
                    shouldRebuildList = true;
                    MyDeviceListModel myDeviceListModel = new MyDeviceListModel();
                    if (userData == null) {
                        userData = new UserData(ActivityMyCameraLandingPage.this);
                    }
                    myDeviceListModel.setUser_id(userData.getUser_id());
                    myDeviceListRequest = new MyDeviceListRequest(ActivityMyCameraLandingPage.this, deviceListResponse);
                    myDeviceListRequest.MyDeviceList(myDeviceListModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(ActivityMyCameraLandingPage.this);
                alert.setTitle("Failed to add camera ");
                alert.setMessage("Either this camera already present or admin does not give you access for this device. Please contact with our support center. Still you can retry to add");
                alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        deviceAddRequest.SendDeviceAddData(deviceAddModel);
                    }
                }).setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                }).show();
            }
        }
    };

    ///On Different Activity Result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1 (first-time setup) and 3 (QR scan) post the device to the server, 2
        // refetches the list, 11 re-evaluates the empty state, and 102 (timeline) refetches with
        // the request created by initialCameraAdd. Results other than RESULT_OK do nothing.
        super.onActivityResult(requestCode, resultCode, data);
        String uid;
        String device_name;
        String password;
        switch (requestCode) {
            case 1:

                if (resultCode == RESULT_OK) {
                    uid = data.getStringExtra("uid");
                    device_name = data.getStringExtra("device_name");
                    password = data.getStringExtra("password");
                    GetCameraInfoAndAddtoGrid(uid, device_name, password, 1, true);
                    return;
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {

                    uid = data.getStringExtra("uid");
                    device_name = data.getStringExtra("device_name");
                    password = data.getStringExtra("password");
                    GetCameraInfoAndAddtoGrid(uid, device_name, password, 2, false);
                    return;
                }
                break;

            case 3: //QR_CODE
                if (resultCode == RESULT_OK) {
                    uid = data.getStringExtra("uid");
                    // A scan that returns an empty uid ends here without adding anything.
                    if (uid.equals("")) {
                        return;
                    }
                    device_name = data.getStringExtra("device_name");
                    password = data.getStringExtra("password");
                    GetCameraInfoAndAddtoGrid(uid, device_name, password, 1, true);
                    return;
                }
                break;

            case 11:
                if (resultCode == RESULT_OK) {
                    checkCameraEmptyView();
                }
                break;

            case 102:
                if (resultCode == RESULT_OK) {
                    MyDeviceListModel myDeviceListModel = new MyDeviceListModel();
                    if (userData == null) {
                        userData = new UserData(ActivityMyCameraLandingPage.this);
                    }
                    myDeviceListModel.setUser_id(userData.getUser_id());
                    myDeviceListRequest.MyDeviceList(myDeviceListModel);
                }
                break;

            default:
                break;

        }
    }

    //FireBase Remote Config
    public void fetchFirebase() {
        // Fetches remote config through the helper. On completion a non-null config is kept for
        // onRestart and checked for a newer version straight away; errors and a null config are
        // ignored.
        new FirebaseRemoteConfigFetch(new FireabaseRemoteConfigUpdateListener() {
            @Override
            public void onStartedRemoteConfigFetch() {

            }

            @Override
            public void onCompletedRemoteConfigFetch(FirebaseRemoteConfig mFirebaseRemoteConfig) {

                if (mFirebaseRemoteConfig != null) {
                    ActivityMyCameraLandingPage.this.firebaseRemoteConfig = mFirebaseRemoteConfig;
                    checkUpdatedIntoAndroidApp(mFirebaseRemoteConfig);
                }

            }

            @Override
            public void onErrorRemoteConfigFetch(String errorMessage) {

            }
        }).fetchFire();
    }


    /**
     * Copies remote-config values into AppConstants through its setters. ftp_server decides
     * whether startup continues: a non-empty value runs getAllInitialization, while an empty value
     * or any exception shows an alert and leaves the screen uninitialised.
     */
    public void getMessage() {
        try {

            String ftp_server = remoteConfig.getString("ftp_server");
            String heartBeatUrl = remoteConfig.getString("heatBeatURLM");
            String serverUrl = remoteConfig.getString("SERVER_URL");
            String sendUrlTodevice = remoteConfig.getString("SEND_URL_TO_DEVICE");
            String getFTP = remoteConfig.getString("ftp_username");
            String getFTPPass = remoteConfig.getString("ftp_password");
            String getBaseURL = remoteConfig.getString("baseURLStringTest");
            String ftp_upload_directory = remoteConfig.getString("ftp_upload_directory");
            String portNo = remoteConfig.getString("port_no");
            String encryptionKey = remoteConfig.getString("encryptionKey");
            String copyright = remoteConfig.getString("copyright_text");
            new AppConstants().setcurrentBaseURL(ftp_server);
            new AppConstants().setHeatBeatUrl(heartBeatUrl);
            new AppConstants().setSERVER_URL(serverUrl);
            new AppConstants().setSEND_URL_TO_DEVICE(sendUrlTodevice);
            new AppConstants().setcurrentFTPUserID(getFTP);
            new AppConstants().setcurrentFTPUserPassword(getFTPPass);
            new AppConstants().setcurrentAPIBaseURL(getBaseURL);
            new AppConstants().setcurrentFTPUserFolderName(ftp_upload_directory);
            new AppConstants().setPort(portNo);
            new AppConstants().setApiKey(encryptionKey);
            new AppConstants().setCopyright(copyright);

            if (!TextUtils.isEmpty(ftp_server))
                getAllInitialization();
            else {
                CommonDialog commonDialog = new CommonDialog(this);
                commonDialog.ShowMyOwnDialogCommon("Alert", "Some problems have been occurred! Please try again later.", StringFromXML.getStringFromXMLResource(ActivityMyCameraLandingPage.this, R.string.button_text_ok), R.drawable.alert_new, "1", "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonDialog commonDialog = new CommonDialog(this);
            commonDialog.ShowMyOwnDialogCommon("Alert", "Some problems have been occurred! Please try again later.", StringFromXML.getStringFromXMLResource(ActivityMyCameraLandingPage.this, R.string.button_text_ok), R.drawable.alert_new, "1", "0");
        }

    }



    @Override
    public void onPause() {
        super.onPause();
        // Undoes what onResume set up: countTries restarts so the snackbar threshold counts
        // afresh, mListener and pending polls are removed, and the receiver is unregistered and
        // nulled so it is never unregistered twice and onResume registers a new one.
        countTries = 0;
        mConnectionClassManager.remove(mListener);
        handler.removeCallbacks(pollRunnable);
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        Runtime.getRuntime().gc();
    }


    @Override
    public void onRestart() {
        super.onRestart();
        // Repeats the update check with the config cached by fetchFirebase; nothing happens until
        // that fetch has completed once.
        if(firebaseRemoteConfig  != null)
        checkUpdatedIntoAndroidApp(firebaseRemoteConfig);
    }

    /**
     * Example: a remote version code of 44 shows the dialog, while 43 or lower shows nothing.
     */
    public void checkUpdatedIntoAndroidApp(FirebaseRemoteConfig mFirebase) {
        long current_version = mFirebase.getLong("seemo_current_version_code");
        // 43 is the version code of this build
        if(current_version > 43L) {
            boolean ismendatory = mFirebase.getBoolean("seemo_update_mendatory");
            String title = mFirebase.getString("seemo_update_text_title");
            String details = mFirebase.getString("seemo_update_text_details");
            showUpdateDialog(ismendatory, title, details);
        }
    }

    /**
     * A mandatory update makes the dialog non-cancelable and drops the "Later" button, so only
     * "Update Now" closes it. That button tries the store app through a market URI and falls back
     * to the store's web page when no app handles that URI.
     */
    private void showUpdateDialog(boolean ismendatory, String title, String details) {
        AlertDialog.Builder updateDialog = new AlertDialog.Builder(this);
        updateDialog.setTitle(title);
        updateDialog.setMessage(details);
        updateDialog.setCancelable(!ismendatory);
        updateDialog.setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        if (!ismendatory)
            updateDialog.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        updateDialog.show();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Registered here and removed in onPause, so quality callbacks arrive only while the
        // screen is in the foreground.
        mConnectionClassManager.register(mListener);
        /**
         * Runnable to check the Network speed every 60 seconds.
         */
        handler.postDelayed(pollRunnable = new Runnable() {
            @Override
            public void run() {
                // Poll timeline after the first resume: runs at 1 s and 2 s, then every 60 s. The
                // snackbar check reads quality from earlier probes and needs countTries above 4;
                // with no retries, probes at 1, 2, 62 and 122 s give 4, and the run at 182 s is
                // the first that can show it. Offline runs only toast and reschedule.
                ConnectivityManager manager = (ConnectivityManager)
                        getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

                if (manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isConnected()) {
                    checkNetworkQuality();
                    if(firstPoll) {
                        firstPoll = false;
                        handler.postDelayed(pollRunnable,initialDelayMs);
                        return;
                    }else if(countTries>4 && (mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("POOR") || mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("UNKNOWN"))) {

                        showSnackBarForPage(ActivityMyCameraLandingPage.this);
                    }
                } else {
                    Toast.makeText(ActivityMyCameraLandingPage.this, R.string.internet_connection_check_home, Toast.LENGTH_SHORT).show();
                }

                handler.postDelayed(pollRunnable, refreshIntervalMs);
            }
        }, initialDelayMs);
        // A doorbell call marks the list for rebuild and refetches it with a new request.
        if (GlobalData.callFromDoorBell) {
            GlobalData.callFromDoorBell = false;
            shouldRebuildList = true;
            MyDeviceListModel myDeviceListModel = new MyDeviceListModel();
            if (userData == null) {
                userData = new UserData(ActivityMyCameraLandingPage.this);
            }
            myDeviceListModel.setUser_id(userData.getUser_id());
            myDeviceListRequest = new MyDeviceListRequest(ActivityMyCameraLandingPage.this, deviceListResponse);
            myDeviceListRequest.MyDeviceList(myDeviceListModel);
        }

        if (GlobalData.fromSettings) {
            GlobalData.fromSettings = false;
            // These three flags refresh the existing "my_devices" grid in place; each flag is
            // reset before the refresh so it acts once.
            YesCameraViewFragment blankFragment = (YesCameraViewFragment) getSupportFragmentManager().findFragmentByTag("my_devices");
            blankFragment.updateGridViewList();

        }

        if (GlobalData.DeviceNameChange.equals("1")) {
            GlobalData.DeviceNameChange = "0";
            YesCameraViewFragment blankFragment = (YesCameraViewFragment) getSupportFragmentManager().findFragmentByTag("my_devices");
            blankFragment.updateGridViewList();
        }
        if (GlobalData.dragDrop.equals("1")) {
            GlobalData.dragDrop = "0";
            YesCameraViewFragment blankFragment = (YesCameraViewFragment) getSupportFragmentManager().findFragmentByTag("my_devices");
            blankFragment.updateGridViewList();
        }
        // Registered on every resume and matched by the unregister in onPause.
        registerReceiverOwn();
        GlobalData.isOpenSettingsWindows = false;
        if (GlobalData.isDeletedDevice) {
            checkCameraEmptyView();
            GlobalData.isDeletedDevice = false;
        }

        // Returning from the timeline refetches the list with the request made by
        // initialCameraAdd, updating notification counts.
        if (GlobalData.isTimeLineVisited) {
            GlobalData.isTimeLineVisited = false;
            MyDeviceListModel myDeviceListModel = new MyDeviceListModel();
            if (userData == null) {
                userData = new UserData(ActivityMyCameraLandingPage.this);
            }
            myDeviceListModel.setUser_id(userData.getUser_id());
            myDeviceListRequest.MyDeviceList(myDeviceListModel);
        }


        initUserInfo();
        // Resets the notification counter and stored array and cancels all notifications this app
        // has posted, since the user is now on the home screen.
        GlobalData.NOTIFICATION_ID = 100;
        GlobalData.NOTIFICATION_ARRY = null;
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * A fresh UserData is read on each resume, so profile edits made on other pages show up here.
     * Views are looked up lazily if init has not run. Glide loads the profile image with a
     * fallback icon on error; the subtitle shows the email when the flag is "1", the mobile number
     * when it is "2", and stays unchanged otherwise.
     */
    private void initUserInfo() {
        userData = new UserData(ActivityMyCameraLandingPage.this);
        if (profileImage == null)
            profileImage = findViewById(R.id.profile_image);
        if (profileNameBg == null)
            profileNameBg = findViewById(R.id.tx_name_bg);
        if (profileSubtitle == null)
            profileSubtitle = findViewById(R.id.tx_name_subtitle);
        if (userData == null) {
            userData = new UserData(ActivityMyCameraLandingPage.this);
        }
        Glide.with(this)
                .load(userData.getProfile_image_url())
                .centerCrop()
                .error(R.drawable.user_icon_profile)
                .fitCenter()
                .into(profileImage);
        if (userData == null) {
            userData = new UserData(ActivityMyCameraLandingPage.this);
        }
        profileNameBg.setText(userData.getFull_name());
        if (userData == null) {
            userData = new UserData(ActivityMyCameraLandingPage.this);
        }

        if (userData.getEmail_or_phone().equals("1")) {
            profileSubtitle.setText(userData.getEmail());
        }
        if (userData == null) {
            userData = new UserData(ActivityMyCameraLandingPage.this);
        }

        if (userData.getEmail_or_phone().equals("2")) {
            profileSubtitle.setText(userData.getMobile_no());
        }


    }

    /**
     * Listens for broadcasts with action "notification". Only type "uiUpdate" acts, refetching the
     * list with the existing request; a null type or any other type is ignored. Registration
     * errors are logged, and the receiver field keeps the new object either way.
     */
    public void registerReceiverOwn() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("notification");
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null) {
                        String type = intent.getStringExtra("type");
                        if (type == null) {
                            return;
                        }
                        switch (type) {
                            case "uiUpdate":
                                MyDeviceListModel myDeviceListModel = new MyDeviceListModel();
                                if (userData == null) {
                                    userData = new UserData(ActivityMyCameraLandingPage.this);
                                }
                                myDeviceListModel.setUser_id(userData.getUser_id());
                                myDeviceListRequest.MyDeviceList(myDeviceListModel);
                                break;
                        }
                    }
                }
            };
            registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when launched with from_answer_button_press: the selected camera answers
     * the call and a video fragment is added over the list; a missing extra reads as false.
     */
    public boolean goVideoLiveViewOnCallAnswer() {
        Intent intent = getIntent();
        if (intent != null) {
            boolean isFormAnswerCall = intent.getBooleanExtra("from_answer_button_press", false);
            if (isFormAnswerCall) {

                CameraList.getInstance().selectCamera.answerCall();
                Toast.makeText(ActivityMyCameraLandingPage.this, "Start everything what you want", Toast.LENGTH_SHORT).show();

                startVideoViewScreen();
                /* jump to live stream viwe**/
                return true;
            } else {
                return false;
            }
        } else {

            return false;
        }
    }

    /**
     * Empties the in-memory list and fetches the user's devices; with shouldRebuildList still true
     * the response rebuilds everything. The request created here is the one reused by refreshList,
     * the receiver, request code 102 and the timeline return path. userData must already be set.
     */
    public void initialCameraAdd() {
        CameraList.getInstance()._cameraList.clear();
        MyDeviceListModel myDeviceListModel = new MyDeviceListModel();
        myDeviceListModel.setUser_id(userData.getUser_id());
        myDeviceListRequest = new MyDeviceListRequest(ActivityMyCameraLandingPage.this, deviceListResponse);
        myDeviceListRequest.MyDeviceList(myDeviceListModel);
    }

    public BroadcastReceiver receiver;

    /**
     * Created once during initialisation. It cannot be cancelled by the user, so every show needs
     * a matching dismiss, as in deviceAddCallback.
     */
    public void setProgressStyle() {
        progressBar = new ProgressDialog(ActivityMyCameraLandingPage.this);
        progressBar.setCancelable(false);
        progressBar.setMessage("Loading...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    /**
     * Bottom-sheet choices: 0 checks camera permission and opens AddCameraFirstTime (code 1); 1
     * checks camera, Wi-Fi and location and opens ScanQRCode (code 3); 2 checks camera and opens
     * AddCameraSecondTime (code 2). Options 1 and 2 also log the chosen flow; other values do
     * nothing.
     */
    public void returnFromBottomSheetDialog(int b) {
        switch (b) {
            case 0:
                GlobalData.isPermittedForNextPage = false;

                TedPermission noAnimationPermission = new TedPermission(getApplicationContext())
                        .setPermissionListener(addCameraPermissionListener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.CAMERA);
                noAnimationPermission.check();


                break;

            case 1:
                GlobalData.isPermittedForNextPage = false;
                tp_two = new TedPermission(getApplicationContext())
                        .setPermissionListener(qrPermissionListener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.CAMERA, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
                tp_two.check();
                CppApplication.onLogFebric("AddCamera","ApMode");
                break;

            case 2:
                GlobalData.isPermittedForNextPage = false;
                tp_three = new TedPermission(getApplicationContext())
                        .setPermissionListener(secondTimeFallbackPermissionListener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.CAMERA);
                tp_three.check();
                CppApplication.onLogFebric("AddCamera","SecondTimeAdd");
                break;

            default:
                break;
        }
    }

    /**
     * Shared by the llback click and bottom-sheet option 1. A grant opens ScanQRCode with request
     * code 3, whose result is posted to the server; either outcome clears tp_two.
     */
    public PermissionListener qrPermissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            Intent intent1 = new Intent(ActivityMyCameraLandingPage.this.getApplicationContext(), ScanQRCode.class);
            startActivityForResult(intent1, 3);
            tp_two = null;
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(getApplicationContext(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            tp_two = null;


        }
    };


    /**
     * Refetches with the existing request but leaves shouldRebuildList as it is, so only
     * notification counts change unless the counts differ.
     */
    public void refreshList() {
        MyDeviceListModel myDeviceListModel = new MyDeviceListModel();
        if (userData == null) {
            userData = new UserData(ActivityMyCameraLandingPage.this);
        }
        myDeviceListModel.setUser_id(userData.getUser_id());
        myDeviceListRequest.MyDeviceList(myDeviceListModel);
    }

    /**
     * Offline fallback: reads connected cameras from the local database and, when
     * shouldRebuildList is set, rebuilds CameraList from them. Each row's camera_data JSON is
     * parsed with Gson into AddCameraModel for the core ID, product, snapshot and notification
     * fields.
     */
    public void adjustOfflineDevices() {
        MyLocalDatabase database = null;
        Cursor cursor = null;
        try {
            database = new MyLocalDatabase(ActivityMyCameraLandingPage.this);
            database.open();
            cursor = database.getAllConnectedCamera();
            if (cursor != null) {

                if (shouldRebuildList) {
                    CameraList.getInstance()._cameraList.clear();
                }
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String uid_camera = cursor.getString(cursor.getColumnIndex("uid_camera"));
                    String device_pass = cursor.getString(cursor.getColumnIndex("device_pass"));
                    String device_name = cursor.getString(cursor.getColumnIndex("device_name"));
                    String camera_data = cursor.getString(cursor.getColumnIndex("camera_data"));
                    // Push binding happens for every stored row, even when the list is not being
                    // rebuilt.
                    PushServer.bindCamera(ActivityMyCameraLandingPage.this, instanceIdService.getRegistrationId(ActivityMyCameraLandingPage.this), uid_camera);
                    Gson gson = new Gson();
                    AddCameraModel addCameraModel = gson.fromJson(camera_data, AddCameraModel.class);
                    if (shouldRebuildList) {
                        CPPCamera dataObject = new CPPCamera(uid_camera, device_name, device_pass);
                        dataObject.initConnect();
                        dataObject.setDevice_core_id(addCameraModel.getDevice_core_id());
                        dataObject.setProduct_id(addCameraModel.getProduct_id());
                        dataObject.setDevice_name(device_name);
                        dataObject.setLast_snapshot(addCameraModel.getLast_snapshot());
                        dataObject.setNotificationCount(addCameraModel.getNotification().getNewNotification());
                        dataObject.setNotificationID(addCameraModel.getNotification().getNtId());
                        dataObject.setSetLast_snapshot_date_time(addCameraModel.getLast_snapshot_time());
                        CameraList.getInstance()._cameraList.add(dataObject);
                    }
                    cursor.moveToNext();
                }
                cursor.close();
                database.close();
                // The flag is cleared only when a cursor was obtained and the loop finished; on an
                // exception resources are closed and the list keeps whatever was built so far.
                shouldRebuildList = false;

            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
    }

    public void startVideoViewScreen() {

        FragmentVideoView fragmentVideoView = new FragmentVideoView();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // add, not replace, so the video fragment sits on top of the list fragment in the same
        // container; no back-stack entry is made.
        ft.add(R.id.fragments_container, fragmentVideoView, "Fragment_Video_View");
        ft.commit();
    }

    /**
     * Adds to R.id.framelayout, a different container from the one the list fragments use, and
     * pushes the change onto the back stack under the given tag.
     */
    public void switchContent(Fragment fragment, int position, boolean addToBackStack, String tag) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.framelayout, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public void switchToFragment(Fragment fragment, String tag, Fragment oldFragment) {
        // Removing the old fragment and adding the new one in a single transaction makes them
        // change together; no back-stack entry is made, so the old fragment cannot be brought back
        // this way.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(oldFragment);
        if (tag != null) {
            ft.add(R.id.fragments_container, fragment, tag);
        } else {
            ft.add(R.id.fragments_container, fragment);
        }
        ft.commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through the same exit confirmation as the back key.
        onBackPressed();
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onFcmTokenUpdate(Context context, JSONObject j) {
    }

    @Override
    public void onFailureFcmTokenUpdate(Context context, int errorCode, String serverMessage, JSONObject j) {

    }
    /**
     * Stays on screen until the action is tapped, since it is indefinite; the empty handler is
     * enough because tapping a Snackbar action dismisses it. Up to five lines are allowed so a
     * long message is not cut off. mainLayout must be bound, which onCreate does.
     */
    private void showSnackBar() {
        Snackbar snackbar = Snackbar
                .make(mainLayout, R.string.bandwidth_check, Snackbar.LENGTH_INDEFINITE)
                .setAction("Ok", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

        snackbar.setActionTextColor(ContextCompat.getColor(this,R.color.button_color));
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(this,R.color.background_gray));
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(this,R.color.gp_color));
        textView.setMaxLines(5);
        snackbar.show();
    }
}
