/*
 * Shows the live stream of the camera selected in the CameraList singleton, with hold-to-talk,
 * mute, a landscape layout, video quality, timeline and settings navigation, and device removal.
 * onCreate calls initView, which attaches the Monitor view to the camera, turns on listening and
 * starts a 300 s timer that closes the screen unless the stream starts; once it starts, the
 * push-server and package-expiry setup runs. onResume registers for notifier events, which
 * eventNotify passes to the UI thread, and starts a repeating network probe whose bandwidth
 * samples can raise a snackbar. onPause undoes this and, unless a fullscreen, sub-screen or
 * history flag is set, stops the stream and finishes. Removing a device goes through dialog action
 * 9, the password check, the delete request, dialog action 10, and finally local removal with
 * RESULT_OK.
 */
package psd.braccl.eyedoora.UiVideoCamera;

import app.helpers.AppHelpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.androidadvance.topsnackbar.TSnackbar;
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.gun0912.tedpermission.TedPermission;
import com.skyfishjy.library.RippleBackground;
import com.tutk.IOTC.Monitor;

import java.io.IOException;
import java.security.MessageDigest;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import psd.braccl.eyedoora.BroadcastReceiver.CallReceiverCotroller;
import psd.braccl.eyedoora.CameraSettingsFragmentAcrtivity;
import psd.braccl.eyedoora.Database.MyLocalDatabase;
import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.Model.DeviceModel.DeviceDeleteModel;
import psd.braccl.eyedoora.Model.PasswordVerify;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Requests.DeviceAction.DeviceDelete;
import psd.braccl.eyedoora.Requests.PasswordVerification.ConfirmPasswordRequest;
import psd.braccl.eyedoora.SmartCameraSettings;
import psd.braccl.eyedoora.TimeLineUIFlow.TimeLineNew;
import psd.braccl.eyedoora.Utility.StringFromXML;
import psd.braccl.eyedoora.Utility.UserData;
import psd.braccl.eyedoora.device_menu.CommonDialog;

public class CameraPlayerScreen extends AppCompatActivity implements View.OnTouchListener,
		View.OnClickListener ,IEventListener, CommonDialog.DialogClickListener {
	
	public static final String TAG  = "LibVLCAndroidSample/CameraPlayerScreen";

	/**
	 * Working reference to the selected camera; most methods refetch it from CameraList when it is
	 * null, and onPause sets it back to null after stopping the stream.
	 */
	public CPPCamera camera;
	/**
	 * View that renders the stream; it is looked up again by id wherever it is null, because
	 * onPause and destractorVariable clear it.
	 */
	public Monitor monitor;
	/**
	 * 0 when the camera's package is not expired and 1 when it is, as set by
	 * checkDevicePackegePermission.
	 */
	public int expiredState=0;
	public ImageView micBackIcon,settingsIcon,fullscreenIcon,volumeIcon,statusIcon,backIcon;
	public boolean isListening=false;
	public boolean isMuted=false;
	/**
	 * Set to true before opening fullscreen, the timeline or settings, so that onPause leaves the
	 * stream running and does not finish; onResume sets it back to false.
	 */
	public boolean isLaunchingSubScreen=false;
	/**
	 * True during the 2 s after the talk button is released, while the speaker is still open; a
	 * new press or onPause closes the speaker and clears this flag.
	 */
	public boolean startingCountDown=false;
	public RelativeLayout cameraLayout;
	public LinearLayout iconLayout, potLayout, bottomLayout;
    /**
     * Lets the watchdog's 10 s branch run only once.
     */
    public boolean isSnackShowed = true;
    public RelativeLayout shakeLayout, mainLayout;
	/**
	 * Static, so the hex key digest computed by encode is shared by every instance and every later
	 * call.
	 */
	public static String keyDigest="";
    /**
     * cdTimer is the 2 s talk-release timer, and cdTimeForVideoComing is the 300 s wait for the
     * first video frame.
     */
    public CountDownTimer cdTimer,cdTimeForVideoComing;
    public TextView lanText;
	public RelativeLayout pressLayout;
	public LinearLayout notificationLayout;
	public LinearLayout settingsLayout,volumeLayout;
	public RelativeLayout playerOnlyLayout;
	public TextView statusText;
	public MyLocalDatabase localDatabase;
	public TedPermission permission;
	/**
	 * When true, onPause returns right after turning off listening. The stream stays attached and
	 * the notifiers stay registered while the history screen started by HistoryPermissionListener
	 * is open.
	 */
	public boolean isDownloadedPressed;
	public TextView titleText;
    public final OkHttpClient client = new OkHttpClient();

    public ConnectionClassManager mConnectionClassManager;
    public DeviceBandwidthSampler mDeviceBandwidthSampler;
    /**
     * Registered with ConnectionClassManager in onResume and removed in onPause, so bandwidth
     * changes are only received while the screen is in the foreground.
     */
    public ConnectionChangedListener mListener = new ConnectionChangedListener();

    /**
     * Latest bandwidth class reported to mListener; the probe's failure path retries only while
     * this is still UNKNOWN.
     */
    public ConnectionQuality mConnectionClass = ConnectionQuality.UNKNOWN;
    /**
     * Counts probe retries after failures; once it reaches 10 no further retries are made. Nothing
     * in this class resets it.
     */
    public int mTries = 0;
    /**
     * Number of probes started since the last onPause, retries included; the bandwidth snackbar
     * needs it to be above 4.
     */
    public int countTries = 0;
	public ImageView defaultImage;
	public ProgressBar progressBar;
	public FirebaseRemoteConfig remoteConfig;
	/**
	 * UID of the selected camera, recorded by isCameraRemoveOrSettings during initView; dialog
	 * action 10 removes this UID locally.
	 */
	public String current_uid;
	/**
	 * Created while the activity is constructed on the main thread, so the network check it posts
	 * runs on the UI thread and may touch views and show toasts.
	 */
	public Handler handler = new Handler();

    public Runnable networkCheckTask;
    public int statusCheckInterval = 60000; // Check every 60 seconds
    public int initialDelay = 1000; // 1 second delay before first check
    /**
     * Never set back to true, so the short 1 s follow-up probe happens only once in the life of
     * each instance, not once per resume.
     */
    public boolean isFirstCheck = true;

    /**
     * Read from the launch intent; when true, checkDevicePackegePermission skips the push-server
     * and package setup.
     */
    public boolean isFromAnswerButton = false;
    /**
     * Read from the launch intent with a default of true; when false, onPause kills the whole
     * process after stopping the stream.
     */
    public boolean isMainAppsOpen =true;

    /**
     * UID sent with the latest delete request, kept so the success callback unbinds push and alarm
     * info for that same camera.
     */
    private String pendingDeleteUid;
    /**
     * Receives the delete request's reply. On success it unbinds the camera from push and shows a
     * dialog with action 10, whose OK removes the camera locally and finishes. On failure it shows
     * the server message with action 11, which onDialogClickListener does not handle.
     */
    public serverResponse deleteResponseListener = new serverResponse() {
        @Override
        public void onLoading(boolean loading) {
        }

        @Override
        public void onSuccessOfServer(JSONObject object, boolean success, String message) {
            if (success) {
                PushServer.unbindCamera(CameraPlayerScreen.this, GlobalData.device_token, pendingDeleteUid);
                PushServer.deletCameraAlarmInfo(CameraPlayerScreen.this, GlobalData.device_token, pendingDeleteUid);
                ShowMyCustomeMessageToAlertDialogNew("Confirmation", "Device has been deleted successfully!", 10,
                        "success");
            } else {
                ShowMyCustomeMessageToAlertDialogNew("Alert", message, 11, "error");
            }
        }
    };

    /**
     * Receives the password check started by dialog action 9. On success it sends a delete request
     * for the camera selected in CameraList; on failure it shows the message in a dialog that has
     * no click listener set.
     */
    public serverResponse passwordResponseListener = new serverResponse() {
        @Override
        public void onLoading(boolean loading) {
        }

        @Override
        public void onSuccessOfServer(JSONObject object, boolean success, String message) {
            if (success) {
                try {
                    UserData userData = new UserData(CameraPlayerScreen.this);
                    deleteDeviceFromLocalStore(CameraList.getInstance().selectCamera.getDevice_core_id(),
                            CameraList.getInstance().selectCamera.getUID(),
                            CameraList.getInstance().selectCamera.password, userData.getUser_id());
                } catch (Exception e) {
                }
            } else {
                try {
                    new CommonDialog(CameraPlayerScreen.this).ShowMyOwnDialogCommon("Alert", message,
                            StringFromXML.getStringFromXMLResource(CameraPlayerScreen.this, R.string.button_text_ok),
                            R.drawable.alert_new, "1", "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
	 * Activity Lifecycle
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts in portrait; the fullscreen button later requests landscape explicitly.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.camera_device_landing_m);

		mainLayout = findViewById(R.id.main_layout);
		mConnectionClassManager = ConnectionClassManager.getInstance();
		mDeviceBandwidthSampler = DeviceBandwidthSampler.getInstance();

        try {
            // The remote config is fetched only when no API base URL is known yet. A cache
            // expiration of 0 forces a server fetch, and getMessage runs even when the fetch
            // fails, so it then reads the values already active.
            if (TextUtils.isEmpty(AppConstants.currentAPIBaseURL)) {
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
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs without waiting for the fetch, so AppConstants.currentAPIBaseURL can still be empty
        // at first; the timeline button checks for that before opening.
        initView();

		// A light status bar and the status bar colour need API 23 or later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Mute applies to the device's whole music stream, not only to this screen, so it is
		// undone when the screen is destroyed.
		if (isMuted) {
			((AudioManager) getSystemService(AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, false);
			isMuted = false;
		}
		destractorVariable();
	}

    
	@Override
	public void onResume() {
		super.onResume();
        // The title shows "Connecting" from initView until the first resume replaces it with the
        // device name.
        if(CameraList.getInstance().selectCamera.getDevice_name()!=null)
        titleText.setText(CameraList.getInstance().selectCamera.getDevice_name());
		registerNotifier();
		isLaunchingSubScreen=false;


		// The fullscreen button sets this flag, and onPause then only detaches the monitor. Here
		// the flag is cleared and the stream is attached and started again.
		if(GlobalData.isGoingToFullScreen)
		{
			GlobalData.isGoingToFullScreen=false;
			initVideoInfo();
		}

        turnOnListen();

		// A new database helper is made on every resume; goToSettingPage and
		// goToMotionDetectionPage use this field, so they depend on onResume having run.
		localDatabase=new MyLocalDatabase(this);
        mConnectionClassManager.register(mListener);
        // The first run comes after initialDelay (1 s). The first connected run queues the next one
        // 1 s later instead of after statusCheckInterval (60 s), and every later run queues the
        // next after 60 s. The bandwidth snackbar appears only once countTries is above 4, i.e.
        // from the fifth sample since the last pause.
        handler.postDelayed(networkCheckTask = new Runnable() {
            @Override
            public void run() {
                ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected()) {

                    checkNetworkQuality();
                    if (isFirstCheck) {

                        isFirstCheck = false;
                        handler.postDelayed(networkCheckTask, initialDelay);
                        return;
                    } else {
                        if (countTries > 4) {
                            if (AppHelpers.isBandwidthQuality(mConnectionClassManager, "POOR") ||
                                    AppHelpers.isBandwidthQuality(mConnectionClassManager, "UNKNOWN")) {
                                showSnackBarFor(CameraPlayerScreen.this);
                            }
                        }

                    }

                } else {
                    Toast.makeText(CameraPlayerScreen.this, R.string.internet_connection_check_home, Toast.LENGTH_SHORT).show();
                }
                handler.postDelayed(networkCheckTask, statusCheckInterval);

            }
        }, initialDelay);

	}

	@Override
	public void onPause ( ) {
		super.onPause();
		// Resetting the counter means that after every resume at least five more probes are needed
		// before the bandwidth snackbar can appear.
		countTries =0;
        mConnectionClassManager.remove(mListener);
        // Removes the pending probe so the self-rescheduling loop stops while the screen is not
        // visible.
        handler.removeCallbacks(networkCheckTask);

        turnOffListen();
		// The history path returns here, so it skips unregisterNotifier as well as the stream
		// teardown.
		if(isDownloadedPressed)
		{
			return;
		}
		// Fullscreen path: only the monitor is detached and the talk timer cancelled; the camera,
		// the notifiers and the screen are kept, and onResume reattaches.
		if(GlobalData.isGoingToFullScreen)
		{
			if(monitor==null)
				monitor=(Monitor)findViewById(R.id.monitor);
			monitor.deattachCamera();
			if(cdTimer!=null)
				cdTimer.cancel();
			return;
		}
        try
        {
            // If the user left during the 2 s release window, the speaker is still open and is
            // closed here.
            if (startingCountDown)
            {
                camera.speak(false);
            startingCountDown = false;
            }
        }catch (Exception e){}

			try {
				unregisterNotifier();
                GlobalData.isOpenSettingsWindows=true;


                // Leaving for good, not for a sub-screen. The local camera is written back as the
                // selection, its stream is stopped on its AV channel, and the screen finishes.
                if(!isLaunchingSubScreen) {
					if (monitor == null)
						monitor = (Monitor) findViewById(R.id.monitor);
					monitor.deattachCamera();
					if (camera == null) {
						camera = CameraList.getInstance().getSelectCamera();
					}
					CameraList.getInstance().setSelectCamera(camera);
					camera.stopShow(camera.avChannel);
					if (cdTimer != null)
						cdTimer.cancel();
					camera = null;
					Runtime.getRuntime().gc();
                    if(!isMainAppsOpen){
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }


                    finish();
				}




            // Cancelling the watchdog keeps its 300 s finish() from closing this screen while a
            // sub-screen is open.
            if(cdTimeForVideoComing!=null)
                cdTimeForVideoComing.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}


            progressBar.setVisibility(View.GONE);
            defaultImage.setVisibility(View.GONE);

        try {
			// Cleared so that the next use looks the view up again by id.
			monitor = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AppHelpers.concatInt(" ", _getScreenOrientation());
	}

	@Override
	public void onBackPressed() {
		int orientation=getResources().getConfiguration().orientation;
		// Landscape goes back to the portrait layout. The weight sum 1.83 is split as camera 0.87,
		// icons 0.13 and bottom 0.83 (0.87 + 0.13 + 0.83 = 1.83). Portrait closes the screen.
		switch(orientation)
		{
			case Configuration.ORIENTATION_LANDSCAPE:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				potLayout.setWeightSum((float) 1.83);
				LinearLayout.LayoutParams cameraLayoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0);
				cameraLayoutParams.weight=(float) 0.87;
				cameraLayout.setLayoutParams(cameraLayoutParams);

				LinearLayout.LayoutParams iconLayoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0);
				iconLayoutParams.weight=(float) 0.13;
				iconLayout.setLayoutParams(iconLayoutParams);


				LinearLayout.LayoutParams bottomLayoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0);
				bottomLayoutParams.weight=(float) 0.83;
				bottomLayout.setLayoutParams(bottomLayoutParams);
				bottomLayout.setVisibility(View.VISIBLE);

				break;
			case Configuration.ORIENTATION_PORTRAIT:
				isLaunchingSubScreen=false;
				finish();

				break;
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A press closes any speaker session still open from the last release timer and then opens
		// the speaker. Returning true consumes DOWN, which is needed for this view to receive the
		// matching UP.
		if(event.getAction()==MotionEvent.ACTION_DOWN)
        {
            if (startingCountDown)
            {
                if(camera!=null)
                    camera.speak(false);
                startingCountDown = false;
                if(cdTimer!=null)
                    cdTimer.cancel();
            }
            showHoldState(true);
			if(camera!=null)
                camera.speak(true);
			return true;
		}
		
		else if(event.getAction()==MotionEvent.ACTION_UP)
        {
            // The speaker stays open for 2 s after release; onFinish turns listening on and closes
            // the speaker. The 1 s ticks do nothing.
            startingCountDown = true;
            cdTimer=new CountDownTimer(2000, 1000) {
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    turnOnListen();
                    if(camera!=null)
                        camera.speak(false);
                    startingCountDown =false;
                }
            }.start();
			showHoldState(false);
			return true;
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		int orientation;
		Toast toast;
		LinearLayout.LayoutParams cameraLayoutParams, iconLayoutParams, bottomLayoutParams;
		switch (v.getId())
		{
			// Asks the camera for its current quality only once the stream has started. The answer
			// comes back as event 803, which opens the quality dialog.
			case R.id.im_settings:
				if(monitor==null)
					monitor=(Monitor)findViewById(R.id.monitor);
				if(monitor.isStartShow)
				{
					if(camera==null)
					{
						camera=CameraList.getInstance().getSelectCamera();
					}
					camera.getVideoQuality();
					toast = Toast.makeText(this, "Please wait..", Toast.LENGTH_SHORT);
					toast.show();
				}else
				{
					toast = Toast.makeText(this, "Initializing please wait..", Toast.LENGTH_SHORT);
					toast.show();
				}
				break;
			case R.id.im_back:
				// Same layout restore or close as onBackPressed.
				orientation=getResources().getConfiguration().orientation;
				switch(orientation)
				{
					case Configuration.ORIENTATION_LANDSCAPE:
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							potLayout.setWeightSum((float) 1.83);
							cameraLayoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0);
							cameraLayoutParams.weight=(float) 0.87;
							cameraLayout.setLayoutParams(cameraLayoutParams);

							iconLayoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0);
							iconLayoutParams.weight=(float) 0.13;
							iconLayout.setLayoutParams(iconLayoutParams);


							bottomLayoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0);
							bottomLayoutParams.weight=(float) 0.83;
							bottomLayout.setLayoutParams(bottomLayoutParams);
							bottomLayout.setVisibility(View.VISIBLE);

						break;
					case Configuration.ORIENTATION_PORTRAIT:

							isLaunchingSubScreen=false;
							finish();


						break;
				}

				break;
			case R.id.im_fullscreen:

				// Both flags are set before the orientation changes, so a pause caused by it only
				// detaches the monitor and does not finish the screen.
				isLaunchingSubScreen=true;
				GlobalData.isGoingToFullScreen=true;
				if(camera==null)
				{
					camera=CameraList.getInstance().getSelectCamera();
				}
				if(camera!=null) {


                    orientation = getResources().getConfiguration().orientation;
                    switch (orientation) {
                        case Configuration.ORIENTATION_LANDSCAPE:
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            potLayout.setWeightSum((float) 1.83);
                            cameraLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                            cameraLayoutParams.weight = (float) 0.87;
                            cameraLayout.setLayoutParams(cameraLayoutParams);

                            iconLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                            iconLayoutParams.weight = (float) 0.13;
                            iconLayout.setLayoutParams(iconLayoutParams);


                            bottomLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                            bottomLayoutParams.weight = (float) 0.83;
                            bottomLayout.setLayoutParams(bottomLayoutParams);
                            bottomLayout.setVisibility(View.VISIBLE);
                            break;
                        case Configuration.ORIENTATION_PORTRAIT:
                            // Portrait to landscape hides the bottom area and uses weight sum 1.7,
                            // with the camera at 1.5 and the icons at 0.2, leaving 0 for the
                            // hidden bottom.
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            bottomLayout.setVisibility(View.GONE);
                            potLayout.setWeightSum((float) 1.7);
                            cameraLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                            cameraLayoutParams.weight = (float) 1.5;
                            cameraLayout.setLayoutParams(cameraLayoutParams);

                            iconLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                            iconLayoutParams.weight = (float) 0.2;
                            iconLayout.setLayoutParams(iconLayoutParams);
                            break;
                    }
                } else {
					finish();
				}
				break;
			case R.id.volumeLayout:
				// Toggles the system-wide music stream mute and swaps the icon; onDestroy unmutes
				// if the mute is still on.
				AudioManager manager=(AudioManager) getSystemService(this.AUDIO_SERVICE);
				if(!isMuted)
				{
					manager.setStreamMute(AudioManager.STREAM_MUSIC, true);
					volumeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mute_01));
					isMuted=true;
				}else
				{
					manager.setStreamMute(AudioManager.STREAM_MUSIC, false);
					volumeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mute_02));
					isMuted=false;
				}
				break;
			case R.id.lin_notificaition:

                // With no selected camera or UID there is nothing to show, so the screen closes.
                if(CameraList.getInstance().getSelectCamera()==null||CameraList.getInstance().getSelectCamera().getUID()==null) {
                    finish();
                    return;
                }
				isLaunchingSubScreen=true;

				// The selected camera's identity goes through GlobalData for TimeLineNew to read.
				// The screen opens only when UID, core id and API base URL are all present, the
				// last coming from remote config.
				GlobalData.CurrentTimeLineUID = CameraList.getInstance().getSelectCamera().getUID();
				GlobalData.CurrentTimeCoreID = CameraList.getInstance().getSelectCamera().getDevice_core_id();
				GlobalData.CurrentTimeNid = CameraList.getInstance().getSelectCamera().getNotificationID();
				GlobalData.CurrentProduct_id = CameraList.getInstance().getSelectCamera().getProduct_id();
				GlobalData.CurrentType = "1";
				GlobalData.CurrentTimeLineJsonObject = null;

                if(GlobalData.CurrentTimeLineUID!=null
                        &&GlobalData.CurrentTimeCoreID !=null
                        &&!TextUtils.isEmpty(AppConstants.currentAPIBaseURL)) {
                    // Request code 102 has no case in onActivityResult, so this result has no
                    // effect.
                    startActivityForResult(new Intent(this, TimeLineNew.class), 102);
                }
                else
                {
                    toast = Toast.makeText(getApplicationContext(),"Some problems have been occurred! Sorry for the inconvenience.", Toast.LENGTH_SHORT);
                    toast.show();
                }
				break;

			case R.id.settings_all:
				isLaunchingSubScreen=true;
				goToSettingPage();
				break;
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);


		// Code 1 is SmartCameraSettings from goToSettingPage; RESULT_OK from there closes this
		// screen too.
		switch (requestCode) {
			case 1:

				if (resultCode == android.app.Activity.RESULT_OK) {
					finish();

				}
				break;
		}





	}

	/**
	 * Dialog button callback: action 9 asks for the password before removing the device,
	 * action 10 confirms the device was deleted.
	 */
	@Override
	public void onDialogClickListener(int button, int action, String input) {
		// Only button 1 acts. Action 9 sends the typed password for verification, and action 10
		// removes current_uid from CameraList and the local database, flags the deletion, returns
		// RESULT_OK and finishes.
		if (button == 1) {
			if (action == 9) {
				UserData userData = new UserData(this);
				PasswordVerify passwordVerify = new PasswordVerify();
				passwordVerify.setUserId(userData.getUser_id());
				passwordVerify.setPassWord(input);
				new ConfirmPasswordRequest(this, passwordResponseListener).SendPasswordData(passwordVerify);
			} else if (action == 10) {
				try {
					MyLocalDatabase localDatabase = new MyLocalDatabase(this);
					localDatabase.open();
					CameraList.getInstance().deleteCameraFromList(current_uid);
					localDatabase.deleteByUID(current_uid);
					GlobalData.isDeletedDevice = true;
					localDatabase.close();
					setResult(android.app.Activity.RESULT_OK, new Intent());
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public int eventNotify(int what, Object arg1) {
		Runnable runnable;
		// Code 3 refreshes the status, 5 refreshes the status and IP text, and 803 opens the
		// quality dialog. Other codes return 0 at once; only the cases that break reach
		// runOnUiThread, so the views are only changed on the UI thread.
		switch (what) {
			case 3: {
				runnable = new Runnable() {
					@Override
					public void run() {
						try {
							if (camera == null) {
								camera = CameraList.getInstance().getSelectCamera();
							}
							setStatus(camera.getStatus());

						} catch (Exception e) {
							String message = "An InterruptedException was caught: " + e.getMessage();
						}

					}
				};
			}
			break;

			case 5: {
				runnable = new Runnable() {
					@Override
					public void run() {
						try {
							setStatus(camera.getStatus());
							setLanNumber("IP:" + camera.ip);
						} catch (Exception e) {
							String message = "An InterruptedException was caught: " + e.getMessage();
						}

					}
				};
			}
			break;


			case 803: {
				final int value = (int) arg1;
				int quality_value;
				// The camera reports a raw quality and the dialog needs a list index: 1 gives 0, 2
				// or 3 gives 1, 4 or 5 gives 2, 8 gives 3, and anything else gives -1. For
				// example, a report of 3 preselects index 1, and choosing index 1 sends 3 back
				// through setVideoQuality.
				switch (value) {
					case 1:
						quality_value = 0;
						break;
					case 2:
					case 3:
						quality_value = 1;
						break;
					case 4:
					case 5:
						quality_value = 2;
						break;

					case 8:
						quality_value = 3;
						break;

					default:
						quality_value = -1;
						break;
				}

				final int qualityIndex = quality_value;

				runnable = new Runnable() {
					@Override
					public void run() {
						try {
							showVideoQualityDialog(qualityIndex);
						} catch (Exception e) {
							String message = "An InterruptedException was caught: " + e.getMessage();
						}

					}
				};
			}
			break;


			case 883: {
				((Integer) arg1).intValue();
				return 0;
			}

			case 4: {
				return 0;
			}

			default: {
				return 0;
			}
		}
		runOnUiThread(runnable);
		return 0;
	}
	
	/**
	 * Initialise
	 */
	public void initView() {

		shakeLayout = findViewById(R.id.shake_relative);
		potLayout = findViewById(R.id.line_pot);
		bottomLayout = findViewById(R.id.layoutBottom);
		lanText= findViewById(R.id.tx_lan);
		TextView fps=findViewById(R.id.tv_current_speed);
		statusText= findViewById(R.id.tv_new_status);
		TextView tv_mimicryText=findViewById(R.id.tx_time_stopwatch);
		defaultImage = findViewById(R.id.default_image);




		settingsIcon = findViewById(R.id.im_settings);
		fullscreenIcon = findViewById(R.id.im_fullscreen);

		statusIcon = findViewById(R.id.im_status_image);
		backIcon = findViewById(R.id.im_back);
		backIcon.setOnClickListener(this);
		titleText=findViewById(R.id.title_text);
		// Placeholder title until onResume sets the device name.
		titleText.setText("Connecting");
        settingsIcon.setOnClickListener(this);
		fullscreenIcon.setOnClickListener(this);
		volumeLayout = findViewById(R.id.volumeLayout);
		volumeLayout.setOnClickListener(this);
		volumeIcon = findViewById(R.id.volume);
		cameraLayout = findViewById(R.id.cameraLayout);
		iconLayout = findViewById(R.id.iconLayout);
		monitor = findViewById(R.id.monitor);
		monitor.setOnClickListener(this);
		// The selected camera is captured before initVideoInfo and turnOnListen, which both use
		// it.
		camera=CameraList.getInstance().getSelectCamera();
		RippleBackground rippleBackground=findViewById(R.id.content);
		pressLayout=findViewById(R.id.press_relative);
		settingsLayout=findViewById(R.id.settings_all);
		settingsLayout.setOnClickListener(this);
		notificationLayout=findViewById(R.id.lin_notificaition);
		notificationLayout.setOnClickListener(this);
		progressBar=findViewById(R.id.progressBar);
		ImageView micIcon=findViewById(R.id.image_mic);
		playerOnlyLayout = findViewById(R.id.rel_pot_only_player);
		playerOnlyLayout.setOnClickListener(this);
		micBackIcon=findViewById(R.id.mic_back_blue);
        TextView deviceName=findViewById(R.id.tx_device_name);

		// The press area drives hold-to-talk through onTouch.
		pressLayout.setOnTouchListener(this);
        setupList();
        showNavitationSpinner();
		initVideoInfo();
		setAssetIntoAllView();
        turnOnListen();
        // A null c_status extra is shown as Online by setStatus; isMainAppsOpen defaults to true,
        // so the process is only killed when a launcher passes false.
        if(getIntent()!=null) {
            setStatus(getIntent().getStringExtra("c_status"));
            isFromAnswerButton = getIntent().getBooleanExtra("from_answer_button_press", false);
            isMainAppsOpen = getIntent().getBooleanExtra("isMainAppsOpen", true);

        }




        new CallReceiverCotroller(this);
        // Starts the 300 s wait for the first frame; it also triggers the push-server and package
        // check.
        checkIsVideoIsComingOrNot();

		setAnimationInRedBlink();

		// Records current_uid, which dialog action 10 needs later.
		isCameraRemoveOrSettings();


	}

	public void goToMotionDetectionPage() {
        if(CameraList.getInstance().getSelectCamera()==null)
            return;
		// Only admins of this camera may open motion settings; non-admins get an explanation
		// dialog.
		localDatabase.open();
		if(localDatabase.isAdmin(CameraList.getInstance().getSelectCamera().getUID()))
        {

			GlobalData.isOpenSettingsWindows=true;
			Intent intent=new Intent(CameraPlayerScreen.this, CameraSettingsFragmentAcrtivity.class);
			intent.putExtra("settings_name","change_motion");
			startActivity(intent);
        }
		else
        {
            showMessageDialog("You are not authorized to change settings. Please contact with your camera admin");
        }
		localDatabase.close();
	}
	public void goToSettingPage() {

        // With no selection, the local copy is written back as the selection and the user is asked
        // to retry.
        if(CameraList.getInstance().getSelectCamera()==null)
        {
            Toast.makeText(this,"Please try again..",Toast.LENGTH_SHORT).show();
            CameraList.getInstance().setSelectCamera(camera);

        }
        else if(CameraList.getInstance().getSelectCamera().getUID()!=null)
        {
            localDatabase.open();
            // Admins open SmartCameraSettings with request code 1, using the names taken from this
            // screen's launch extras devicename, uid and coreId. For non-admins, settings leads
            // only to the remove-device dialog.
            if(localDatabase.isAdmin(CameraList.getInstance().getSelectCamera().getUID()))
            {
                if(camera!=null) {
                    Intent intent = CameraPlayerScreen.this.getIntent();

                    String deviceName = "";
                    String UID = "";
                    String coreId = "";
                    if (intent != null) {
                        deviceName = getIntent().getStringExtra("devicename");
                        UID = getIntent().getStringExtra("uid");
                        coreId = getIntent().getStringExtra("coreId");

                    }

                    intent = new Intent(this, SmartCameraSettings.class);

                    GlobalData.isOpenSettingsWindows=true;
                    intent.putExtra("menuSize", "0");
                    intent.putExtra("deviceName", deviceName);
                    intent.putExtra("uid", UID);
                    intent.putExtra("coreID", coreId);
                    startActivityForResult(intent, 1);

                }else
                {
                    showMessageDialog("Something went wrong, please try again");
                    CppApplication.onLogFebric("Advance Null Checker","Settings camera null");
                }

            }else
            {
                showDeviceDeleteDialog();
            }
            localDatabase.close();
        }
        else
        {
            Toast.makeText(this,"Please try again..",Toast.LENGTH_SHORT).show();
        }

	}

	/**
	 * Show Single Input Dialog
	 * Delete The Device
	 */
	public void showDeviceDeleteDialog() {
		CommonDialog commonDialog=new CommonDialog(this);
		// Action 9 routes OK to the password check in onDialogClickListener, with the dialog input
		// used as the password.
		commonDialog.setDialogClickListener(this,9);
		commonDialog.ShowMyOwnDialogCommon("Warning","Do you want to remove this device?",
				StringFromXML.getStringFromXMLResource(this,R.string.button_text_ok),
				R.drawable.alert_new,"2","1");

	}

	public void ShowMyCustomeMessageToAlertDialogNew(String title, String message, int action, String type) {
		CommonDialog commonDialog = new CommonDialog(this);
		commonDialog.setDialogClickListener(this, action);
		String buttonText;
		int icon;
		// Only the types "success" and "error" show a dialog; any other type returns without
		// showing anything. The action is passed back through onDialogClickListener.
		if (type.equals("success")) {
			buttonText = StringFromXML.getStringFromXMLResource(this, R.string.button_text_ok);
			icon = R.drawable.congratulation_alert;
		} else if (type.equals("error")) {
			commonDialog.setDialogClickListener(this, action);
			buttonText = StringFromXML.getStringFromXMLResource(this, R.string.button_text_ok);
			icon = R.drawable.alert_new;
		} else {
			return;
		}
		commonDialog.ShowMyOwnDialogCommon(title, message, buttonText, icon, "1", "0");
	}

	public void showMessageDialog(String message) {
		try {


			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The message is parsed as HTML, the dialog can't be cancelled, and Close only
			// dismisses it.
			builder.setMessage(Html.fromHtml(message));
			builder.setCancelable(false);
			builder.setPositiveButton("Close",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {


						}
					}).show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	public void setLanNumber(String lan) {
		lanText.setText(lan);
	}
	
	private void setupList() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);


	}

	public void setAnimationInRedBlink() {
	}

    public void checkIsVideoIsComingOrNot() {
        // The watchdog runs for 300 s and ticks every second, with the first tick at start. On the
        // first tick where the monitor reports isStartShow, it hides the loader, stops itself,
        // turns listening on and runs the package check once.
        cdTimeForVideoComing = new CountDownTimer(300000, 1000) {
            public void onTick(long millisUntilFinished) {

                // From 10 s after the start (millisUntilFinished below 290000), this branch runs
                // once, guarded by isSnackShowed.
                if (millisUntilFinished < 300000 - 10000) {

                    if (isSnackShowed) {
                        isSnackShowed = false;

						if (monitor == null)
							monitor = (Monitor) findViewById(R.id.monitor);

						if (monitor != null) {
							boolean isStartShow = monitor.isStartShow;
						}

                    }


                }

                if (monitor != null) {
                    if (monitor.isStartShow) {


                        progressBar.setVisibility(View.GONE);
                        defaultImage.setVisibility(View.GONE);
                        cdTimeForVideoComing.cancel();
                        turnOnListen();
                        checkPackageFor(CameraPlayerScreen.this);

                    }
                }else
                {


                    progressBar.setVisibility(View.GONE);
                    defaultImage.setVisibility(View.GONE);
                    cdTimeForVideoComing.cancel();


                }

            }

            // After 300 s with no frame, the screen closes.
            public void onFinish() {


                progressBar.setVisibility(View.GONE);
                defaultImage.setVisibility(View.GONE);
                finish();
            }
        }.start();
    }

    public static void showSnackBarFor(CameraPlayerScreen cameraPlayerScreen) {
        cameraPlayerScreen.showSnackBar();
    }

    private void showSnackBar() {
        // The snackbar stays until the user taps Ok, which dismisses it; it allows up to 5 lines
        // so the bandwidth text is not cut at the default limit.
        Snackbar snackbar = Snackbar.make(mainLayout, R.string.bandwidth_check, Snackbar.LENGTH_INDEFINITE)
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

    public static void checkPackageFor(CameraPlayerScreen cameraPlayerScreen) {
        cameraPlayerScreen.checkDevicePackegePermission();
    }

    private void checkDevicePackegePermission() {
		if(camera==null)
			camera=CameraList.getInstance().getSelectCamera();
	    // Calls started from the answer button skip this setup. Otherwise the push server is set,
	    // and the expiry flag chooses between enabling call and continuous upload or disabling
	    // both and showing a top snackbar.
	    if(!isFromAnswerButton) {
		    setpushServer(AppConstants.SEND_URL_TO_DEVICE);
		    if (camera.getIsDeviceExpired() == 0) {
			    expiredState = 0;
			    setSeemoDefaultFTP(expiredState, 1);
			    setCallFeatureEnable(true);
			    setAllTimeVideoEnable(true);
		    } else {

			    expiredState = 1;
			    setSeemoDefaultFTP(expiredState, 0);
			    setCallFeatureEnable(false);
			    setAllTimeVideoEnable(false);
			    try {
				    TSnackbar.make(shakeLayout, "Package of this camera has been expired", TSnackbar.LENGTH_LONG).show();
			    } catch (Exception e) {
				    e.printStackTrace();
			    }

		    }
        }

    }




    public void isCameraRemoveOrSettings()
    {
	    if(camera==null)
		    camera=CameraList.getInstance().getSelectCamera();


	    if(camera!=null) {
		    MyLocalDatabase localDatabase = new MyLocalDatabase(this);
		    localDatabase.open();
		    // Only the UID is kept from this lookup; current_uid is later used by dialog action
		    // 10.
		    boolean isAdmin = localDatabase.isAdmin(CameraList.getInstance().getSelectCamera().getUID());
		    current_uid = CameraList.getInstance().getSelectCamera().getUID();

		    localDatabase.close();
	    }


    }

    /**
     * Writes straight to CameraList.selectCamera, not to the local camera field.
     */
    public void setAllTimeVideoEnable(boolean isAllTimeVideoEnable) {

        CameraList.getInstance().selectCamera.setContinuousVideoUpload(isAllTimeVideoEnable);

    }

    public void setCallFeatureEnable(boolean isCallFeatureEnable) {

        CameraList.getInstance().selectCamera.setCallFTP(isCallFeatureEnable);
        if (isCallFeatureEnable) {

            CppApplication.onLogFebric("Settings","CallFeatureEnable");
        }

    }




	public void setSeemoDefaultFTP(int state1, int state2) {
        CppApplication.onLogFebric("CameraPlayer","FTP_SETUP");

	}


	public void setStatus(String status) {
        // A null status counts as Online. Text not matched by any case is still shown, but the
        // icon stays as it was; for example, "Timeout" shows the wrong-password or timeout icon.
        if (status == null)
            status = "Online";
        statusText.setText(status);

		switch (status) {
			case "Online":
				statusIcon.setImageResource(R.drawable.status_online);
				break;



			case "Offline":
            case "Unknown Device":
            case "Connect Failed":
                statusIcon.setImageResource(R.drawable.status_online_offline);
				break;

			case "Connecting":
				statusIcon.setImageResource(R.drawable.status_connecting);
				break;
            case "Wrong Password":
            case "Timeout":
                statusIcon.setImageResource(R.drawable.status_wrong_pass_timeout);
                break;

        }

	}


	public void setResource(ImageView imageView) {
			imageView.setImageResource(R.drawable.device_remove);
	}

    public void setAssetIntoAllView() {
	}

    public void initVideoInfo() {

		if(camera==null)
			camera=CameraList.getInstance().getSelectCamera();

		if(monitor==null)
			monitor=(Monitor)findViewById(R.id.monitor);
		// The camera is attached to the monitor first and then its show starts on the same AV
		// channel. Any exception, such as a missing camera, is logged and leaves the stream
		// stopped.
		if(monitor!=null) {
            try {


			monitor.attachCamera(camera,camera.avChannel);
			camera.startShow(camera.avChannel,true);

            }catch (Exception e)
            {
                e.printStackTrace();

            }
		}
    }

    public void destractorVariable() {
		if(monitor!=null) {

			monitor.deattachCamera();
		}
		monitor=null;
		Runtime.getRuntime().gc();


	}

	/**
	 * Request the device deletion and unbind its push notifications
	 */
	public void deleteDeviceFromLocalStore(String deviceCoreID,String deviceUID,String devicePassword,String userId) {
		// Only a server request is sent here. The local list and database entries are removed
		// later, when the user confirms dialog action 10.
		DeviceDeleteModel deviceDeleteModel=new DeviceDeleteModel();
		deviceDeleteModel.setDevice_password(devicePassword);
		deviceDeleteModel.setDevice_core_id(deviceCoreID);
		deviceDeleteModel.setDevice_UID(deviceUID);
		deviceDeleteModel.setUserId(userId);
		// The reply goes to deleteResponseListener, which unbinds push notifications on success.
		pendingDeleteUid = deviceUID;
		new DeviceDelete(this,deleteResponseListener).SendDeviceDeleteData(deviceDeleteModel);

	}

	public void setpushServer(String server) {
        CppApplication.onLogFebric("CameraPlayer","PUSH_SETUP");
        CameraList.getInstance().selectCamera.setPushServer(server);
	}

	public void setHeartBeat(int state1, int state2, String server) {
        CppApplication.onLogFebric("CameraPlayer","HEARTBEAT");
        CameraList.getInstance().selectCamera.setHeartBeat(state1, state2, server);

	}

	/**
	 * Turn On Listeing Mode
	 */
	public void turnOnListen() {
		// The flag is set even when no camera is found; the user is then told to reopen the
		// screen.
		isListening = true;
		if(camera==null)
			camera=CameraList.getInstance().getSelectCamera();
		if(camera!=null)
			camera.listen(true);
		else
			Toast.makeText(getApplicationContext(), "Please go back and come again", Toast.LENGTH_SHORT).show();

	}

	/**
	 * Turn Off Listeing Mode
	 */
	public void turnOffListen()
	{
		isListening = false;
		if(camera==null)
			camera=CameraList.getInstance().getSelectCamera();

		if(camera!=null)
			camera.listen(false);
		else
			Toast.makeText(getApplicationContext(), "Please go back and come again", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Register Notification For Camera
	 */
	public void registerNotifier() {

		// Registered on every resume. The fullscreen and history returns in onPause skip
		// unregistering, so a later resume registers again while the registration is still in
		// place.
		NotifierFactory.getInstance().getNotifier(2)
				.registerListener(this, 1000);
		NotifierFactory.getInstance().getNotifier(3)
				.registerListener(this, 1000);

	}

	/**
	 * Unregister Notification
	 */
	public void unregisterNotifier() {

		NotifierFactory.getInstance().getNotifier(2)
				.unRegisterListener(this);
		NotifierFactory.getInstance().getNotifier(3)
				.unRegisterListener(this);

	}

	private int _getScreenOrientation() {
		return this.getResources().getConfiguration().orientation;
	}

	public void showVideoQualityDialog(int position) {
		DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// A which of -1, DialogInterface.BUTTON_POSITIVE, sends nothing. An item index
				// goes to setVideoQuality, where values outside 0 to 3 fall to the default case
				// and send nothing.
				if (which != -1) {
					setVideoQuality((byte) which);
				}
			}
		};
		final Context context;
		context=this;

		new DialogCreator().showDialog(context,
				context.getString(R.string.camear_operate_imgquality),
				context.getString(R.string.cancel),
				context.getResources().getStringArray(R.array.video_quality),
				position, clickListener);
	}
	public void setVideoQuality(byte value) {
		// Maps a list index to the camera value: 0 gives 1, 1 gives 3, 2 gives 5, and 3 gives 8.
		// Each of these values maps back to the same index in eventNotify.
		switch (value) {
		case 0:
			camera.setVideoQuality((byte) 1);
			break;
		case 1:
			camera.setVideoQuality((byte) 3);
			break;
		case 2:
			camera.setVideoQuality((byte) 5);
			break;
		case 3:
			camera.setVideoQuality((byte) 8);
			break;
		default:
			break;
		}//end switch
	}

	public void showHoldState(boolean value) {
		if(micBackIcon==null)
			micBackIcon = (ImageView) findViewById(R.id.mic_back_blue);
		// The animation drawable is set again on every call, so the frame animation always comes
		// from the resource. INVISIBLE keeps the icon's space in the layout.
		micBackIcon.setImageResource(R.drawable.hold_press_animation);
		AnimationDrawable frameAnimation = (AnimationDrawable) micBackIcon.getDrawable();
		if (value) {
			micBackIcon.setVisibility(View.VISIBLE);
			frameAnimation.start();
		} else {
			micBackIcon.setVisibility(View.INVISIBLE);
			frameAnimation.stop();
		}
	}

	/**
	 * Set up the toolbar
	 *
	 */
	public void showNavitationSpinner() {

			 /*Creating the Toolbar object*/
		Toolbar toolBar=findViewById(R.id.anim_toolbar);

		/*Setting toolbar as the ActionBar*/
		setSupportActionBar(toolBar);



	}

	public class ConnectionChangedListener
			implements ConnectionClassManager.ConnectionClassStateChangeListener {

		/**
		 * Called by ConnectionClassManager when the bandwidth class changes. Storing it in
		 * mConnectionClass ends the probe retries once a class other than UNKNOWN is known.
		 */
		@Override
		public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
			mConnectionClass = bandwidthState;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!AppHelpers.isBandwidthQuality(mConnectionClassManager, "POOR")) {
						if (mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("UNKNOWN")) {

						}

					}
				}
			});
		}
	}

	public void checkNetworkQuality() {
		// Retries come back through here too, so failures raise countTries faster; one scheduled
		// run with three failed retries adds 4.
		countTries++;
		Request request = new Request.Builder()
				.url(AppConstants.probeUrl)
				.build();
		// Sampling runs only while the probe downloads, so ConnectionClassManager measures this
		// transfer.
		mDeviceBandwidthSampler.startSampling();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				mDeviceBandwidthSampler.stopSampling();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Retries on the UI thread while no bandwidth class is known, up to 10
						// times.
						if (mConnectionClass == ConnectionQuality.UNKNOWN){
							if(mTries<10){
								mTries++;
								checkNetworkQuality();
							}
						}
					}
				});

				boolean sampling=mDeviceBandwidthSampler.isSampling();
				/* Retry for up to 10 times until we find a ConnectionClass. */
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (!response.isSuccessful()) {
					response.close();
					mDeviceBandwidthSampler.stopSampling();
					throw new IOException("Unexpected code " + response);
				} else{
					// The body is read in full so the whole download counts toward the sample
					// before sampling stops.
					response.body().string();
					mDeviceBandwidthSampler.stopSampling();

				}

			}
		});
	}

	/**
	 * Apply the fetched remote configuration to the app constants
	 */
	public void getMessage() {
	    // All eleven keys are read first and then written through AppConstants setters; an
	    // exception in any setter skips the setters after it and is ignored.
	    try {
            String flagMessageServer = remoteConfig.getString("ftp_server");
            String heatBeatUrl = remoteConfig.getString("heatBeatURLM");
            String CurrentBaseUrl = remoteConfig.getString("SERVER_URL");
            String deviceUrl = remoteConfig.getString("SEND_URL_TO_DEVICE");
            String userId = remoteConfig.getString("ftp_username");
            String userfFTPPassword = remoteConfig.getString("ftp_password");
            String apiUrl = remoteConfig.getString("baseURLStringTest");
            String locationUrl = remoteConfig.getString("ftp_upload_directory");
            String portFromServer = remoteConfig.getString("port_no");
            String encriptionKey = remoteConfig.getString("encryptionKey");
            String copyright_text = remoteConfig.getString("copyright_text");

            new AppConstants().setcurrentBaseURL(flagMessageServer);
            new AppConstants().setHeatBeatUrl(heatBeatUrl);
            new AppConstants().setSERVER_URL(CurrentBaseUrl);
            new AppConstants().setSEND_URL_TO_DEVICE(deviceUrl);
            new AppConstants().setcurrentFTPUserID(userId);
            new AppConstants().setcurrentFTPUserPassword(userfFTPPassword);
            new AppConstants().setcurrentAPIBaseURL(apiUrl);
            new AppConstants().setcurrentFTPUserFolderName(locationUrl);
            new AppConstants().setPort(portFromServer);
            new AppConstants().setApiKey(encriptionKey);
            new AppConstants().setCopyright(copyright_text);
        }catch (Exception e){

        }

	}

	/**
	 * Encodes the string with the SHA1 digest of the app key
	 */
	public static String encode(String s) {


		try {
			/*SHA1*/
			String key = AppConstants.key;
			byte[] keyBytes = key.getBytes();
			MessageDigest md = MessageDigest.getInstance("SHA1");
			byte[] digestBytes = md.digest(keyBytes);
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < digestBytes.length; i++) {
				hexString.append(Integer.toString(
						(digestBytes[i] & 0xff) + 0x100, 16).substring(1));
			}
			keyDigest = hexString.toString();

		} catch (Exception e) {
		}

		int a = 0;
		String result = "";
		int l = keyDigest.length();
		for (int i = 0; i < s.length(); i++) {

			char ch = s.charAt(i); // extracts each character

			// The digest is used cyclically, so input longer than the digest wraps back to its
			// first character.
			if (a == l)
				a = 0;

			char t = keyDigest.charAt(a);
			a++;

			int t1 = (int) t;
			int t2 = (int) ch;

			// For example, 'A' (65) paired with digest character '0' (48) sums to 113. That is hex
			// "71", which is "35" in base 36 (3 × 36 + 5), and reversed gives "53".
			String u = Integer.toHexString(t1 + t2);

			String t3 = baseConversion(u, 16, 36);
			StringBuilder name = new StringBuilder(t3);

			t3 = name.reverse().toString();
			// The running result and the reversed piece are passed to AppHelpers.concatStrings,
			// and its return value becomes the new result.
			t3 = AppHelpers.concatStrings(result, t3);
			result = t3;
		}
		return result;
	}

	public static String baseConversion(String input, int from, int to) {
		// Parses in base from and prints in base to; for example, ("71", 16, 36) gives "35". Input
		// that is not a valid number in base from throws NumberFormatException.
		int value = Integer.parseInt(input, from);
		return Integer.toString(value, to);
	}
	
}
