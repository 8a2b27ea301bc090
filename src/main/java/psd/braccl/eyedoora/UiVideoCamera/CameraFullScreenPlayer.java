/*
 * Plays a live camera feed full screen and relays camera events to the UI. initView takes the
 * selected camera from CameraList and attaches it to the Monitor view, or finishes at once if
 * either is missing. onResume registers this activity with two notifiers and onPause unregisters
 * it, so eventNotify receives events only while the screen is in front. eventNotify turns status
 * changes and event 803, which carries the camera's reported quality, into UI work on the main
 * thread. That event opens a choice dialog, and the chosen entry goes back to the camera through
 * setVideoQuality. Leaving the screen passes through onPause, which restores audio, detaches the
 * camera and finishes the activity.
 */
package psd.braccl.eyedoora.UiVideoCamera;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.belnevel.camera.model.CPPCamera;
import com.belnevel.camera.model.CameraList;
import com.belnevel.camera.notification.IEventListener;
import com.belnevel.camera.notification.NotifierFactory;
import com.belnevel.camera.utilities.DialogCreator;
import com.tutk.IOTC.Monitor;

import psd.braccl.eyedoora.R;

public class CameraFullScreenPlayer extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener, IEventListener {
    public Monitor monitor;
    public LinearLayout fullLayout, volumeLayout;
    public RelativeLayout fullScreenLayout;
    public ImageView statusImage, pauseButton, settingsButton, fullscreenButton, volumeIcon;
    public TextView statusText;
    public CPPCamera camera;
    /**
     * forceFullScreen comes from the "force_full" extra and keeps the screen in landscape. muted
     * records whether this screen has muted the music stream, so that onPause knows to undo it.
     */
    public boolean forceFullScreen = false, muted = false;

    private int _getScreenOrientation() {
        return getResources().getConfiguration().orientation;
    }


    @Override
    public int eventNotify(int what, Object arg1) {
        // Each handled code wraps its work in a Runnable for runOnUiThread, because setStatus and
        // the dialog change views. Unhandled codes return before that point, and the method
        // returns 0 in every case.
        Runnable command = null;
        switch (what) {
            // device state changed
            case 3:
                command = new Runnable() {
                    @Override
                    public void run() {
                        setStatus(camera.getStatus());
                    }
                };
                break;
            // current video quality reported by the camera
            case 803:
                // Folds the camera's quality code into a list position for the dialog: 1 gives 0,
                // 2 or 3 give 1, 4 or 5 give 2, 8 gives 3, and anything else gives -1. For
                // example, a reported 5 is passed to the dialog as position 2.
                final int errord = (int) arg1;
                final int quality;
                switch (errord) {
                    case 1:
                        quality = 0;
                        break;
                    case 2:
                    case 3:
                        quality = 1;
                        break;
                    case 4:
                    case 5:
                        quality = 2;
                        break;
                    case 8:
                        quality = 3;
                        break;
                    default:
                        quality = -1;
                        break;
                }

                command = new Runnable() {
                    @Override
                    public void run() {
                        showVideoQualityDialog(quality);
                    }
                };
                break;
            default:
                return 0;
        }
        runOnUiThread(command);
        return 0;
    }
    /**
     * tag is the list position that eventNotify computed. The position the user picks, not the
     * camera code, is what reaches setVideoQuality.
     */
    public void showVideoQualityDialog(int tag) {
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogDef, int which) {
                dialogDef.dismiss();
                // A which of -1 just closes the dialog; any other value is cast to a byte and
                // passed to setVideoQuality.
                if (which == -1) return;
                setVideoQuality((byte) which);
            }

        };
        DialogCreator createDialog = new DialogCreator();
        createDialog.showDialog(this, getString(R.string.camear_operate_imgquality), getString(R.string.cancel),
                getResources().getStringArray(R.array.video_quality), tag,  click);

    }
    /**
     * Must be paired with unregisterNotifier; onResume and onPause keep the two calls balanced.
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
     * Maps dialog positions back to camera codes: 0 sends 1, 1 sends 3, 2 sends 5, 3 sends 8, and
     * any other value sends nothing. So a camera that reports 2 is shown as position 1, and
     * choosing position 1 sends 3.
     */
    public void setVideoQuality(byte quality) {

        switch (quality) {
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
        }
    }

    public void initVideoInfo() {
        // Finishes when the layout has no Monitor or CameraList has no selected camera. Otherwise
        // it streams the camera's avChannel into the Monitor.
        if (monitor == null || camera == null) {
            finish();
        } else {
            monitor.attachCamera(camera, camera.avChannel);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerNotifier();
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getIntent() != null) {
            forceFullScreen = getIntent().getBooleanExtra("force_full", false);
            // Landscape is always requested first. Unless force_full was true, it is then replaced
            // by sensor orientation so the device can rotate, and onConfigurationChanged reacts to
            // that rotation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (!forceFullScreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
        setContentView(R.layout.bt_fullscreen_camera_landing);
        initView();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            Window w = getWindow();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            w.setStatusBarColor(( getResources().getColor(R.color.colorPrimary)));
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        int screenRotation = _getScreenOrientation();
        // When forceFullScreen is set, rotation is ignored. Otherwise, turning to portrait opens
        // CameraPlayerScreen marked Online with from_answer_button_press false; covering this
        // activity triggers onPause, which finishes it.
        if (forceFullScreen)
            return;

        if (screenRotation == Configuration.ORIENTATION_PORTRAIT) {
            Intent intent = new Intent(this, CameraPlayerScreen.class);
            intent.putExtra("from_answer_button_press", false);
            intent.putExtra("c_status", "Online");
            startActivity(intent);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the Monitor may never have been found. The field is cleared afterwards.
        if (monitor != null) {
            monitor.deattachCamera();
        }
        monitor = null;
    }

    public void initView() {
        statusImage = (ImageView) findViewById(R.id.im_status_image);
        statusText = (TextView) findViewById(R.id.tv_new_status);
        TextView textLan = (TextView) findViewById(R.id.tx_lan);
        TextView textIntSpeed = (TextView) findViewById(R.id.tx_int_speed);
        pauseButton = (ImageView) findViewById(R.id.im_pause);
        // The tag starts as "stop"; onClick reads it to decide which way the pause button toggles.
        pauseButton.setTag("stop");
        settingsButton = (ImageView) findViewById(R.id.im_settings);
        fullscreenButton = (ImageView) findViewById(R.id.im_fullscreen);

        pauseButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);

        monitor = (Monitor) findViewById(R.id.monitor);
        LinearLayout Layout_top = (LinearLayout) findViewById(R.id.lin_top);
        RelativeLayout Layout_bot = (RelativeLayout) findViewById(R.id.rel_bot);
        fullScreenLayout = (RelativeLayout) findViewById(R.id.rel_full);
        fullLayout = (LinearLayout) findViewById(R.id.lin_full);
        volumeLayout = findViewById(R.id.volumeLayout);
        volumeLayout.setOnClickListener(this);
        volumeIcon = findViewById(R.id.volume);

        monitor.setOnClickListener(this);
        fullScreenLayout.setOnClickListener(this);
        fullLayout.setOnClickListener(this);
        fullLayout.setOnTouchListener(this);
        fullScreenLayout.setOnTouchListener(this);
        monitor.setOnTouchListener(this);


        // The camera is CameraList's current selection, so a camera must be selected before this
        // screen opens; if none is, initVideoInfo finishes the activity.
        camera = CameraList.getInstance().getSelectCamera();
        initVideoInfo();
        // setStatus shows a missing "status" extra as Online.
        if (getIntent() != null)
            setStatus(getIntent().getStringExtra("status"));

    }

    public void setStatus(String str) {
        String status;
        // A null status becomes "Online". The text always shows the status string, but only the
        // listed states change the icon; any other string keeps the previous image.
        if (str == null) {
            status = "Online";
        } else {
            status = str;
        }
        this.statusText.setText(status);
        switch (status) {
            case "Online":
                this.statusImage.setImageResource(R.drawable.status_online);
                return;
            case "Offline":
            case "Unknown Device":
            case "Connect Failed":
                this.statusImage.setImageResource(R.drawable.status_online_offline);
                return;
            case "Connecting":
                this.statusImage.setImageResource(R.drawable.status_connecting);
                return;
            case "Wrong Password":
            case "Timeout":
                this.statusImage.setImageResource(R.drawable.status_wrong_pass_timeout);
                return;
            default:
                return;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.volumeLayout:

                // Toggles mute on the music stream and swaps the icon. The muted field lets
                // onPause unmute the stream if the user leaves while muted.
                AudioManager mAudioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);

                if (!muted) {
                    muted = true;
                    mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                    volumeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mute_01));
                } else {
                    muted = false;
                    mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    volumeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mute_02));
                }

                break;
            case R.id.im_pause:
                // A "play" tag calls pauseStream, and any other tag, including the initial "stop",
                // calls playStream, so presses alternate between the two. Both methods change only
                // the button's icon and tag.
                if (pauseButton.getTag().toString().equalsIgnoreCase("play")) {
                    this.pauseStream();
                } else {
                    this.playStream();
                }
                break;
            case R.id.im_settings:
                // Asks the camera for its current quality. The dialog appears later from
                // eventNotify, which is why a wait toast is shown.
                camera.getVideoQuality();
                Toast.makeText(CameraFullScreenPlayer.this, "Please wait..", Toast.LENGTH_SHORT).show();
                break;
            case R.id.im_fullscreen:
                // Leaving full screen just finishes this activity, returning to whichever screen
                // is below it in the back stack.
                finish();
                break;
            default:
                break;
        }
    }

    public void playStream() {
        pauseButton.setImageResource(R.drawable.ic_play_arrow_white_36dp);
        pauseButton.setTag("play");
    }

    public void pauseStream() {
        pauseButton.setImageResource(R.drawable.ic_pause_white_36dp);
        pauseButton.setTag("pause");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here matches the registration in onResume. Unmuting restores the system
        // music stream so the mute does not outlast this screen.
        unregisterNotifier();
        if (muted) {
            ((AudioManager) getSystemService(AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, false);
            muted = false;
        }
        // Looks up the Monitor again if the field is null, before detaching it.
        if (monitor == null) {
            monitor = (Monitor) findViewById(R.id.monitor);
        }
        monitor.deattachCamera();
        Runtime.getRuntime().gc();
        // Because the activity finishes in onPause, this screen never stays in the back stack once
        // something covers it or the app goes to the background; coming back requires a new
        // launch.
        finish();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes ACTION_DOWN, so the view's own touch handling never sees it. Every other action
        // returns false and falls through to that handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        return false;
    }
}
