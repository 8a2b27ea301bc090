/*
 * Holds a second incoming-call screen with the same ringing, wake lock, keyguard and 20-second
 * countdown logic, driven by IncomingCallControllerTest. Here onCreate only inflates the layout,
 * and nothing in the class calls initview, initiateCameraInstance or
 * getDatabaseInformationUsingUid. Alerts and the timer therefore start only when a caller assigns
 * controller and invokes initview. Compared with the other screen, it forwards the shown device
 * name to the player, shows a toast for a null snapshot, creates cameras without initConnect or a
 * password, and its onDestroy only tears down alerts and the keyguard.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belnevel.camera.model.CPPCamera;
import com.belnevel.camera.model.CameraList;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import psd.braccl.eyedoora.Controller.IncomingCallControllerTest;
import psd.braccl.eyedoora.Database.CameraLocalDatabaseKey;
import psd.braccl.eyedoora.Database.DataModel.AddCameraModel;
import psd.braccl.eyedoora.Database.MyLocalDatabase;
import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.UiVideoCamera.CameraPlayerScreen;
import psd.braccl.eyedoora.Utility.DateUtility;

public class IncomingCallActivityTest extends AppCompatActivity implements CameraLocalDatabaseKey {

    public PowerManager.WakeLock wake_lock;
    public static final String TAG = "myapp:Telegram";

    public Vibrator vibrator;
    public MediaPlayer media_ringtone;

    /**
     * Read by the worker threads started in setview; cancel sets both false to end their loops.
     */
    public volatile boolean isvibrator = true, isping = true;

    public ImageView acceptButton, rejectButton;

    public IncomingCallControllerTest controller;

    public RoundedImageView thumbnail;
    public TextView deviceNameText, callTimeText;
    public boolean isAnswerPressed = false;

    public MyLocalDatabase database;

    public CountDownTimer cdTimer;
    public String uid_comes_by_push;

    /**
     * Stays null until initview runs; onDestroy checks it before re-enabling.
     */
    private KeyguardManager.KeyguardLock keyguardLock;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Only the layout is set here. Views, controller and alerts all wait for initview.
        setContentView(R.layout.activity_incoming_call_test);
    }

    public void cancelTimer() {
        if (cdTimer != null) {
            cdTimer.cancel();
        }
        cdTimer = null;
    }

    public void isCanvibrator() {
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(500);
        }
    }

    /**
     * controller must be assigned before this call, because it becomes the click listener for both
     * buttons. Views are found before setview and the countdown, which write to them.
     */
    public void initview() {


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        this.acceptButton = findViewById(R.id.bt_accept_call);
        this.rejectButton = findViewById(R.id.bt_reject_call);

        this.acceptButton.setOnClickListener(controller);
        this.rejectButton.setOnClickListener(controller);

        this.deviceNameText = findViewById(R.id.tx_device_name);
        this.callTimeText = findViewById(R.id.tx_call_time);


        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // Turns the screen on and keeps it on until cancel releases the lock.
        wake_lock = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), TAG);
        wake_lock.acquire();

        KeyguardManager keyguardManager = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
        keyguardLock = keyguardManager.newKeyguardLock("unLock");
        keyguardLock.disableKeyguard();

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        thumbnail = findViewById(R.id.im_show_thumbnail);

        media_ringtone = new MediaPlayer();


        setview();

        turnOffLightAfterACertainTime(20);

    }


    //accept button press
    public void goToAnsweingVideoViewLandingPage() {

        isAnswerPressed = true;

        Intent intent = new Intent(IncomingCallActivityTest.this, CameraPlayerScreen.class);
        intent.putExtra("isMainAppsOpen", GlobalData.isHomePageActive);
        intent.putExtra("from_answer_button_press", true);
        intent.putExtra("c_status", "Online");
        // Forwards whatever the name label shows, which is its layout default unless setDeviceName
        // ran.
        intent.putExtra("devicename", deviceNameText.getText().toString());
        startActivity(intent);
    }

    public void setDeviceName(String deviceName) {
        deviceNameText.setText(deviceName);
    }


    // Prepares the looping ringtone and starts the ringtone and vibration threads
    public void setview() {

        // The URI is built from a fixed authority and a numeric resource id. Any load or prepare
        // error is swallowed, and the later start failure is caught on the UI thread.
        try {

            Uri soundUri = Uri.parse("android.resource://app.example/2131623936");
            this.media_ringtone.setDataSource(this, soundUri);
            this.media_ringtone.setLooping(true);
            this.media_ringtone.prepare();

        } catch (Exception e) {

        }

        // Posts one player start to the UI thread, then polls isping every 500 ms until cancel
        // clears it.
        Thread media = new Thread(new Runnable() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!isping) {
                                return;
                            }
                            // A null player is recreated, and setview then re-prepares it and
                            // starts new worker threads.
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

        // Sleeps 600 ms, then vibrates for 500 ms, until isvibrator turns false.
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
     * Needs wake_lock set by initview. Release-and-null of the player and the isHeld check keep
     * repeat calls from releasing twice.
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


    @Override
    public void onStart() {
        super.onStart();
        GlobalData.active = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        GlobalData.active = true;
        database = new MyLocalDatabase(this);
    }

    @Override
    protected void onDestroy() {
        // A non-null wake_lock shows that initview ran; cancel dereferences it, so teardown is
        // skipped otherwise.
        if (wake_lock != null) {
            cancel();
        }
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
        super.onDestroy();
    }

    /**
     * Rebuilds the global camera list from all stored rows without calling initConnect or setting
     * the password. Then it selects the camera matching uid. The database is closed after the loop
     * and again in finally.
     */
    public void initiateCameraInstance(String uid) {

        Cursor cursor = null;
        try {


            CameraList.getInstance()._cameraList.clear();
            if (database == null) {
                database = new MyLocalDatabase(this);
            }
            database.open();
            cursor = database.getAllConnectedCamera();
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
                    camera.setDevice_core_id(coreId);
                    camera.setProduct_id(productId);
                    camera.setDevice_name(deviceName);
                    camera.setLast_snapshot(cam_data.getLast_snapshot());
                    camera.setNotificationCount(0);
                    camera.setNotificationID(0);
                    camera.setSetLast_snapshot_date_time(cam_data.getLast_snapshot_time());

                    CameraList.getInstance()._cameraList.add(camera);
                    cursor.moveToNext();
                }
                database.close();

                CameraList.getInstance().setSelectCameraById(uid);


            } else {
                String emptyMessage = "SSSSSSSSS else" + cursor.getCount();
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
     * Takes the first matching row and applies only its device name; the id column is read but not
     * passed on.
     */
    public void getDatabaseInformationUsingUid(String column_value) {

        if (database == null) {
            database = new MyLocalDatabase(this);
        }
        database.open();
        Cursor cursor = database.getAllConnectedCameraByUID(column_value);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            String deviceNameStr = cursor.getString(cursor.getColumnIndex("device_name"));
            String deviceSerialStr = cursor.getString(cursor.getColumnIndex("id"));

            if (deviceNameStr != null) {
                setDeviceName(deviceNameStr);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        database.close();
    }

    /**
     * Unlike the other screen, it leaves the progress views alone and shows a toast when the
     * bitmap is null. Any exception falls back to Glide with the default drawable.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setSnapshot(final Bitmap bm) {

        try {

            GlobalData.isSetSnap = false;

            if (bm != null) {

                if (Build.VERSION.SDK_INT >= 16) {
                    Drawable d = new BitmapDrawable(getResources(), bm);
                    thumbnail.setCornerRadius(20);
                    thumbnail.setImageBitmap(bm);
                }

            } else {
                Toast.makeText(IncomingCallActivityTest.this, "Bitmap is null", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Glide.with(this).load(bm).error(R.drawable.seemo_defult).centerCrop().into(thumbnail);
        }
    }

    // Closes the incoming call screen when the countdown runs out
    public void turnOffLightAfterACertainTime(int durationInSeconds) {

        int DURATIONINTERVAL = 1000;
        // 20 seconds becomes 20000 ms with 1000 ms ticks, so the label updates about once a
        // second.
        final int duration = durationInSeconds * DURATIONINTERVAL;

        cdTimer = new CountDownTimer(duration, DURATIONINTERVAL) {
            @Override
            public void onTick(long l) {

                setCallTime(l);
            }

            @Override
            public void onFinish() {

                // At timeout it calls answerCall, stops the alerts and finishes. It kills the
                // process only when the home page is not active, and unlike the other screen it
                // does not uninitiate the camera first.
                if (CameraList.getInstance().selectCamera != null) {
                    CameraList.getInstance().selectCamera.answerCall();
                }

                IncomingCallActivityTest.this.cancel();
                finish();

                if (GlobalData.isHomePageActive) {
                    isAnswerPressed = true;
                } else {
                    Process.killProcess(Process.myPid());
                }

                // Inside the anonymous timer this resolves to CountDownTimer.cancel, not the
                // activity's cancel.
                cancel();
            }
        }.start();
    }


    /**
     * callTimeText comes from initview, so ticks need initview to have run.
     */
    public void setCallTime(long milliMoment) {
        callTimeText.setText("Call end in: " + DateUtility.getDurationBreakdown(milliMoment));
    }


}
