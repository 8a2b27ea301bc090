/*
 * Shows a full-screen ringing screen for a camera push and ends it when the user answers, rejects
 * or goes back, or after 20 seconds. onCreate reads the intent, rebuilds the global CameraList
 * from the local database for push launches, and creates the controller. It then calls initview,
 * which wakes the screen, disables the keyguard, starts the ringtone and vibration worker threads
 * and starts the countdown. Those threads loop on the volatile isping/isvibrator flags until
 * cancel() clears them and releases the player and wake lock. onDestroy either leaves the process
 * running for the answer flow or kills it when the home page is not active.
 */
package psd.braccl.eyedoora;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.os.Process;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belnevel.camera.model.CPPCamera;
import com.belnevel.camera.model.CameraList;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import psd.braccl.eyedoora.Controller.IncomingCallController;
import psd.braccl.eyedoora.Database.CameraLocalDatabaseKey;
import psd.braccl.eyedoora.Database.DataModel.AddCameraModel;
import psd.braccl.eyedoora.Database.MyLocalDatabase;
import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.UiVideoCamera.CameraPlayerScreen;
import psd.braccl.eyedoora.Utility.DateUtility;

public class IncomingCallActivity extends AppCompatActivity implements CameraLocalDatabaseKey {


    /**
     * Acquired in initview and released in cancel; cancel dereferences it with no null check, so
     * initview must have run before any path reaches cancel.
     */
    public PowerManager.WakeLock wake_lock;
    public static final String TAG = "myapp:Telegram";

    public Vibrator vibrator;
    public MediaPlayer media_ringtone;

    /**
     * The ringtone and vibration worker threads read these flags, so they are volatile; cancel
     * sets both false, and the loops then end within one sleep period (500 ms or 600 ms). Nothing
     * sets them back to true.
     */
    public volatile boolean isvibrator = true, isping = true;

    public ImageView acceptButton, rejectButton;
    public TextView deviceNameText, callTimeText;
    /**
     * Set by the accept path, and by the countdown end when the home page is active; onDestroy
     * returns early when it is true, so the process survives for the next screen.
     */
    public boolean isAnswerPressed = false;

    public CountDownTimer cdTimer;

    public IncomingCallController controller;
    /**
     * uid keeps "" only when the intent has no "type" extra; otherwise it takes the "uid" extra,
     * which can be null.
     */
    public String uid = "", uid_comes_by_push;

    public RoundedImageView thumbnail;
    public ProgressBar wait;
    public TextView progressTV;

    public MyLocalDatabase database;

    private KeyguardManager.KeyguardLock keyguardLock;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sim_incoming_call_activity_new);

        // Only the "push" type rebuilds the camera list; any other type value still reads uid but
        // skips the rebuild.
        if (getIntent() != null) {
            if (getIntent().getStringExtra("type") != null) {
                String extra_type = getIntent().getStringExtra("type");
                uid = getIntent().getStringExtra("uid");

                switch (extra_type) {
                    case "push":
                        uid_comes_by_push = uid;
                        initiateCameraInstance(uid_comes_by_push);
                        break;
                }
            }


            // The controller must exist before initview, because initview registers it as the
            // click listener for both buttons.
            controller = new IncomingCallController(this);
            controller.registerNotifier();
            initview();
            // Runs after initview because it writes the device name into deviceNameText, which
            // initview looks up.
            if (uid != null) {
                getDatabaseInformationUsingUid(uid);
            }
        } else {
            // Without an intent the whole process is terminated, not just this activity.
            finish();
            Process.killProcess(Process.myPid());
        }
    }

    @Override
    public void onBackPressed() {
        // The timer is stopped first so its onFinish cannot run again after the screen closes;
        // then the same steps as the countdown end follow: answerCall on the selected camera, stop
        // the alerts, finish. cancel tolerates repeat calls because the player is nulled after
        // release and the wake lock is released only while held.
        cancelTimer();

        if (CameraList.getInstance().selectCamera != null) {
            CameraList.getInstance().selectCamera.answerCall();
        }

        cancel();
        finish();
        cancel();


    }

    /**
     * Nulling the field makes later calls do nothing.
     */
    public void cancelTimer() {
        if (cdTimer != null) {
            cdTimer.cancel();
        }
        cdTimer = null;
    }

    /**
     * Called every 600 ms from the vibration thread, giving a 500 ms buzz followed by roughly a
     * 100 ms gap; vibrator is assigned in initview before that thread starts.
     */
    public void isCanvibrator() {
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(500);
        }
    }

    /**
     * Views are looked up before setview and the countdown start, because onTick writes to
     * callTimeText. media_ringtone is created before setview, which sets its data source.
     */
    public void initview() {


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        this.acceptButton = this.findViewById(R.id.bt_accept_call);
        this.rejectButton = this.findViewById(R.id.bt_reject_call);

        this.acceptButton.setOnClickListener(controller);
        this.rejectButton.setOnClickListener(controller);

        this.deviceNameText = this.findViewById(R.id.tx_device_name);
        this.callTimeText = this.findViewById(R.id.tx_call_time);


        // Lets this window appear above the lock screen.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired.
        // The lock is held until cancel.
        wake_lock = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), TAG);
        wake_lock.acquire();

        KeyguardManager keyguardManager = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
        keyguardLock = keyguardManager.newKeyguardLock("unLock");
        // The keyguard stays disabled until onDestroy re-enables it.
        keyguardLock.disableKeyguard();

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        thumbnail = this.findViewById(R.id.im_show_thumbnail);
        wait = this.findViewById(R.id.wait);
        progressTV = this.findViewById(R.id.progress);
        media_ringtone = new MediaPlayer();


        setview();

        turnOffLightAfterACertainTime(20);

    }


    // Closes the incoming call screen when the countdown runs out
    public void turnOffLightAfterACertainTime(int durationInSeconds) {

        int DURATIONINTERVAL = 1000;
        // 20 seconds gives 20000 ms counted in 1000 ms steps, so onTick runs about once a second
        // with the remaining milliseconds (close to 20000 first) and updates the label.
        final int duration = durationInSeconds * DURATIONINTERVAL;

        cdTimer = new CountDownTimer(duration, DURATIONINTERVAL) {
            @Override
            public void onTick(long l) {
                setCallTime(l);
            }

            @Override
            public void onFinish() {

                // At timeout the screen calls answerCall on the selected camera, stops the alerts
                // and finishes. If the home page is active, isAnswerPressed is set so that
                // onDestroy keeps the process. Otherwise the selected camera is uninitiated and
                // the process is killed here.
                if (CameraList.getInstance().selectCamera != null) {
                    CameraList.getInstance().selectCamera.answerCall();
                }

                // The outer class is named explicitly because a bare cancel() inside this
                // anonymous class resolves to CountDownTimer.cancel.
                IncomingCallActivity.this.cancel();
                finish();

                if (GlobalData.isHomePageActive) {
                    isAnswerPressed = true;
                } else {
                    if (CameraList.getInstance().selectCamera != null) {
                        CameraList.getInstance().getSelectCamera().uninitiation(CameraList.getInstance().getSelectCamera());
                    }
                    Process.killProcess(Process.myPid());
                }

                // This bare call stops the timer itself, not the activity's alerts.
                cancel();
            }
        }.start();
    }

    //accept button press
    public void goToAnsweingVideoViewLandingPage() {

        // Set before starting the player screen so that this activity's onDestroy returns without
        // killing the process. The home-page state is forwarded as isMainAppsOpen.
        isAnswerPressed = true;




        Intent intent = new Intent(IncomingCallActivity.this, CameraPlayerScreen.class);
        intent.putExtra("isMainAppsOpen", GlobalData.isHomePageActive);
        intent.putExtra("from_answer_button_press", true);
        intent.putExtra("c_status", "Online");
        intent.putExtra("devicename", "");
        startActivity(intent);
    }

    public void setCallTime(long milliMoment) {
        callTimeText.setText("Call end in: " + DateUtility.getDurationBreakdown(milliMoment));
    }

    public void setProgressText(String text) {
        progressTV.setText(text);
    }

    public void setDeviceSerial(String serialDevice) {
    }

    public void setDeviceName(String deviceName) {
        deviceNameText.setText(deviceName);
    }


    // Prepares the looping ringtone and starts the ringtone and vibration threads
    public void setview() {

        // Loads a raw resource of this package by numeric id and prepares it for looping. Any
        // failure is swallowed, which leaves the player unprepared; the later start then throws
        // IllegalStateException, which is caught on the UI thread.
        try {

            Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/2131623936");
            this.media_ringtone.setDataSource(this, soundUri);
            this.media_ringtone.setLooping(true);
            this.media_ringtone.prepare();

        } catch (Exception e) {

        }

        // This thread posts one start call to the UI thread, because the player is used from
        // there, and then polls isping every 500 ms until cancel clears it.
        Thread media = new Thread(new Runnable() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The flag is checked again on the UI thread, so if cancel runs before
                            // this runnable executes, nothing starts.
                            if (!isping) {
                                return;
                            }
                            // When the player is null, a new one is made and setview runs again,
                            // which prepares it and starts another pair of worker threads.
                            if (media_ringtone == null) {
                                media_ringtone = new MediaPlayer();
                                setview();
                            }
                            media_ringtone.start();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                });

                try {
                    while (isping) {

                        Thread.sleep(500);

                        runOnUiThread(new Runnable() {
                            public void run() {

                            }

                        });

                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });


        media.start();

        // The vibration loop sleeps first, then vibrates, and repeats until isvibrator is false.
        Thread vib = new Thread(new Runnable() {
            public void run() {

                while (isvibrator) {
                    try {
                        Thread.sleep(600);
                        isCanvibrator();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        vib.start();

    }


    /**
     * The flags are cleared first so the worker loops wind down. The player is stopped only while
     * playing, then released and nulled so that later calls skip this block. The wake lock is
     * released only while held, so a second call does not release it twice.
     */
    public void cancel() {

        isping = false;
        isvibrator = false;

        if (vibrator != null) {
            vibrator.cancel();
        }

        if (media_ringtone != null) {
            if (media_ringtone.isPlaying()) {
                media_ringtone.stop();
            }
            media_ringtone.release();
            media_ringtone = null;
        }

        if (wake_lock.isHeld())
            wake_lock.release();
    }


    /**
     * Re-enables the keyguard that initview disabled and unregisters the notifier that onCreate
     * registered. If answer was pressed, it returns and leaves the process for the player screen.
     * If the home page is not active, it kills the process; otherwise it only requests a garbage
     * collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();


        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }




        cancel();
        controller.unregisterNotifier();

        finish();
        if (isAnswerPressed) {
            return;
        }else if (!GlobalData.isHomePageActive){
            Process.killProcess(Process.myPid());
        }
        Runtime.getRuntime().gc();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        // Back goes through onBackPressed and closes the screen. Volume down only silences the
        // alerts; the screen stays open and the countdown keeps running.
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                cancel();
                return true;


        }

        return super.onKeyDown(keycode, e);
    }

    /**
     * Hides the progress views, then shows the bitmap with 20 px corners. A null bitmap leaves the
     * thumbnail unchanged. If any step throws, Glide loads the same bitmap and falls back to the
     * default drawable on error.
     */
    @TargetApi(16)
    public void setSnapshot(final Bitmap bmp) {

        try {

            GlobalData.isSetSnap = false;
            wait.setVisibility(View.GONE);
            progressTV.setVisibility(View.GONE);

            if (bmp != null) {
                if (Build.VERSION.SDK_INT >= 16) {
                    Drawable d = new BitmapDrawable(getResources(), bmp);
                    thumbnail.setCornerRadius(20);
                    thumbnail.setImageBitmap(bmp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Glide.with(this).load(bmp).crossFade().error(R.drawable.seemo_defult).centerCrop().into(thumbnail);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // GlobalData.active is true while this screen is started or resumed; onPause sets it back
        // to false.
        GlobalData.active = true;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the foreground stops ringing and releases the wake lock. Because the flags stay
        // false, the alerts do not resume when the screen returns. answerCall is also sent to the
        // selected camera here.
        try {

            cancel();
            GlobalData.active = false;


            if (CameraList.getInstance().selectCamera != null) {

                CameraList.getInstance().selectCamera.answerCall();
            }

            cancel();
            GlobalData.active = false;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GlobalData.active = true;
        // Each resume replaces the database helper with a new instance.
        database = new MyLocalDatabase(this);
    }

    /**
     * Clears the global camera list and rebuilds it from every stored connected-camera row. Each
     * row becomes a CPPCamera that is connected with initConnect before its fields are set. Its
     * last snapshot and snapshot time come from the camera_data JSON parsed by Gson. Any exception
     * is logged, and the list may be left partly built. The finally block always closes the cursor
     * and the database.
     */
    public void initiateCameraInstance(String uid) {
        Cursor cursor = null;
        try {
            CameraList.getInstance()._cameraList.clear();
            // Called from onCreate before onResume, so the helper is normally created here.
            if (database == null) {
                database = new MyLocalDatabase(this);
            }
            database.open();
            cursor = database.getAllConnectedCamera();
            // For an empty result the list stays cleared and no camera is selected.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    String deviceName = cursor.getString(cursor.getColumnIndex("device_name"));
                    String devicePass = cursor.getString(cursor.getColumnIndex("device_pass"));
                    String uidCamera = cursor.getString(cursor.getColumnIndex("uid_camera"));
                    String cameraData = cursor.getString(cursor.getColumnIndex("camera_data"));
                    String coreId = cursor.getString(cursor.getColumnIndex("device_core_id"));
                    String productId = cursor.getString(cursor.getColumnIndex("key_product_id"));

                    Gson gson = new Gson();
                    AddCameraModel cam_data = gson.fromJson(cameraData, AddCameraModel.class);

                    CPPCamera camera = new CPPCamera(uidCamera, deviceName, devicePass);
                    camera.initConnect();
                    camera.setDevice_core_id(coreId);
                    camera.setProduct_id(productId);
                    camera.setDevice_name(deviceName);
                    camera.setLast_snapshot(cam_data.getLast_snapshot());
                    camera.setNotificationCount(0);
                    camera.setDevice_password(devicePass);
                    camera.setNotificationID(0);
                    camera.setSetLast_snapshot_date_time(cam_data.getLast_snapshot_time());


                    CameraList.getInstance()._cameraList.add(camera);
                    cursor.moveToNext();
                }

                // Selection runs after all rows are added so the uid can match any row.
                CameraList.getInstance().setSelectCameraById(uid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }

    }

    /**
     * Reads only the first matching row. The name goes to the label and the id to setDeviceSerial.
     * The cursor and database are closed afterwards.
     */
    public void getDatabaseInformationUsingUid(String column_value) {
                    if (database == null) {
                        database = new MyLocalDatabase(this);
                    }
                    database.open();
                    Cursor cursor = database.getAllConnectedCameraByUID(column_value);
                    if(cursor!=null && cursor.getCount() > 0){
                        cursor.moveToFirst();

                        String deviceNameStr = cursor.getString(cursor.getColumnIndex("device_name"));
                        String deviceSerialStr = cursor.getString(cursor.getColumnIndex("id"));

                        if (deviceNameStr != null) {
                            setDeviceName(deviceNameStr);
                        }

                        if (deviceSerialStr != null) {
                            setDeviceSerial(deviceSerialStr);
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    database.close();
    }

}
