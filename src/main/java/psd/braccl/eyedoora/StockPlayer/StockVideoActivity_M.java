/*
 * Plays a list of recorded videos one at a time with LibVLC, taking the list from
 * Values.mTimeLineItemList and the start index from the launching intent, and offers
 * previous/next, seeking, full screen, download and share. onCreate binds the views and listeners,
 * and preparePlayingList picks the entry. createPlayer then builds a fresh LibVLC and MediaPlayer
 * and plays either a local path or the remote URL. Player events reach MyPlayerListener; on
 * Playing it calls startPlaying, which sizes the seek bar, restores any saved position and starts
 * a SeekAsync loop that polls the time each second until IS_DESTROY is set. Resume state lives in
 * static fields, so it outlives one instance, and onPause and onResume release and rebuild the
 * player around it. Downloads go through DownloadManager, and a receiver that matches the stored
 * downloadID records the finished file for sharing.
 */
package psd.braccl.eyedoora.StockPlayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

import psd.braccl.eyedoora.Model.DeviceTimeLineModel;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Temp.ShowToast;
import psd.braccl.eyedoora.Temp.Values;
import psd.braccl.eyedoora.Utility.FileScanner;

/**
 * The activity registers itself as the VLC output callback in createPlayer and as the seek bar
 * listener in onCreate, so those callbacks below run on this instance.
 */
public class StockVideoActivity_M extends AppCompatActivity implements IVLCVout.Callback,
        IVLCVout.OnNewVideoLayoutListener, Runnable, SeekBar.OnSeekBarChangeListener {

    public static final String TAG = "LibVLCAndroidSample/VideoActivity";

    /**
     * Container that createPlayer attaches the player's video and subtitle views to; releasePlayer
     * detaches them before releasing the player.
     */
    public VLCVideoLayout mVideoLayout = null;

    // size of the video
    public int mVideoHeight;
    /**
     * Written by onNewVideoLayout and setSize, and reset to 0 by releasePlayer so a rebuilt player
     * starts with no stale size.
     */
    public int mVideoWidth;
    public static final int VideoSizeChanged = -1;
    public PlayPauseButton mPlayPause;
    public PlayPauseButton mPlayPauseExpanded;
    public View playPauseWrapperExpanded;
    /**
     * Both branches start the same animation; only the played flag passed to the button differs,
     * so each tap flips the state and animates once.
     */
    public final View.OnClickListener mPlayPauseExpandedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!mPlayPauseExpanded.isPlayed()) {
                mPlayPauseExpanded.setPlayed(true);

                mPlayPauseExpanded.startAnimation();
            } else {
                mPlayPauseExpanded.setPlayed(false);

                mPlayPauseExpanded.startAnimation();
            }

        }
    };
    /**
     * Seconds value seen at the previous poll tick; when the next tick reports the same value, the
     * poll loop shows the loading bar as a stall indicator.
     */
    public int lastReportedPosition = 0;
    /**
     * Current time in whole seconds plus DELAY_SEEK; the SeekAsync worker writes it and the UI
     * runnable it posts reads it.
     */
    public int playbackPosition = 0;
    /**
     * The poll loop only advances while this is true; Paused, Stopped and EndReached clear it and
     * startPlaying sets it.
     */
    public boolean isPlay = true;
    /**
     * Media length in whole seconds, read in SeekAsync.onPreExecute; polling stops advancing once
     * playbackPosition reaches it, and playerEndReached treats total and playbackPosition both 0
     * as a failed play.
     */
    public int total = 0;
    public Button prevButton;
    public Button nextButton;
    public ImageView btnPlay;
    /**
     * Direction for the next animateFAB call: true runs the forward rotation and ends on the pause
     * icon, false the backward one ending on the play icon; animateFAB flips it each time.
     */
    public Boolean isFabOpen = true;
    /**
     * Index from the "position" extra; only configPlayer reads it, to set the initial arrow
     * visibility.
     */
    public int startPosition = 0;
    /**
     * Set from the "type" extra; when true each entry's file URL is treated as a local path for
     * playing and sharing, and the download branch is skipped.
     */
    public boolean IS_FRM_LOCAL = false;
    public Animation rotate_forward, rotate_backward;
    /**
     * One instance per createPlayer call; releasePlayer releases it and sets it to null, which
     * also makes later releasePlayer calls return early.
     */
    public LibVLC libvlc;
    public boolean isSettingsShow = true, isExtLandscape = false, isExtPortrait = false, isForceLayoutChange = false;
    /**
     * Shown while a download runs; it is not cancelable by the user, so it stays until
     * downloadReceiver dismisses it.
     */
    public ProgressDialog progressDialog;
    public String mFilePath;

    // display surface
    public SurfaceView mSurface;
    public FrameLayout layoutSurfaceView;
    public SurfaceHolder holder;

    // media player
    public MediaPlayer mediaPlayer;
    /**
     * A single listener instance is reused for every MediaPlayer that createPlayer builds.
     */
    public MediaPlayer.EventListener mPlayerListener = new MyPlayerListener(this);
    /**
     * Static, so it survives the activity being recreated: true means onPause saved lastTime, and
     * the next startPlaying seeks there and clears it.
     */
    public static boolean IS_PAUSED = false;
    /**
     * Both are in milliseconds; lastTime is written by onPause and cleared on end of media or on
     * switching video, and startPlaying seeks to lastSeekTime only when IS_ALREADY_PLAYED is set.
     */
    public static float lastSeekTime = 0, lastTime = 0;
    /**
     * IS_DESTROY ends the poll loop, IS_NEXT marks a video switch so the old player's Stopped
     * event sets IS_DESTROY, and IS_BACK marks that the user is leaving so onPause drops the
     * resume point.
     */
    public static boolean IS_ALREADY_PLAYED = false, IS_DESTROY = false, IS_NEXT = false, IS_PAUSED_USER = false, IS_BACK = false;
    /**
     * DELAY_SEEK is added to every seconds value shown; position is the static index into
     * listVideo used by every handler, so prev/next and the resume logic all move it.
     */
    public static int DELAY_SEEK = 1, DELAY_TIME = 1000, position = 0;

    public SeekBar seekBar;
    public RelativeLayout mainLayout, fabButton, layoutVideo;
    public LinearLayout layoutTitle, layoutDateTime, layoutTimeScale, fullScreenLayout, layoutSettings, backLayout;
    public ProgressBar loadingBar;
    public TextView deviceNameText, dateTimeText, landscapeShortTime, landscapeLongTime, tvReload;
    /**
     * positionTimer hides the landscape controls after 5 s; orientationTimer hands orientation
     * back to the sensor 2 s after a rotation.
     */
    public Timer positionTimer, orientationTimer;
    public ImageView imFullScreen, shareImage, downloadImage, play_button, defaultImage;

    public Toolbar toolbar;
    /**
     * Poll task for the current playback; startPlaying creates a new one on each Playing event.
     */
    public SeekAsync seekAsync;
    /**
     * Static playlist; preparePlayingList assigns it the same list object held by
     * Values.mTimeLineItemList.
     */
    public static List<DeviceTimeLineModel> listVideo = new ArrayList<DeviceTimeLineModel>();

    public static final int PORTRAIT_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    public static final int LANDSCAPE_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

    public static boolean IS_LANDSCAPE = false;

    public static final boolean USE_TEXTURE_VIEW = false;
    public static final boolean ENABLE_SUBTITLES = true;

    /**
     * Once a download has finished, back, home and the back icon return RESULT_OK with the launch
     * intent for remote lists.
     */
    public boolean isDownloaded = false;
    /**
     * Absolute path of the finished download for the current video; share uses it directly, and
     * nextVideoPlayed clears it when the video changes.
     */
    public String online_file_downloaded = null;

    /**
     * Id returned by DownloadManager.enqueue for the latest download; downloadReceiver ignores
     * completion broadcasts carrying any other id.
     */
    public long downloadID;

    public Intent launchIntent;

    @Override
    public void onResume() {
        super.onResume();
        IS_DESTROY = false;

        // Only rebuilds after onPause saved a resume point; on the first resume after onCreate
        // both flags are false and the player built in onCreate is kept. Example: lastTime 65000
        // ms gives progress 65 and the label retTotalTime(66) = "01:06".
        if (IS_PAUSED || IS_ALREADY_PLAYED) {
            seekBar.setProgress(retNewInt((int) lastTime));
            landscapeShortTime.setText("" + retTotalTime((int) lastTime / 1000 + DELAY_SEEK));
            landscapeShortTime.setText("" + retTotalTime((int) lastTime / 1000 + DELAY_SEEK));

            initPlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("Inside onPause");

        // Any exception is printed and swallowed, so the activity's pause always completes.
        try {

            // A playing player records a resume point. IS_BACK means the user is leaving, so
            // the point is cleared instead. IS_BACK is static, so it is reset here for the next
            // instance.
            if (mediaPlayer.isPlaying()) {
                if (!IS_BACK) {
                    lastTime = mediaPlayer.getTime();
                } else {
                    lastTime = 0;
                    position = 0;
                    IS_BACK = false;
                }

                // The time is read before releasePlayer, because getTime needs the player to be
                // alive.
                releasePlayer();
                IS_PAUSED = true;
            } else {
                // A paused player records its resume point as well, so resuming rebuilds it.
                if (!IS_BACK && !mediaPlayer.isReleased()) {
                    lastTime = mediaPlayer.getTime();
                    IS_PAUSED = true;
                }
                releasePlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("Inside onPause END");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("Inside Destroy");
        // Setting IS_DESTROY first lets the SeekAsync loop leave its while condition; cancel(true)
        // also interrupts a sleeping tick.
        IS_DESTROY = true;
        if (seekAsync != null) {
            if (!seekAsync.isCancelled())
                seekAsync.cancel(true);
        }
        try {
            releasePlayer();
            IS_PAUSED = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stops the landscape auto-hide timer so its runnable cannot touch views after destroy.
        cancelTimer();

        // unregisterReceiver throws IllegalArgumentException when no download was ever started in
        // this instance; that case is caught here.
        try {
            unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The seek bar field is cleared here; the Opening event looks the view up again if it is
        // null.
        if (seekBar != null) {
            seekBar.refreshDrawableState();
            seekBar = null;
        }
    }

    @Override
    public void onBackPressed() {

        // In landscape, back leaves full screen by releasing the orientation and restoring the
        // portrait layout instead of closing the screen.
        if (IS_LANDSCAPE) {
            System.out.println("kldflnsdf");
            StockVideoActivity_M.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            changeVideoPlayerLayoutPortrait();
        } else {
            // Set before finish so the onPause that follows clears lastTime and position rather
            // than saving them.
            IS_BACK = true;

            // Only remote lists ("type" false) that finished a download report RESULT_OK, carrying
            // the launch intent back to the caller.
            if (!launchIntent.getBooleanExtra("type", false) && isDownloaded) {
                setResult(Activity.RESULT_OK, launchIntent);
            }

            finish();
        }

        System.out.println("dfjdfgj: ");

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rotation is applied by swapping the control layout in place rather than rebuilding the
        // views.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            System.out.println("TEST FFFF config: " + IS_LANDSCAPE);

            changeVideoPlayerLayoutLandScape();

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            changeVideoPlayerLayoutPortrait();
        }
        // Each orientation change schedules a return to sensor control after 2 s, so an
        // orientation forced by the full-screen or home buttons is released again.
        setUpTimerNew();
    }

    private void cancelTimerNew() {
        if (orientationTimer != null) {
            orientationTimer.cancel();
        }
    }

    private void setUpTimerNew() {
        // hand the orientation back to the sensor after a short delay
        if (orientationTimer != null) {
            orientationTimer.cancel();
        }
        orientationTimer = new Timer();
        // The first run is 2000 ms after scheduling, and that run cancels the timer, so it fires
        // once per scheduling.
        orientationTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        StockVideoActivity_M.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

                        cancelTimerNew();
                    }
                });
            }
        }, 2000, 20000000);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home mirrors back: in landscape it forces portrait and the portrait layout, otherwise it
        // returns the download result and finishes.
        if (item.getItemId() == android.R.id.home) {
            if (IS_LANDSCAPE) {

                System.out.println("Video Player: HOME CLICKED");

                StockVideoActivity_M.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                changeVideoPlayerLayoutPortrait();
            } else {

                if (!launchIntent.getBooleanExtra("type", false) && isDownloaded) {
                    setResult(Activity.RESULT_OK, launchIntent);
                }

                finish();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared entry point for resume, the FAB, prev/next, reload and preparePlayingList; each call
     * builds a new player.
     */
    public void initPlayer() {
        createPlayer();
    }

    /**
     * releasePlayer runs first so at most one LibVLC and MediaPlayer pair exists at a time.
     */
    private void createPlayer() {
        releasePlayer();
        try {
            // LibVLC options: OpenSL ES audio output, audio time stretching, verbose logging, HTTP
            // reconnect and a 2000 ms network cache for streamed URLs.
            ArrayList<String> options = new ArrayList<>();
            options.add("--aout=opensles");
            options.add("--audio-time-stretch");
            options.add("-vvv");
            options.add("--http-reconnect");
            options.add("--network-caching=2000");
            libvlc = new LibVLC(this, options);
            if (holder != null) {
                holder.setKeepScreenOn(true);
            }

            // attachViews binds video output to mVideoLayout with subtitles enabled and no
            // TextureView, per the two constants.
            mediaPlayer = new MediaPlayer(libvlc);
            mediaPlayer.attachViews(mVideoLayout, null, ENABLE_SUBTITLES, USE_TEXTURE_VIEW);
            mediaPlayer.setEventListener(mPlayerListener);
            mediaPlayer.getVLCVout().addCallback(this);
        } catch (Exception e) {
            Toast.makeText(this, "Error creating player!", Toast.LENGTH_LONG).show();
        }

        // Source choice: local lists play file_url directly; remote lists play a previously
        // downloaded file that FileScanner finds by timestamp, and otherwise stream file_url.
        String filePath;
        if (IS_FRM_LOCAL) {
            listVideo.get(position).getFile_url();
            filePath = listVideo.get(position).getFile_url();
        } else {
            new Gson();
            if (FileScanner.isFileExist(listVideo.get(position).getTimestamp()) == null) {
                showVideoFromUrl(listVideo.get(position).getFile_url());
                return;
            }
            FileScanner.isFileExist(listVideo.get(position).getTimestamp());
            filePath = FileScanner.isFileExist(listVideo.get(position).getTimestamp());
        }
        showVideoFromLocal(filePath);
    }

    /**
     * Resets the UI and the static resume state when the media ends, so the next FAB tap sees a
     * released player, rebuilds it and plays from the start.
     */
    private void playerEndReached() {

        try {
            play_button.setImageResource(R.drawable.sv_play);

            System.out.println("Inside Playing Finish: " + ENABLE_SUBTITLES);
            loadingBar.setVisibility(View.INVISIBLE);

            isPlay = false;
            play_button.setEnabled(true);
            fabButton.setEnabled(true);

            // Neither a position nor a length was ever recorded, so the media is treated as never
            // having played.
            if (playbackPosition == 0 && total == 0) {
                ShowToast.showToast(StockVideoActivity_M.this, "Unable to play the file.");
            }

            if (seekBar != null) {
                seekBar.setProgress(0);
            }

            landscapeShortTime.setText("00:00");

            // Releasing here makes mediaPlayer.isReleased() true, which the FAB handler uses to
            // decide on a rebuild and releasePlayer uses to skip stop and detach.
            mediaPlayer.release();
            // Ends the poll loop for this playback.
            IS_DESTROY = true;
            IS_PAUSED = false;
            IS_ALREADY_PLAYED = false;
            lastTime = 0;

            seekAsync.cancel(true);

            isFabOpen = true;

            // A finished video in full screen drops back to the locked portrait layout.
            if (IS_LANDSCAPE) {
                System.out.println("NEW TEST");
                StockVideoActivity_M.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                changeVideoPlayerLayoutPortrait();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void run() {

    }

    @Override
    public void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {

        // Reports with a zero width or height, such as 0 x 720, are ignored so the stored size
        // keeps its last real value.
        if ((width * height) == 0)
            return;

        // store video size
        mVideoWidth = width;
        mVideoHeight = height;

    }

    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {

    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {
    }

    /**
     * Holds the activity through a WeakReference and maps LibVLC event types to UI updates on the
     * outer activity's fields.
     */
    public class MyPlayerListener implements MediaPlayer.EventListener {
        public WeakReference<StockVideoActivity_M> mOwner;

        public MyPlayerListener(StockVideoActivity_M owner) {
            mOwner = new WeakReference<StockVideoActivity_M>(owner);
        }

        @Override
        public void onEvent(MediaPlayer.Event event) {

            StockVideoActivity_M player = mOwner.get();

            switch (event.type) {
                // End of media goes through playerEndReached, which releases the player and resets
                // the resume state.
                case MediaPlayer.Event.EndReached:
                    playerEndReached();
                    break;
                // Playing fires on the first start and again after each unpause, and each one runs
                // startPlaying.
                case MediaPlayer.Event.Playing:
                    System.out.println("Inside Playing onEvent");
                    startPlaying();
                    break;
                case MediaPlayer.Event.Paused:
                    System.out.println("Inside Playing Pause");
                    loadingBar.setVisibility(View.INVISIBLE);
                    isPlay = false;
                    break;
                // A Stopped event that follows a prev/next switch sets IS_DESTROY so the previous
                // poll loop ends, then clears IS_NEXT.
                case MediaPlayer.Event.Stopped:
                    System.out.println("Inside Playing STOP");
                    loadingBar.setVisibility(View.INVISIBLE);
                    isPlay = false;
                    if (IS_NEXT) {
                        IS_DESTROY = true;
                        IS_NEXT = false;
                    }
                    break;
                // While the media opens, the loading bar shows and the FAB and seek bar stay
                // disabled until startPlaying enables them again.
                case MediaPlayer.Event.Opening:
                    System.out.println("Inside Playing Buffring");
                    loadingBar.setVisibility(View.VISIBLE);
                    fabButton.setEnabled(false);

                    // The seek bar is looked up again because onDestroy sets the field to null.
                    if (seekBar == null) {
                        seekBar = findViewById(R.id.seekBar1);
                    }

                    if (seekBar != null) {
                        seekBar.setEnabled(false);
                    }

                    System.out.println("Inside Playing BUffering - END");
                    break;
                default:
                    System.out.println("My event code " + event.type);
                    break;
            }

        }

    }

    /**
     * Runs on every Playing event: it sets the pause icon, enables the controls, sizes the seek
     * bar, applies any saved position and starts a new poll task.
     */
    private void startPlaying() {
        try {
            play_button.setImageResource(R.drawable.sv_pause);

            // Unless IS_PAUSED_USER is set, the FAB is forced open and animated so it ends on the
            // pause icon.
            if (!IS_PAUSED_USER) {
                isFabOpen = true;
                animateFAB();
            }

            fabButton.setEnabled(true);
            seekBar.setEnabled(true);

            // Length in milliseconds becomes whole seconds for the seek bar maximum; e.g. 125000
            // ms gives max 125 and the label "02:05".
            int length = retNewInt((int) mediaPlayer.getLength());
            if (seekBar != null) {

                seekBar.setMax(length);
            }
            isPlay = true;

            IS_DESTROY = false;
            // A resume after onPause seeks to the saved lastTime and clears IS_PAUSED, so later
            // Playing events from a user unpause do not seek again.
            if (IS_PAUSED) {
                mediaPlayer.setTime((long) lastTime);
                IS_PAUSED = false;
            } else if (IS_ALREADY_PLAYED) {
                mediaPlayer.setTime((long) lastSeekTime);
            }

            System.out.println("Res " + length);

            landscapeLongTime.setText(retTotalTime(length));

            System.out.println("Inside Playing startPlaying");
            loadingBar.setVisibility(View.INVISIBLE);

            defaultImage.setVisibility(View.GONE);

            // Seeds the polled position with the current time in seconds before the loop starts.
            playbackPosition = retNewInt((int) mediaPlayer.getTime());

            // Starts the one-second polling loop that moves the seek bar and the time label.
            seekAsync = new SeekAsync();
            seekAsync.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Views must be bound before preparePlayingList runs, because it writes the title texts and
     * builds a player whose events touch loadingBar, fabButton and seekBar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_video__m);

        launchIntent = this.getIntent();

        dateTimeText = this.findViewById(R.id.tvDateTime);
        deviceNameText = this.findViewById(R.id.tvDeviceName);
        ImageView backImage = this.findViewById(R.id.im_back);
        shareImage = this.findViewById(R.id.imShare);
        play_button = this.findViewById(R.id.button_play);
        mainLayout = this.findViewById(R.id.relMain);
        prevButton = findViewById(R.id.button_prev);
        nextButton = findViewById(R.id.button_nxt);
        imFullScreen = this.findViewById(R.id.imFullScreen);
        tvReload = this.findViewById(R.id.tvReload);
        layoutSettings = this.findViewById(R.id.layoutSettings);
        layoutVideo = this.findViewById(R.id.layoutVideo);
        layoutTitle = this.findViewById(R.id.layoutTitle);
        layoutDateTime = this.findViewById(R.id.layoutDateTime);
        TextView tvSTime = this.findViewById(R.id.tvSTime);
        TextView tvLTime = this.findViewById(R.id.tvLTime);
        landscapeShortTime = this.findViewById(R.id.tvSTimeLand);
        landscapeLongTime = this.findViewById(R.id.tvLTimeLand);
        fabButton = this.findViewById(R.id.fab);
        loadingBar = this.findViewById(R.id.progressBar);
        mVideoLayout = this.findViewById(R.id.video_layout);
        seekBar = this.findViewById(R.id.seekBar1);
        toolbar = this.findViewById(R.id.toolbar);
        layoutSurfaceView = this.findViewById(R.id.layoutSurfaceView);
        layoutTimeScale = this.findViewById(R.id.layoutTimeScale);
        rotate_forward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);
        btnPlay = findViewById(R.id.button_play);
        fullScreenLayout = findViewById(R.id.imFullScreenLayout);
        backLayout = findViewById(R.id.imLayoutBack);
        downloadImage = findViewById(R.id.image_download);
        defaultImage = findViewById(R.id.default_img);
        seekBar.setProgress(0);
        seekBar.refreshDrawableState();
        // One dialog is built up front and reused for every download started from the title tap or
        // the share icon.
        progressDialog = new ProgressDialog(StockVideoActivity_M.this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Downloading");
        progressDialog.setMessage("Once your video downloaded you can find share option");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);

        this.fabButton.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        initToolBar();

        // "type" selects local or remote handling and "position" the start index;
        // preparePlayingList stores that index in the static position and starts playback.
        if (launchIntent != null) {
            IS_FRM_LOCAL = launchIntent.getBooleanExtra("type", false);

            startPosition = launchIntent.getIntExtra("position", 0);

            preparePlayingList(launchIntent.getIntExtra("position", 0));
        }

        // The FAB rebuilds a released player, pauses a playing one or resumes a paused one, then
        // animateFAB flips the icon; in landscape the tap also restarts the auto-hide countdown.
        this.fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (IS_LANDSCAPE) {
                    setUpTimer();
                }

                if (mediaPlayer != null) {
                    if (mediaPlayer.isReleased()) {
                        initPlayer();
                    } else if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        isFabOpen = false;
                    } else {
                        isFabOpen = true;
                        mediaPlayer.play();
                    }
                }

                animateFAB();
            }
        });

        // Example: position 1 becomes 0, so prev hides and next shows; nextVideoPlayed clears the
        // old state before initPlayer builds a new player for the new index.
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IS_LANDSCAPE) {
                    setUpTimer();
                }
                position--;
                nextButton.setVisibility(View.VISIBLE);
                if (position == 0) {
                    prevButton.setVisibility(View.INVISIBLE);
                }
                nextVideoPlayed();

                initPlayer();

            }
        });

        // Example: with 3 videos, position 1 becomes 2, which is at least size - 1, so next hides
        // while prev shows.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IS_LANDSCAPE) {
                    setUpTimer();
                }
                position++;
                prevButton.setVisibility(View.VISIBLE);
                if (position >= listVideo.size() - 1) {
                    nextButton.setVisibility(View.INVISIBLE);
                }
                nextVideoPlayed();

                initPlayer();

            }
        });

        // Tapping the video only toggles the controls panel in landscape; in portrait the panel is
        // always shown.
        layoutSurfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IS_LANDSCAPE) {
                    settingLayoutHideAndShow();
                }
            }
        });

        // The back icon in landscape only releases the orientation; the layout then changes
        // through onConfigurationChanged.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IS_LANDSCAPE) {
                    StockVideoActivity_M.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                } else {

                    if (!launchIntent.getBooleanExtra("type", false) && isDownloaded) {
                        setResult(Activity.RESULT_OK, launchIntent);
                    }

                    finish();
                }
            }
        });

        //Add NextPrevious Button functionality
        configPlayer();

        // The button forces the opposite orientation; onConfigurationChanged then swaps the layout
        // and hands control back to the sensor 2 s later.
        fullScreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int orientation = getResources().getConfiguration().orientation;

                System.out.println("dfhdgfdf");

                switch (orientation) {
                    case Configuration.ORIENTATION_PORTRAIT:
                        isForceLayoutChange = true;
                        StockVideoActivity_M.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                        layoutSettings.setVisibility(View.GONE);

                        break;
                    case Configuration.ORIENTATION_LANDSCAPE:
                        isForceLayoutChange = true;
                        StockVideoActivity_M.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;

                }
            }
        });

        // Clearing IS_ALREADY_PLAYED keeps startPlaying from seeking to lastSeekTime, so a reload
        // starts from lastTime if paused, else from 0.
        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IS_ALREADY_PLAYED = false;
                initPlayer();
            }
        });

        seekBar.setOnSeekBarChangeListener(this);

        // The value 1 is Configuration.ORIENTATION_PORTRAIT; any other value gets the landscape
        // layout.
        int orientation = this.getResources().getConfiguration().orientation;

        if (orientation == 1) {
            changeVideoPlayerLayoutPortrait();
        } else {

            System.out.println("dfbdjhdfg : " + orientation);

            changeVideoPlayerLayoutLandScape();
        }

        // Tapping the title starts a download of a remote video when neither the expected file in
        // external storage nor a FileScanner match for its timestamp exists.
        layoutTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The expected download path joins device name, device UID and timestamp with "|"
                // separators and an .avi extension, matching the name startDownload is given.
                File f = new File(Environment.getExternalStorageDirectory() + "/seemo/", "Seemo_Video|" + listVideo.get(position).getDevice_name() + "|_mh_|" + listVideo.get(position).getDevice_UID() + "|" + listVideo.get(position).getTimestamp() + ".avi");

                if (!f.exists()) {

                    // For local lists no download is needed, so only the icon changes.
                    if (IS_FRM_LOCAL) {
                        String file_path = listVideo.get(position).getFile_url();

                        downloadImage.setImageResource(R.drawable.sv_play);
                    } else {

                        // "FROM" = "DOWNLOAD" tells downloadReceiver to record the finished file
                        // without opening the share chooser.
                        SharedPreferences sharedpreferences = getSharedPreferences("MYPREF", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("FROM", "DOWNLOAD");
                        editor.commit();

                        // Once a download of this video has completed, later taps start no new
                        // download until another video is shown.
                        if (online_file_downloaded == null) {
                            new Gson();

                            if (FileScanner.isFileExist(listVideo.get(position).getTimestamp()) == null) {

                                String videoFileName = "Seemo_Video|" + listVideo.get(position).getDevice_name() + "|_mh_|" + listVideo.get(position).getDevice_UID() + "|" + listVideo.get(position).getTimestamp();
                                String title = listVideo.get(position).getDevice_name() + " - " + listVideo.get(position).getTaken_date();

                                String sharePath = listVideo.get(position).getFile_url();
                                startDownload(videoFileName, listVideo.get(position).getTimestamp(), title, sharePath);

                                if (!progressDialog.isShowing())
                                    progressDialog.show();

                                // Registered on each download start and unregistered in onDestroy.
                                registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

                            }
                        }
                    }

                }

            }
        });

        // Share uses, in order: the local path for local lists, the already downloaded file, a
        // file FileScanner finds by timestamp, or else a new download that shares itself on
        // completion.
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String sharePath = null;

                if (IS_FRM_LOCAL) {
                    String file_path = listVideo.get(position).getFile_url();
                    sharePath = listVideo.get(position).getFile_url();

                    shareFile("video/*", sharePath);
                } else {

                    if (online_file_downloaded == null) {

                        // "FROM" = "SHARE" makes downloadReceiver open the chooser once this
                        // download finishes.
                        SharedPreferences sharedpreferences = getSharedPreferences("MYPREF", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("FROM", "SHARE");
                        editor.commit();

                        new Gson();
                        if (FileScanner.isFileExist(listVideo.get(position).getTimestamp()) != null) {
                            sharePath = FileScanner.isFileExist(listVideo.get(position).getTimestamp());

                            shareFile("video/*", sharePath);

                        } else {

                            String videoFileName = "Seemo_Video|" + listVideo.get(position).getDevice_name() + "|_mh_|" + listVideo.get(position).getDevice_UID() + "|" + listVideo.get(position).getTimestamp();
                            String title = listVideo.get(position).getDevice_name() + " - " + listVideo.get(position).getTaken_date();

                            sharePath = listVideo.get(position).getFile_url();
                            startDownload(videoFileName, listVideo.get(position).getTimestamp(), title, sharePath);

                            if (!progressDialog.isShowing())
                                progressDialog.show();

                            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

                        }
                    } else {
                        shareFile("video/*", online_file_downloaded);
                    }

                }
            }
        });

        // From API 23, the status bar takes colorPrimary and dark icons through the light status
        // bar flag.
        if (Build.VERSION.SDK_INT >= 23) {

            View decor = getWindow().getDecorView();
            Window window = getWindow();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));

        }
    }

    /**
     * The argument order differs from file_download's, so the timestamp becomes the notification
     * title, the title becomes its description and videoFileName becomes the saved file name.
     */
    public long startDownload(String videoFileName, String timetamp, String title, String url) {
        downloadID = file_download(url, timetamp, title, videoFileName);

        return downloadID;
    }

    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                SharedPreferences sharedpreferences = getSharedPreferences("MYPREF", Context.MODE_PRIVATE);

                // Read at completion time, so the most recent tap (share or download) decides
                // whether the chooser opens.
                String from = sharedpreferences.getString("FROM", "0");

                System.out.println("dfhdgkdgjf: " + sharedpreferences.getString("FROM", "0"));

                if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                        && intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadID) {
                    DownloadManager.Query q = new DownloadManager.Query();
                    // Only the download started here is handled: the broadcast's id must match
                    // the stored downloadID, which the query also uses.
                    q.setFilterById(downloadID);
                    DownloadManager manager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
                    Cursor c = manager.query(q);

                    // Only the row for downloadID is queried, so the first row is the download
                    // started here.
                    if (c.moveToFirst()) {
                        int status = c.getCount();

                        if (status > 0) {

                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // On success the local URI is turned into an absolute file path; on
                            // failure DownloadManager's reason code is shown in a toast.
                            int status_int = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            if (status_int == DownloadManager.STATUS_SUCCESSFUL) {
                                // COLUMN_LOCAL_URI holds a file URI, and its path part gives the
                                // saved file's absolute path.
                                String url = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                String path = null;
                                if (url != null)
                                    path = new File(Uri.parse(url).getPath()).getAbsolutePath();

                                if (path != null) {
                                    // Recording the path makes later share taps reuse it and lets
                                    // back or home report RESULT_OK.
                                    online_file_downloaded = path;
                                    isDownloaded = true;

                                    if (from.equals("SHARE"))
                                        shareFile("video/*", path);
                                }

                            } else {
                                int message = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                                Toast.makeText(StockVideoActivity_M.this, "Download failed " + message, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                    // The cursor is closed whether or not a row was found.
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Wraps the file in a FileProvider content URI whose authority is the package name plus a
     * fixed suffix, and grants the receiving app read access through the chooser intent.
     */
    public void shareFile(String mimeType, String filePath) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(mimeType);
        File install = new File(filePath);
        Uri uri = FileProvider.getUriForFile(StockVideoActivity_M.this, getApplicationContext().getPackageName() + ".psd.braccl.eyedoora.Utility.GenericFileProvider", install);

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share to"));
    }

    /**
     * Creates the download folder if needed and enqueues a request over Wi-Fi or mobile data, not
     * while roaming, with a completion notification; the returned id is what downloadReceiver
     * matches against.
     */
    public long file_download(String path, String title, String subtitle, String name) {
        File direct = new File(Environment.getExternalStorageDirectory() + "/seemo");

        if (!direct.exists()) {
            direct.mkdirs();
        }

        DownloadManager mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        Uri downloadUri = Uri.parse(path);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        request.setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false)
                .setTitle(title)
                .setDescription(subtitle)
                .setDestinationInExternalPublicDir("/seemo", name + ".avi");
        request.allowScanningByMediaScanner();

        return mgr.enqueue(request);
    }

    /**
     * Pads single digits to two characters: 7 gives "07", 12 gives "12".
     */
    private String retInFormat(int val) {
        String value = "" + val;
        if (val < 10) {
            value = new String("0" + val);
        } else
            value = new String("" + val);

        return value;
    }

    /**
     * Formats whole seconds as mm:ss: 59 gives "00:59", 125 gives "02:05"; minutes are not capped,
     * so 3700 gives "61:40".
     */
    private String retTotalTime(int val) {
        String timeStr = "";
        if (val < 60) {
            timeStr = new String("00:" + retInFormat(val));
        } else {
            int minute = val / 60;
            int second = val % 60;
            System.out.println("Res " + retInFormat(minute) + ":" + retInFormat(second));

            timeStr = new String(retInFormat(minute) + ":" + retInFormat(second));
        }

        return timeStr;
    }

    /**
     * Milliseconds to whole seconds by truncation: 1999 gives 1.
     */
    private int retNewInt(int val) {
        return (val / 1000);
    }

    /**
     * Only user drags (fromUser true) seek, so the poll loop's own setProgress calls do not feed
     * back into the player; progress is in seconds, so 42 seeks to 42000 ms.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        try {
            if (mediaPlayer == null) {
                Toast.makeText(getApplicationContext(), "Media is not running", Toast.LENGTH_SHORT).show();
                seekBar.setProgress(0);
            } else {
                if (b) {
                    mediaPlayer.setTime(i * 1000);
                }
            }
        } catch (Exception e) {
            // Any failure here, such as a released player, is swallowed and the drag has no
            // effect.
            String TAG = "" + e;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Maps the screen density to a bucket name; landscape layout sizing compares it with "MDPI".
     */
    private String getDeviceResolution() {
        int density = getResources().getDisplayMetrics().densityDpi;
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                return "LDPI";
            case DisplayMetrics.DENSITY_HIGH:
                return "HDPI";
            case DisplayMetrics.DENSITY_MEDIUM:
                return "MDPI";
            case DisplayMetrics.DENSITY_TV:
                return "TV";
            case DisplayMetrics.DENSITY_XHIGH:
                return "XHDPI";
            case DisplayMetrics.DENSITY_XXHIGH:
                return "XXHDPI";
            case DisplayMetrics.DENSITY_XXXHIGH:
                return "XXXHDPI";
            default:
                return "Unknown";
        }
    }

    private void getOrientation() {
        int orientation = getResources().getConfiguration().orientation;
    }

    /**
     * Stores the video size and, unless the area is at most 1, sets the surface holder to it; the
     * screen dimensions are swapped when they disagree with the current orientation, e.g. a 1080 x
     * 1920 decor in landscape becomes 1920 x 1080.
     */
    private void setSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        if (mVideoWidth * mVideoHeight <= 1)
            return;

        int screenWidth = getWindow().getDecorView().getWidth();
        int screenHeight = getWindow().getDecorView().getHeight();

        // swap the screen dimensions so they match the current orientation
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (screenWidth > screenHeight && isPortrait || screenWidth < screenHeight && !isPortrait) {
            int swap = screenWidth;
            screenWidth = screenHeight;
            screenHeight = swap;
        }

        float screenAR = (float) screenWidth / screenHeight;
        float videoAR = (float) mVideoWidth / mVideoHeight;

        holder.setFixedSize(mVideoWidth, mVideoHeight);
    }

    private void setUpTimer() {
        // hide the settings layout after a few seconds
        if (positionTimer != null) {
            positionTimer.cancel();
        }
        positionTimer = new Timer();
        // The first run is 5000 ms after scheduling, and it cancels the timer after hiding, so
        // each call gives one hide; each call also replaces the previous timer, so every tap
        // restarts the 5 s countdown.
        positionTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (isSettingsShow) {
                            layoutSettings.setVisibility(View.GONE);

                            Animation slide_up = AnimationUtils.loadAnimation(StockVideoActivity_M.this, R.anim.bottom_down_new);
                            layoutSettings.startAnimation(slide_up);

                            isSettingsShow = false;

                            StockVideoActivity_M.this.cancelTimer();

                        }
                    }
                });
            }
        }, 5000, 5000);
    }

    private void cancelTimer() {
        if (positionTimer != null) {
            positionTimer.cancel();
        }
    }

    /**
     * The toolbar serves as the action bar with its title, home icon and up arrow all hidden.
     */
    private void initToolBar() {
        if (toolbar != null) {
            this.setSupportActionBar(toolbar);
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
            this.getSupportActionBar().setDisplayShowHomeEnabled(false);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    /**
     * Plays a file path through a file URI; the local Media reference is released right after
     * setMedia, leaving the player's own reference, and any error is only printed.
     */
    public void showVideoFromLocal(String videoPath) {

        try {

            Uri uri = Uri.fromFile(new File(videoPath));
            Media m = new Media(libvlc, uri);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            mediaPlayer.setMedia(m);
            m.release();
            mediaPlayer.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same sequence as showVideoFromLocal, but the string is parsed as a URI, so remote URLs are
     * streamed.
     */
    public void showVideoFromUrl(String videoPath) {

        try {

            Uri uri = Uri.parse(videoPath);

            Media m = new Media(libvlc, uri);

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            mediaPlayer.setMedia(m);
            m.release();
            mediaPlayer.play();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Full-screen layout: the status bar is hidden, the controls overlay the bottom 30% of the
     * screen height, the video fills the area above it and the auto-hide timer starts.
     */
    private void changeVideoPlayerLayoutLandScape() {

        System.out.println("TEST FFFF " + IS_LANDSCAPE);

        hideStatusBar();
        setUpTimer();
        layoutDateTime.setVisibility(View.GONE);
        layoutTitle.setVisibility(View.GONE);
        layoutTimeScale.setVisibility(View.GONE);
        landscapeShortTime.setVisibility(View.VISIBLE);
        landscapeLongTime.setVisibility(View.VISIBLE);
        layoutSettings.setBackgroundColor(Color.parseColor("#30000000"));

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;

        System.out.println("DDFGSFDG 1: " + height);

        // Example: a 1080 px high display gives 1080 * 3 / 10 = 324 px for the controls panel.
        int settingsHeight = height * 3 / 10;
        System.out.println("DDFGSFDG: " + settingsHeight);
        System.out.println("DDFGSFDG: " + (height - settingsHeight));

        final RelativeLayout.LayoutParams params;

        if (getDeviceResolution().contentEquals("MDPI")) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, settingsHeight);
        } else {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, settingsHeight);
        }

        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutSettings.setLayoutParams(params);

        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoParams.addRule(RelativeLayout.ABOVE, layoutSettings.getId());
        videoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutVideo.setLayoutParams(videoParams);

        layoutVideo.setBackgroundColor(Color.parseColor("#30000000"));

        this.nextButton.setBackgroundResource(R.drawable.button_next_pressed_land);
        prevButton.setBackgroundResource(R.drawable.button_prev_pressed_land);
        // Setting IS_LANDSCAPE changes how back, home, the FAB, prev/next and video taps behave.
        IS_LANDSCAPE = true;
        isExtPortrait = true;
    }

    private void hideStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Portrait layout: the status bar and title rows return, the auto-hide timer stops so the
     * panel stays visible, and the video sits between the toolbar and the panel.
     */
    private void changeVideoPlayerLayoutPortrait() {
        System.out.println("sdhsdfsdf: " + IS_LANDSCAPE);
        showStatusBar();
        cancelTimer();
        layoutSettings.setVisibility(View.VISIBLE);
        layoutDateTime.setVisibility(View.VISIBLE);
        layoutTitle.setVisibility(View.VISIBLE);
        layoutTimeScale.setVisibility(View.GONE);
        landscapeShortTime.setVisibility(View.VISIBLE);
        landscapeLongTime.setVisibility(View.VISIBLE);
        final RelativeLayout.LayoutParams params;
        int height;

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        height = size.y;
        // Integer division runs first: a 1920 px display gives 1920 / 7 = 274, then 274 * 3 = 822
        // px for the panel.
        height = height / 7 * 3;

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutSettings.setLayoutParams(params);

        layoutSettings.setBackgroundColor(Color.parseColor("#ffffff"));

        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoParams.addRule(RelativeLayout.ABOVE, layoutSettings.getId());
        videoParams.addRule(RelativeLayout.BELOW, toolbar.getId());
        layoutVideo.setLayoutParams(videoParams);

        this.nextButton.setBackgroundResource(R.drawable.button_next_pressed);
        prevButton.setBackgroundResource(R.drawable.button_prev_pressed);
        IS_LANDSCAPE = false;
        isExtLandscape = true;

    }

    private void showStatusBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Plays the rotation that matches isFabOpen and swaps the FAB icon when the animation ends,
     * then inverts the flag so the next call goes the other way.
     */
    public void animateFAB() {

        if (isFabOpen) {
            System.out.println(isFabOpen);
            // Above API 20 the loaded rotate animations are used; otherwise an ObjectAnimator
            // rotates the button from 180 to 360 degrees over 400 ms.
            if (Build.VERSION.SDK_INT > 20) {

                System.out.println("dfdfdg");
                btnPlay.startAnimation(rotate_forward);

                rotate_forward.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        System.out.println("dfdfdg");
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        System.out.println("dfdfdg");
                        btnPlay.setImageResource(R.drawable.sv_pause);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        System.out.println("dfdfdg");
                    }

                });
            } else {
                ObjectAnimator rotator = ObjectAnimator.ofFloat(btnPlay, "rotation", 180f, 360f).setDuration(400);
                rotator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        btnPlay.setImageResource(R.drawable.sv_pause);

                    }
                });
                rotator.start();
            }
            isFabOpen = false;

        } else {
            System.out.println(isFabOpen);
            if (Build.VERSION.SDK_INT > 20) {

                btnPlay.startAnimation(rotate_backward);

                System.out.println("dfdfdgELSE");
                rotate_backward.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        System.out.println("dfdfdgELSE");
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        System.out.println("dfdfdgELSE");
                        btnPlay.setImageResource(R.drawable.sv_play);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                });
            } else {
                ObjectAnimator rotator = ObjectAnimator.ofFloat(btnPlay, "rotation", 180f, 360f).setDuration(400);
                rotator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        btnPlay.setImageResource(R.drawable.sv_play);

                    }
                });
                rotator.start();
            }
            isFabOpen = true;

        }

    }

    /**
     * Prepares for a prev/next switch: it clears the resume state so the new video starts at 0,
     * and sets IS_NEXT so the old player's Stopped event ends its poll loop.
     */
    private void nextVideoPlayed() {
        try {
            System.out.println("Inside Playing Finish Next");

            loadingBar.setVisibility(View.VISIBLE);

            IS_ALREADY_PLAYED = false;
            IS_PAUSED = false;
            lastTime = 0;
            // Clearing the downloaded path makes share and download work on the new video rather
            // than reusing the previous file.
            online_file_downloaded = null;
            IS_NEXT = true;
            if (seekBar != null) {
                seekBar.setProgress(0);
            }

            landscapeShortTime.setText("00:00");
            if (listVideo.size() >= position) {
                deviceNameText.setText(listVideo.get(position).getDevice_name());
                dateTimeText.setText(listVideo.get(position).getTaken_date() + " " + listVideo.get(position).getTaken_time());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing until both the LibVLC instance and the player exist; a player that is already
     * released skips stop, detach and release, but the callback is still removed and LibVLC still
     * released.
     */
    private void releasePlayer() {
        if (libvlc == null) {
            return;
        }

        if (mediaPlayer == null) {
            return;
        }

        if (!mediaPlayer.isReleased()) {
            mediaPlayer.stop();
            mediaPlayer.detachViews();
            mediaPlayer.release();
        }

        mediaPlayer.getVLCVout().removeCallback(this);

        // Dropping the holder and releasing LibVLC last, after the player, leaves libvlc null, so
        // the next call returns at the first check.
        holder = null;
        libvlc.release();
        libvlc = null;

        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    /**
     * An empty list finishes the activity with a toast, and a null list only shows a toast, so
     * neither case builds a player; otherwise the static index and titles are set and playback
     * starts.
     */
    public void preparePlayingList(int position) {

        List<DeviceTimeLineModel> array = Values.mTimeLineItemList;
        if (array != null) {

            if (array.size() == 0) {
                finish();
                Toast.makeText(StockVideoActivity_M.this, "No video available", Toast.LENGTH_SHORT).show();
            } else {
                listVideo = Values.mTimeLineItemList;
                StockVideoActivity_M.position = position;

                deviceNameText.setText(listVideo.get(StockVideoActivity_M.position).getDevice_name());
                dateTimeText.setText(listVideo.get(StockVideoActivity_M.position).getTaken_date() + " " + listVideo.get(StockVideoActivity_M.position).getTaken_time());

                initPlayer();

            }
        } else {
            Toast.makeText(getApplicationContext(), "Ohh man! Come in wrong way", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Toggles the landscape controls: hiding slides the panel down and stops the timer, while
     * showing lets the video fill from the top, slides the panel up and restarts the 5 s
     * auto-hide.
     */
    public void settingLayoutHideAndShow() {

        System.out.println("bdfnbfd: " + isSettingsShow);

        if (isSettingsShow) {
            layoutSettings.setVisibility(View.GONE);

            Animation slide_up = AnimationUtils.loadAnimation(this, R.anim.bottom_down_new);
            layoutSettings.startAnimation(slide_up);

            isSettingsShow = false;
            cancelTimer();

        } else {
            RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            videoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutVideo.setLayoutParams(videoParams);

            setUpTimer();
            isSettingsShow = true;

            mainLayout.setBackgroundColor(Color.parseColor("#30000000"));
            layoutSettings.setBackgroundColor(Color.parseColor("#30000000"));
            layoutVideo.setBackgroundColor(Color.parseColor("#30000000"));
            Animation slide_up = AnimationUtils.loadAnimation(this, R.anim.bottom_up_new);

            layoutSettings.startAnimation(slide_up);
            layoutSettings.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Initial arrow visibility from startPosition and list size: 1 video hides both, the last of 3
     * shows only prev, the first of 3 only next, and a middle one both.
     */
    private void configPlayer() {
        if (!(startPosition == listVideo.size() - 1 && listVideo.size() == 1)) {
            if (startPosition == listVideo.size() - 1 && listVideo.size() > 0) {
                nextButton.setVisibility(View.INVISIBLE);
                prevButton.setVisibility(View.VISIBLE);
                return;
            } else if (startPosition == 0 && listVideo.size() > 0) {
                nextButton.setVisibility(View.VISIBLE);
            } else if (listVideo.size() != 1) {
                nextButton.setVisibility(View.VISIBLE);
                prevButton.setVisibility(View.VISIBLE);
                return;
            } else {
                nextButton.setVisibility(View.INVISIBLE);
            }
        } else {
            nextButton.setVisibility(View.INVISIBLE);
        }

        prevButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Background polling task: onPreExecute reads the length on the UI thread, and doInBackground
     * runs the polling loop until IS_DESTROY is set.
     */
    public class SeekAsync extends AsyncTask {

        public SeekAsync() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            total = retNewInt((int) mediaPlayer.getLength());
        }

        @Override
        public Object doInBackground(Object[] objects) {
            return pollPlaybackProgress();
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
        }

        /**
         * Each tick sleeps 1 s, reads the time in seconds plus DELAY_SEEK (9500 ms gives 10, shown
         * as "00:10") and posts the seek bar and label update to the UI thread; an interrupted
         * sleep falls into the empty catch, so only IS_DESTROY ends the loop.
         */
        public String pollPlaybackProgress() {
            System.out.println();
            while (!IS_DESTROY) {

                System.out.println("Play Data Running" + playbackPosition + "  " + total);

                if (mediaPlayer != null && playbackPosition < total && isPlay == true) {
                    try {
                        Thread.sleep(1000);
                        playbackPosition = retNewInt((int) mediaPlayer.getTime()) + DELAY_SEEK;
                    } catch (Exception e) {
                    }
                    System.out.println("Play Data " + playbackPosition + " " + total);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // The UI is only updated while the player is alive and playing;
                                // the stall check below runs on every tick regardless.
                                if (!mediaPlayer.isReleased()) {
                                    if (mediaPlayer.isPlaying()) {
                                        seekBar.setProgress(playbackPosition);
                                        landscapeShortTime.setText(retTotalTime(playbackPosition));
                                    }
                                }
                                // the position has not moved since the last tick: show the loading bar
                                if (lastReportedPosition == playbackPosition) {
                                    System.out.println("Inside STUCK");
                                    loadingBar.setVisibility(View.VISIBLE);
                                } else {
                                    System.out.println("Inside STUCK No Error.");
                                    loadingBar.setVisibility(View.INVISIBLE);
                                    lastReportedPosition = playbackPosition;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }
            return null;
        }
    }

}
