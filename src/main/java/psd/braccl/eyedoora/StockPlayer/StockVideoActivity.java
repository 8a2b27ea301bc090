/*
 * Plays a list of recorded videos with LibVLC, one at a time, with previous and next buttons, a
 * seek bar and time labels, and can share the current video, downloading it first through
 * DownloadManager when it exists only online. onCreate takes the list from GlobalData.PlayingList
 * and the start index from the intent, and initPlayer then createPlayer build a player on the
 * surface and choose a local file or a URL. Player events reach MyPlayerListener, whose Playing
 * case calls startPlaying to restore a saved time and launch SeekAsync, a background loop that
 * polls the playback time and updates the seek bar until IS_DESTROY is set. The index, the pause
 * markers and the list are static fields, so onPause saves the time and releases the player and
 * onResume rebuilds it from them. Rotation swaps between a portrait layout with a fixed control
 * panel and a landscape layout whose panel hides itself on a timer.
 */
package psd.braccl.eyedoora.StockPlayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.view.ViewGroup;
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

import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Model.DownloadItemModel;
import psd.braccl.eyedoora.Model.StockPlayerVideoModel;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Temp.ShowToast;
import psd.braccl.eyedoora.Utility.FileScanner;

/**
 * The IVLCVout callbacks and Runnable.run are empty here; the SeekBar listener is what turns a
 * user drag into a seek on the player.
 */
public class StockVideoActivity extends AppCompatActivity
        implements IVLCVout.Callback, Runnable,
        SeekBar.OnSeekBarChangeListener {

    public final static int VideoSizeChanged = -1;
    public final static String TAG = "LibVLCAndroidSample/VideoActivity";
    public static final int PORTRAIT_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    public static final int LANDSCAPE_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    public TextView textDateTime, textCurrentTime, textTotalTime, textCurrentTimeLand, textTotalTimeLand, textDeviceName, tvReload;
    public ImageView imFullScreen;
    public LinearLayout layoutDateTime, layoutSettings, layoutTimeScale, layoutTitle, layoutFullScreen, layoutBack;
    public Toolbar toolbar;
    public Animation rotate_forward, rotate_backward;
    /**
     * Set from the intent extra "type". When true, an item's video_path is opened as a local file;
     * when false, the item is treated as online and its all_data JSON is parsed to find a
     * downloaded copy or a stream URL.
     */
    public boolean IS_FRM_LOCAL = false;
    public RelativeLayout fabButton;
    public ImageView btnPlay;
    public FrameLayout layoutSurfaceView;
    public int lastProgress = 0;

    /**
     * Read by startPlaying, which seeks to this time in milliseconds when IS_ALREADY_PLAYED is set
     * and IS_PAUSED is not.
     */
    public static float lastSeekTime = 0;

    /**
     * Static, so it survives into the next instance of this activity in the same process. onPause
     * sets it after saving lastTime, and startPlaying consumes it by seeking to lastTime and
     * clearing it.
     */
    public static boolean IS_PAUSED = false;
    /**
     * Playback time in milliseconds taken from MediaPlayer.getTime; onResume divides it by 1000
     * for the seek bar, which counts seconds.
     */
    public static float lastTime = 0;
    public static boolean IS_ALREADY_PLAYED = false;
    /**
     * Ends the SeekAsync loop when true. Set by onDestroy, playerEndReached and the Stopped event
     * after a track change; cleared by startPlaying and onResume so a new loop can run.
     */
    public static boolean IS_DESTROY = false;
    /**
     * Raised by nextVideoPlayed so that the Stopped event from the old player ends the running
     * progress loop before the new track starts its own.
     */
    public static boolean IS_NEXT = false;
    public static boolean IS_PAUSED_USER = false;
    /**
     * Set only by onBackPressed so that the following onPause resets position and lastTime instead
     * of saving the current time.
     */
    public static boolean IS_BACK = false;
    /**
     * One second added to the polled time before it is shown, so a reading of 64 s is displayed as
     * 65.
     */
    public static int DELAY_SEEK = 1;
    public static int DELAY_TIME = 1000;
    public int mVideoHeight;

    public int mVideoWidth;

    /**
     * Static and indexed by the static position; preparePlayingList replaces it with the
     * GlobalData list, so it keeps its last contents after the activity closes.
     */
    public static List<StockPlayerVideoModel> listVideo = new ArrayList<>();

    public SurfaceView mSurface;
    public SurfaceHolder holder;
    public MediaPlayer mediaPlayer;
    public LibVLC libvlc;

    public static boolean IS_LANDSCAPE = false;
    public String mFilePath;
    public Button buttonNext, buttonPrev;
    public ImageView buttonShare, defaultImage;
    public SeekBar seekBar;
    public ProgressBar progressBar;
    public PlayPauseButton mPlayPause;
    public PlayPauseButton mPlayPauseExpanded;
    public ImageView play_button;
    public View playPauseWrapperExpanded;
    /**
     * Playback time in whole seconds plus DELAY_SEEK; written by the SeekAsync background thread
     * and read on the UI thread to move the seek bar.
     */
    public int currentSeconds = 0;
    public boolean isPlay = true;
    /**
     * Track length in seconds, set in SeekAsync.onPreExecute; the loop stops advancing the display
     * once currentSeconds reaches it.
     */
    public int total = 0;

    /**
     * hideTimer auto-hides the landscape control panel; orientationTimer returns the requested
     * orientation to sensor control after a rotation.
     */
    public Timer hideTimer, orientationTimer;


    public Intent intent;
    /**
     * animateFAB inverts this on each call: true makes the next call show the pause icon and leave
     * it false, false shows the play icon and leaves it true.
     */
    public Boolean isFabOpen = true;
    public int startPosition = 0;

    /**
     * Tracks whether the control panel is visible, so a surface tap or the hide timer knows which
     * way to toggle.
     */
    public boolean isSettingsShow = true;

    public ProgressDialog progressDialog;

    public boolean isExtLandscape = false;
    public boolean isExtPortrait = false;

    public boolean isForceLayoutChange = false;

    public MediaPlayer.EventListener mPlayerListener = new MyPlayerListener(this);

    /**
     * Index of the playing item in listVideo; static, so the previous and next handlers,
     * createPlayer and onPause all share it.
     */
    public static int position = 0;

    /**
     * Id returned by DownloadManager.enqueue; the receiver ignores completion broadcasts for any
     * other id.
     */
    public long downloadID;
    /**
     * Set when a share download finishes; the back paths then return RESULT_OK with the launching
     * intent for online items.
     */
    public boolean isDownloaded = false;
    /**
     * Absolute path of the finished download for the current item; nextVideoPlayed clears it so a
     * new track is not shared under the old path.
     */
    public String online_file_downloaded = null;

    /**
     * Flips the expanded play/pause control between played and not played and animates the change.
     */
    public final View.OnClickListener mPlayPauseExpandedListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!mPlayPauseExpanded.isPlayed()) {
                mPlayPauseExpanded.setPlayed(true);
            } else {
                mPlayPauseExpanded.setPlayed(false);
            }
            mPlayPauseExpanded.startAnimation();
        }
    };

    /**
     * Wires views and click handlers, loads the playing list (which already creates the player),
     * then sets button visibility and the initial layout for the current orientation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_player);
        intent = getIntent();


        textDateTime = findViewById(R.id.tvDateTime);
        textDeviceName = findViewById(R.id.tvDeviceName);

        ImageView imBack = findViewById(R.id.im_back);
        buttonShare = findViewById(R.id.imShare);
        play_button = findViewById(R.id.button_play);

        buttonPrev = findViewById(R.id.button_prev);
        buttonNext = findViewById(R.id.button_nxt);

        imFullScreen = findViewById(R.id.imFullScreen);
        tvReload = findViewById(R.id.tvReload);

        layoutSettings = findViewById(R.id.layoutSettings);
        layoutTitle = findViewById(R.id.layoutTitle);
        layoutDateTime = findViewById(R.id.layoutDateTime);


        textCurrentTime = (TextView) findViewById(R.id.tvSTime);
        textTotalTime = (TextView) findViewById(R.id.tvLTime);
        textCurrentTimeLand = (TextView) findViewById(R.id.tvSTimeLand);
        textTotalTimeLand = (TextView) findViewById(R.id.tvLTimeLand);

        fabButton = (RelativeLayout) findViewById(R.id.fab);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        defaultImage = (ImageView) findViewById(R.id.default_img);

        seekBar = (SeekBar) findViewById(R.id.seekBar1);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        layoutSurfaceView = (FrameLayout) findViewById(R.id.layoutSurfaceView);
        layoutTimeScale = (LinearLayout) findViewById(R.id.layoutTimeScale);

        rotate_forward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);

        btnPlay = (ImageView) findViewById(R.id.button_play);
        layoutFullScreen = findViewById(R.id.imFullScreenLayout);
        layoutBack = findViewById(R.id.imLayoutBack);
        seekBar.setProgress(0);
        seekBar.refreshDrawableState();

        // Non-cancellable spinner shown while a share download runs; downloadReceiver dismisses it
        // when that download completes.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Downloading");
        progressDialog.setMessage("Once your video downloaded you can find share option");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);

        fabButton.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        initToolBar();

        // Both extras default when missing: local is false and the start index is 0.
        // preparePlayingList may call finish, but the rest of onCreate still runs.
        if (intent != null) {
            IS_FRM_LOCAL = intent.getBooleanExtra("type", false);
            startPosition = intent.getIntExtra("position", 0);
            preparePlayingList(intent.getIntExtra("position", 0));
        }

        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap in landscape restarts the hide timer, so the control panel stays up for
                // five seconds after the last interaction.
                if (IS_LANDSCAPE)
                    setUpTimer();

                // A player released by playerEndReached cannot play again, so the tap rebuilds one
                // through initPlayer; otherwise it toggles pause and play. Example: while playing,
                // pause sets isFabOpen false, so animateFAB shows the play icon and flips it back
                // to true.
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

        buttonPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (IS_LANDSCAPE)
                    setUpTimer();

                // The previous button is hidden once position reaches 0, so it cannot be pressed
                // again there and the index stays non-negative.
                position--;
                buttonNext.setVisibility(View.VISIBLE);
                if (position == 0)
                    buttonPrev.setVisibility(View.INVISIBLE);
                // Labels and flags are reset before initPlayer, whose createPlayer releases the
                // old player and opens the item at the new position.
                nextVideoPlayed();
                initPlayer();
            }
        });

        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (IS_LANDSCAPE)
                    setUpTimer();

                position++;
                buttonPrev.setVisibility(View.VISIBLE);
                // Example: with three videos, moving from index 1 to 2 gives 2 >= 2, so next is
                // hidden on the last item.
                if (position >= listVideo.size() - 1)
                    buttonNext.setVisibility(View.INVISIBLE);
                nextVideoPlayed();
                initPlayer();
            }
        });

        // Only landscape lets a tap on the video toggle the controls; in portrait the panel stays
        // fixed.
        layoutSurfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (IS_LANDSCAPE)
                    settingLayoutHideAndShow();

            }
        });

        // In landscape this only releases the forced orientation and leaves the layout swap to
        // onConfigurationChanged; in portrait it closes the screen, reporting RESULT_OK when an
        // online video was downloaded.
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IS_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                } else {
                    boolean isFrmLocal = intent.getBooleanExtra("type", false);
                    if (!isFrmLocal && isDownloaded) {
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                }
            }
        });

        // Runs after preparePlayingList so the button visibility reflects the list and the start
        // index that were just loaded.
        configPlayer();

        // Forces the opposite orientation; onConfigurationChanged later starts setUpTimerNew,
        // which after two seconds hands rotation back to the sensor.
        layoutFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (getResources().getConfiguration().orientation) {
                    case Configuration.ORIENTATION_PORTRAIT:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        isForceLayoutChange = true;
                        break;
                    case Configuration.ORIENTATION_LANDSCAPE:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        isForceLayoutChange = true;
                        break;
                }
            }
        });

        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing IS_ALREADY_PLAYED stops startPlaying from seeking to lastSeekTime, so
                // the reload starts the track from its beginning.
                IS_ALREADY_PLAYED = false;
                initPlayer();
            }
        });


        seekBar.setOnSeekBarChangeListener(this);

        // Any orientation other than portrait gets the landscape layout, which also starts the
        // auto-hide timer.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                changeVideoPlayerLayoutPortrait();
                break;
            default:
                changeVideoPlayerLayoutLandScape();
                break;
        }

        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A local item is shared from its own path. An online item is shared from a
                // finished download, or from a copy FileScanner already finds, and otherwise it is
                // downloaded first and shared by downloadReceiver when done.
                String path = null;
                if (IS_FRM_LOCAL) {
                    path = listVideo.get(position).getVideo_path();
                } else {
                    if (online_file_downloaded == null) {

                        // all_data holds the item as JSON; it is parsed into DownloadItemModel to
                        // get its timestamp, camera name, device uid, date and URL.
                        DownloadItemModel downloadItemModel = new Gson()
                                .fromJson(listVideo.get(position)
                                        .getAll_data(), DownloadItemModel.class);

                        // FileScanner.isFileExist returns the path of a stored copy matching the
                        // timestamp, or null when none is found.
                        if(FileScanner.isFileExist(downloadItemModel.getTimestamp()) == null) {
                            // The download file name joins the camera name, device uid and
                            // timestamp with '|' separators; the timestamp becomes the download
                            // title.
                            String file_name = "Seemo_Video|" + downloadItemModel.getCamera_name()
                                    + "|_mh_|" + downloadItemModel.getDevice_uid() + "|"
                                    + downloadItemModel.getTimestamp();
                            startDownload(file_name, downloadItemModel.getTimestamp(),
                                    downloadItemModel.getCamera_name() + " - "
                                            + downloadItemModel.getTaken_date(), downloadItemModel.getFile_url());
                            if (!progressDialog.isShowing())
                                progressDialog.show();

                            // The receiver is registered only when a download starts. onDestroy
                            // unregisters it.
                            registerReceiver(downloadReceiver, new IntentFilter(
                                    DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                        }else{
                            String filePath = FileScanner.isFileExist(downloadItemModel.getTimestamp());
                            shareFile("video/*", filePath);
                        }
                        // Returning here keeps the download branch from falling through to
                        // shareFile with a null path.
                        return;
                    } else {
                        path = online_file_downloaded;
                    }
                }
                shareFile("video/*", path);
            }
        });
    }

    /**
     * Runs on each Playing event. It enables the controls, sizes the seek bar in seconds, restores
     * a saved position and starts a new progress loop.
     */
    private void startPlaying() {
        try {
            play_button.setImageResource(R.drawable.pause_small_icon);
            if (!IS_PAUSED_USER) {
                isFabOpen = true;
                animateFAB();
            }
            fabButton.setEnabled(true);
            seekBar.setEnabled(true);
            // getLength is in milliseconds and the bar counts seconds, so 95,400 ms gives a
            // maximum of 95.
            int max = retNewInt((int) mediaPlayer.getLength());
            if (seekBar != null)
                seekBar.setMax(max);

            isPlay = true;
            IS_DESTROY = false;

            // A time saved by onPause takes priority over lastSeekTime, and IS_PAUSED is cleared
            // so later Playing events do not jump back again.
            if (IS_PAUSED) {
                mediaPlayer.setTime((long) lastTime);
                IS_PAUSED = false;
            } else if (IS_ALREADY_PLAYED) {
                mediaPlayer.setTime((long) lastSeekTime);
            }
            textTotalTime.setText("" + retTotalTime(max));
            textTotalTimeLand.setText("" + retTotalTime(max));
            progressBar.setVisibility(View.INVISIBLE);
            defaultImage.setVisibility(View.GONE);
            currentSeconds = retNewInt((int) mediaPlayer.getTime());

            // An AsyncTask instance can execute only once, so each Playing event creates a fresh
            // one.
            seekAsync = new SeekAsync();
            seekAsync.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hides the status bar and the title, date and time-scale rows, shows the landscape time
     * labels, lays the panel over the bottom of the video and starts the auto-hide timer.
     */
    private void changeVideoPlayerLayoutLandScape() {

        hideStatusBar();

        setUpTimer();

        layoutDateTime.setVisibility(View.GONE);
        layoutTitle.setVisibility(View.GONE);
        layoutTimeScale.setVisibility(View.GONE);
        textCurrentTimeLand.setVisibility(View.VISIBLE);
        textTotalTimeLand.setVisibility(View.VISIBLE);


        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;


        // The panel is three-eighths of the display height; for example 1080 px gives 405 px.
        int expected_height = height * 3 / 8;
        RelativeLayout.LayoutParams params = null;

        if (getDeviceResolution().contentEquals("MDPI")) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, expected_height);
        } else {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, expected_height);
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutSettings.setLayoutParams(params);
        // A translucent black background keeps the video visible behind the overlaid controls.
        layoutSettings.setBackgroundColor(Color.parseColor("#30000000"));

        // In landscape the surface fills the parent and the panel sits on top of it at the bottom.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutSurfaceView.setLayoutParams(params1);

        buttonNext.setBackgroundResource(R.drawable.button_next_pressed_land);
        buttonPrev.setBackgroundResource(R.drawable.button_prev_pressed_land);

        // Handlers for back, surface taps and the play button check IS_LANDSCAPE to choose their
        // behaviour.
        IS_LANDSCAPE = true;
        isExtPortrait = true;
    }

    /**
     * Restores the status bar and all rows, stops the auto-hide timer and places the surface above
     * a white control panel.
     */
    private void changeVideoPlayerLayoutPortrait() {

        showStatusBar();

        cancelTimer();

        // The panel is made visible here because the landscape timer may have hidden it.
        layoutSettings.setVisibility(View.VISIBLE);
        layoutDateTime.setVisibility(View.VISIBLE);
        layoutTitle.setVisibility(View.VISIBLE);
        layoutTimeScale.setVisibility(View.VISIBLE);
        textCurrentTimeLand.setVisibility(View.GONE);
        textTotalTimeLand.setVisibility(View.GONE);


        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;


        // Integer division runs first, so a 1920 px display gives 1920 / 7 = 274, then 274 * 3 =
        // 822 px.
        int expected_height = height / 7 * 3;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                expected_height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutSettings.setLayoutParams(params);
        layoutSettings.setBackgroundColor(Color.parseColor("#ffffff"));


        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The surface is placed above the panel, so in portrait the controls never cover the
        // video.
        params1.addRule(RelativeLayout.ABOVE, layoutSettings.getId());
        layoutSurfaceView.setLayoutParams(params1);

        buttonNext.setBackgroundResource(R.drawable.button_next_pressed);
        buttonPrev.setBackgroundResource(R.drawable.button_prev_pressed);

        IS_LANDSCAPE = false;
        isExtLandscape = true;
    }

    /**
     * Installs the toolbar as the action bar with no title, icon or up arrow.
     */
    private void initToolBar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    //to play video from local
    public void showVideoFromLocal(String path) {
        // Stops any current playback, swaps in the file and starts it; exceptions are only
        // printed, so a bad path leaves the player idle.
        try {
            Uri uri = Uri.fromFile(new File(path));
            Media media = new Media(libvlc, uri);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.setMedia(media);
            // setMedia keeps its own hold on the media, so this local reference is released at
            // once.
            media.release();
            mediaPlayer.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //to play video from url
    public void showVideoFromUrl(String url) {
        // Same flow as showVideoFromLocal, but the string is parsed as a URL and streamed through
        // libVLC with the network caching set in createPlayer.
        try {
            Uri uri = Uri.parse(url);
            Media media = new Media(libvlc, uri);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.setMedia(media);
            media.release();
            mediaPlayer.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //config player
    private void configPlayer() {
        // Examples: one video at index 0 hides both buttons; five videos at index 4 show only
        // previous; five at index 0 show only next; five at index 2 show both.
        if (startPosition == listVideo.size() - 1 && listVideo.size() == 1) {
            buttonNext.setVisibility(View.INVISIBLE);
            buttonPrev.setVisibility(View.INVISIBLE);
        } else if (startPosition == listVideo.size() - 1 && listVideo.size() > 0) {
            buttonNext.setVisibility(View.INVISIBLE);
            buttonPrev.setVisibility(View.VISIBLE);
        } else if (startPosition == 0 && listVideo.size() > 0) {
            buttonNext.setVisibility(View.VISIBLE);
            buttonPrev.setVisibility(View.INVISIBLE);
        } else if (listVideo.size() == 1) {
            buttonNext.setVisibility(View.INVISIBLE);
            buttonPrev.setVisibility(View.INVISIBLE);
        } else {
            buttonNext.setVisibility(View.VISIBLE);
            buttonPrev.setVisibility(View.VISIBLE);
        }
    }

    public SeekAsync seekAsync;

    /**
     * Chooses pause or play from isFabOpen, rotates the icon and swaps the image when the
     * animation ends, then inverts the flag.
     */
    public void animateFAB() {

        if (isFabOpen) {

            // Above API 20 the XML rotate animations are used; otherwise an ObjectAnimator turns
            // the icon from 180 to 360 degrees over 400 ms.
            if (Build.VERSION.SDK_INT > 20) {
                btnPlay.startAnimation(rotate_forward);
                rotate_forward.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        btnPlay.setImageResource(R.drawable.pause_small_icon);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } else {
                ObjectAnimator ani = ObjectAnimator.ofFloat(btnPlay, "rotation", 180, 360);
                ani.setDuration(400)
                        .addListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                btnPlay.setImageResource(R.drawable.pause_small_icon);
                            }

                        });
                ani.start();
            }
            isFabOpen = false;

        } else {
            if (Build.VERSION.SDK_INT > 20) {
                btnPlay.startAnimation(rotate_backward);
                rotate_backward.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        btnPlay.setImageResource(R.drawable.play_small_icon);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {


                    }
                });
            } else {
                ObjectAnimator ani = ObjectAnimator.ofFloat(btnPlay, "rotation", 180, 360);
                ani.setDuration(400)
                        .addListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                btnPlay.setImageResource(R.drawable.play_small_icon);

                            }

                        });
                ani.start();
            }


            isFabOpen = true;
        }

    }

    /**
     * Any earlier player is released first, because each call builds a new LibVLC instance and
     * player bound to the same surface.
     */
    private void createPlayer() {
        releasePlayer();
        String path = "";

        try {
            /*Create a new media player*/
            ArrayList<String> options = new ArrayList<String>();
            // OpenSL ES audio output, audio time stretching, verbose logging, HTTP reconnection
            // and 2000 ms of network caching.
            options.add("--aout=opensles");
            options.add("--audio-time-stretch"); // time stretching
            options.add("-vvv"); // verbosity
            options.add("--http-reconnect");
            options.add("--network-caching=2000");
            libvlc = new LibVLC(this, options);
            // Keeps the display awake while the surface is in use.
            if (holder != null)
                holder.setKeepScreenOn(true);

            mediaPlayer = new MediaPlayer(libvlc);
            mediaPlayer.setEventListener(mPlayerListener);

            // The video output must have its view set and callback added before attachViews, or
            // frames have nowhere to render.
            final IVLCVout vlcVout = mediaPlayer.getVLCVout();
            vlcVout.setVideoView(mSurface);
            vlcVout.addCallback(this);
            vlcVout.attachViews();

        } catch (Exception e) {
            // Only a toast is shown on failure; source selection below still runs.
            Toast.makeText(this, "Error creating player!", Toast.LENGTH_LONG).show();
        }
        if (IS_FRM_LOCAL) {
            path = listVideo.get(position).getVideo_path();
            path = listVideo.get(position).getVideo_path();
        } else {
            DownloadItemModel downloadItemModel = new Gson()
                    .fromJson(listVideo.get(position)
                            .getAll_data(), DownloadItemModel.class);

            // With no stored copy the online URL in video_path is streamed and the method returns;
            // with one, the stored file plays instead.
            if (FileScanner.isFileExist(downloadItemModel.getTimestamp()) == null) {
                showVideoFromUrl(listVideo.get(position).getVideo_path());
                return;
            }else{
                path = FileScanner.isFileExist(downloadItemModel.getTimestamp());
                path = FileScanner.isFileExist(downloadItemModel.getTimestamp());
            }
        }
        showVideoFromLocal(path);
    }

    /**
     * Looks up the surface each time, because releasePlayer clears holder.
     */
    public void initPlayer() {
        mSurface = findViewById(R.id.surface);
        holder = mSurface.getHolder();
        createPlayer();
    }

    /**
     * An empty global list closes the screen with a toast; a null list only shows a toast, and
     * onCreate then carries on with whatever listVideo held.
     */
    public void preparePlayingList(int playPosition) {
        if (GlobalData.PlayingList != null) {
            if (GlobalData.PlayingList.size() == 0) {
                finish();
                Toast.makeText(this, "No video available", Toast.LENGTH_SHORT).show();
                return;
            }
            // This assigns the shared list reference, so listVideo and GlobalData.PlayingList are
            // the same list.
            listVideo = GlobalData.PlayingList;
            position = playPosition;
            textDeviceName.setText(listVideo.get(position).getDevice_name());
            textDateTime.setText(listVideo.get(position).getTaken_date() + " " + listVideo.get(position).getTaken_time());
            initPlayer();
        } else {
            Toast.makeText(getApplicationContext(), "Ohh man! Come in wrong way", Toast.LENGTH_SHORT).show();
        }
    }


    //go to next video
    private void nextVideoPlayed() {

        // Shows the loading indicator, clears every resume marker and the downloaded path, and
        // resets the labels so the next track starts from zero. IS_NEXT lets the old player's
        // Stopped event end the current progress loop.
        try {
            progressBar.setVisibility(View.VISIBLE);
            defaultImage.setVisibility(View.VISIBLE);
            IS_ALREADY_PLAYED = false;
            IS_PAUSED = false;
            lastTime = 0;
            online_file_downloaded = null;
            IS_NEXT = true;
            if (seekBar != null) {
                seekBar.setProgress(0);
            }
            textCurrentTime.setText("00:00");
            textCurrentTimeLand.setText("00:00");
            // Guards the label update before reading the item at position.
            if (listVideo.size() >= position) {
                textDeviceName.setText(listVideo.get(position).getDevice_name());
                textDateTime.setText(listVideo.get(position).getTaken_date() + " " + listVideo.get(position).getTaken_time());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A cancelled java.util.Timer cannot be rescheduled, so any old timer is cancelled and a new
     * one made.
     */
    private void setUpTimer() {
        if (hideTimer != null)
            hideTimer.cancel();

        hideTimer = new Timer();
        // The first run comes after 5000 ms. If the panel is shown it is hidden and the timer
        // cancels itself; if it is already hidden the task repeats every 5000 ms with no effect.
        hideTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSettingsShow) {
                            layoutSettings.setVisibility(View.GONE);
                            Animation bottomDown = AnimationUtils.loadAnimation(StockVideoActivity.this, R.anim.bottom_down_new);
                            layoutSettings.startAnimation(bottomDown);
                            isSettingsShow = false;
                            cancelTimer();
                        }
                    }
                });
            }
        }, 5000, 5000);
    }

    /**
     * Turns libVLC player events into UI changes on this activity: end of track, start of
     * playback, pause, stop and opening.
     */
    public class MyPlayerListener implements MediaPlayer.EventListener {
        public WeakReference<StockVideoActivity> mOwner;

        public MyPlayerListener(StockVideoActivity owner) {
            mOwner = new WeakReference<>(owner);
        }

        @Override
        public void onEvent(MediaPlayer.Event event) {
            StockVideoActivity player = mOwner.get();
            switch (event.type) {
                case MediaPlayer.Event.EndReached:
                    playerEndReached();
                    break;
                case MediaPlayer.Event.Playing:
                    startPlaying();
                    break;
                case MediaPlayer.Event.Paused:
                    // A pause only hides the spinner and stops the progress loop from polling; the
                    // loop itself keeps running.
                    progressBar.setVisibility(View.INVISIBLE);
                    isPlay = false;
                    break;
                case MediaPlayer.Event.Stopped:
                    progressBar.setVisibility(View.INVISIBLE);
                    isPlay = false;
                    // IS_DESTROY is set only for the stop that follows a track change, ending the
                    // old progress loop before the next Playing event starts a new one.
                    if (IS_NEXT) {
                        IS_DESTROY = true;
                        IS_NEXT = false;
                    }
                    break;
                case MediaPlayer.Event.Opening:
                    // While a source opens, the play button and seek bar are disabled so no seek
                    // reaches a player without media; startPlaying enables them again.
                    progressBar.setVisibility(View.VISIBLE);
                    fabButton.setEnabled(false);
                    if (seekBar == null) {
                        seekBar = findViewById(R.id.seekBar1);
                    }
                    if (seekBar != null)
                        seekBar.setEnabled(false);
                    break;
            }
        }
    }

    //player end reached
    private void playerEndReached() {
        // Resets the controls to their stopped state, releases the player and ends the progress
        // loop. The play button then sees a released player and rebuilds it from the start.
        try {
            play_button.setImageResource(R.drawable.stock_play);
            btnPlay.setImageResource(R.drawable.play_small_icon);
            progressBar.setVisibility(View.INVISIBLE);
            defaultImage.setVisibility(View.GONE);
            isPlay = false;
            play_button.setEnabled(true);
            fabButton.setEnabled(true);
            // Both counters stay at 0 only when no playback time or length was ever recorded for
            // this track, which is taken as a file that could not be played.
            if (currentSeconds == 0 && total == 0)
                ShowToast.showToast(this, "Unable to play the file.");
            if (seekBar != null)
                seekBar.setProgress(0);
            textCurrentTime.setText("00:00");
            textCurrentTimeLand.setText("00:00");
            mediaPlayer.release();
            IS_DESTROY = true;
            IS_PAUSED = false;
            IS_ALREADY_PLAYED = false;
            lastTime = 0;
            // Cancelling the task together with setting IS_DESTROY ends its polling loop.
            seekAsync.cancel(true);
            isFabOpen = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the panel with a slide-down animation and stops the timer, or shows it with a slide-up
     * and starts the five-second auto-hide.
     */
    public void settingLayoutHideAndShow() {

        if (isSettingsShow) {

            layoutSettings.setVisibility(View.GONE);
            Animation bottomDown = AnimationUtils.loadAnimation(this, R.anim.bottom_down_new);
            layoutSettings.startAnimation(bottomDown);
            isSettingsShow = false;
            cancelTimer();

        } else {
            setUpTimer();
            isSettingsShow = true;
            layoutSettings.setVisibility(View.VISIBLE);
            Animation bottomUp = AnimationUtils.loadAnimation(this, R.anim.bottom_up_new);
            layoutSettings.startAnimation(bottomUp);

        }
    }

    /**
     * Formats a count of seconds as two-part text: 45 gives "00:45", and 125 gives 2 and 5, shown
     * as "02:05".
     */
    private String retTotalTime(int res) {

        if (res < 60) {
            return new String("00" + ":" + retInFormat(res));
        }
        int hour = (int) res / 60;
        int minutesToDisplay = res % 60;
        return new String(retInFormat(hour) + ":" + retInFormat(minutesToDisplay));

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Pads values under 10 with a leading zero, so 7 gives "07" and 42 stays "42".
     */
    private String retInFormat(int i) {
        if (i < 10)
            return new String("0" + i);
        else
            return new String("" + i);
    }

    /**
     * Converts milliseconds to whole seconds by integer division, dropping the remainder: 65,432
     * gives 65.
     */
    private int retNewInt(int i) {
        int i1 = i / 1000;
        return i1;
    }

    /**
     * Background progress loop: onPreExecute reads the length on the UI thread, then
     * doInBackground polls the player until IS_DESTROY is set.
     */
    public class SeekAsync extends AsyncTask<String, Integer, String> {


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The length is taken once, when the task starts; the loop stops advancing once
            // currentSeconds reaches it.
            total = retNewInt((int) mediaPlayer.getLength());
        }

        @Override
        public String doInBackground(String... arg0) {
            runPlaybackLoop();
            return null;
        }

        /**
         * Main loop code that updates the GUI based on playback progress
         */
        public String runPlaybackLoop() {
            // Runs until IS_DESTROY. Each pass with a live player, time left and isPlay set sleeps
            // one second, reads the time and posts the UI update to the main thread.
            while (!IS_DESTROY) {
                if (mediaPlayer != null && currentSeconds < total && isPlay) {
                    try {
                        Thread.sleep(1000);
                        // Example: a time of 64,800 ms gives 64, plus DELAY_SEEK gives 65.
                        currentSeconds = retNewInt((int) mediaPlayer.getTime()) + DELAY_SEEK;
                    } catch (Exception e) {
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (!mediaPlayer.isReleased() && mediaPlayer.isPlaying()) {
                                    seekBar.setProgress(currentSeconds);
                                    textCurrentTime.setText("" + retTotalTime(currentSeconds));
                                    textCurrentTimeLand.setText("" + retTotalTime(currentSeconds));
                                }

                                // When two updates in a row report the same second, playback is
                                // taken as stalled and the loading indicator and placeholder image
                                // are shown until the time moves again.
                                if (lastProgress == currentSeconds) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    defaultImage.setVisibility(View.VISIBLE);
                                } else {
                                    progressBar.setVisibility(View.INVISIBLE);
                                    defaultImage.setVisibility(View.GONE);
                                    lastProgress = currentSeconds;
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


        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
        }

    }


    private void hideStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Stops only the auto-hide timer; the orientation timer has its own cancel method.
     */
    private void cancelTimer() {
        if (hideTimer != null)
            hideTimer.cancel();
    }

    private void getOrientation() {
        int orientation = getResources().getConfiguration().orientation;
    }

    /**
     * Applies the matching layout and schedules the return to sensor rotation, which the
     * fullscreen button had locked.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                changeVideoPlayerLayoutLandScape();
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                changeVideoPlayerLayoutPortrait();
                break;
        }
        setUpTimerNew();
    }


    //release media player
    private void releasePlayer() {
        // Nothing is released unless both the LibVLC instance and the player exist. Detaching the
        // views before release frees the surface for the next player.
        if (libvlc == null)
            return;
        if (mediaPlayer == null)
            return;
        if (!mediaPlayer.isReleased())
            mediaPlayer.stop();

        final IVLCVout vlcVout = mediaPlayer.getVLCVout();
        vlcVout.removeCallback(this);
        vlcVout.detachViews();
        if (!mediaPlayer.isReleased())
            mediaPlayer.release();
        // Clearing holder and the size fields makes initPlayer fetch the surface again and setSize
        // start fresh.
        holder = null;
        libvlc.release();
        libvlc = null;
        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    /**
     * A saved time or replay flag means onPause released the player, so it is rebuilt here and
     * startPlaying later seeks to the saved time.
     */
    @Override
    public void onResume() {

        super.onResume();
        IS_DESTROY = false;
        if (IS_PAUSED || IS_ALREADY_PLAYED) {
            seekBar.setProgress(retNewInt((int) lastTime));
            // Example: lastTime 65,432 ms puts the bar at 65 and the label at 65 + 1 = 66 s, shown
            // as "01:06".
            textCurrentTime.setText("" + retTotalTime((int) lastTime / 1000 + DELAY_SEEK));
            textCurrentTimeLand.setText("" + retTotalTime((int) lastTime / 1000 + DELAY_SEEK));
            initPlayer();
        }
    }

    /**
     * Saves the position and releases the player each time the activity leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {

            // A playing or paused video keeps its position and sets IS_PAUSED, so onResume rebuilds
            // the player released here. A finished video, whose player is already released, is not
            // resumed at an old time.
            if (mediaPlayer.isPlaying()) {
                if (!IS_BACK){
                    lastTime = mediaPlayer.getTime();
                }
                else {
                    // After back was pressed the next open starts at the first item from time zero
                    // instead of resuming.
                    position = 0;
                    lastTime = 0;
                    IS_BACK = false;
                }
                releasePlayer();
                IS_PAUSED = true;
            } else {
                // A player released at the end of a track has no valid time, so only a player that
                // is still live has its time saved.
                if (!IS_BACK && !mediaPlayer.isReleased()) {
                    lastTime = mediaPlayer.getTime();
                    IS_PAUSED = true;
                }
                releasePlayer();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Ends the progress loop, releases the player, stops the auto-hide timer and unregisters the
     * download receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        IS_DESTROY = true;
        if (seekAsync != null) {
            if (!seekAsync.isCancelled()) {
                seekAsync.cancel(true);
            }
        }

        try {
            releasePlayer();
            IS_PAUSED = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        cancelTimer();

        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered; the catch absorbs it.
            unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (seekBar != null) {
            seekBar.refreshDrawableState();
            seekBar = null;
        }
    }

    @Override
    public void onSurfacesCreated(IVLCVout ivlcVout) {
    }

    @Override
    public void onSurfacesDestroyed(IVLCVout ivlcVout) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Only changes made by the user seek the player; updates from the progress loop pass false and
     * are ignored.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        try {
            if (mediaPlayer != null) {
                if (b) {
                    // The bar counts seconds and setTime takes milliseconds, so progress 30 seeks
                    // to 30,000 ms.
                    mediaPlayer.setTime(i * 1000);
                }
            } else {
                Toast.makeText(this.getApplicationContext(), "Media is not running",
                        Toast.LENGTH_SHORT).show();
                // With no player the bar is snapped back to zero.
                seekBar.setProgress(0);
            }
        } catch (Exception e) {
            String a = "" + e;
        }
    }

    /**
     * In landscape back returns to portrait and keeps the screen; in portrait it sets IS_BACK for
     * onPause and closes, reporting RESULT_OK when an online video was downloaded.
     */
    @Override
    public void onBackPressed() {

        if (IS_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            changeVideoPlayerLayoutPortrait();
        } else {
            IS_BACK = true;
            boolean isFrmLocal = intent.getBooleanExtra("type", false);
            if (!isFrmLocal && isDownloaded) {
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }

    /**
     * The home item works like back, but in landscape it forces portrait instead of unspecified
     * orientation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            if (IS_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                changeVideoPlayerLayoutPortrait();
            } else {
                boolean isFrmLocal = intent.getBooleanExtra("type", false);
                if (!isFrmLocal && isDownloaded) {

                    setResult(RESULT_OK, intent);

                }
                finish();
            }
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void run() {

    }


    private void showStatusBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * Sizes the surface to fit the screen while keeping the video's aspect ratio; a zero width or
     * height, or a missing surface, leaves it unchanged.
     */
    private void setSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        if (mVideoWidth * mVideoHeight <= 1)
            return;

        if (holder == null || mSurface == null)
            return;

        // get screen size
        int w = getWindow().getDecorView().getWidth();
        int h = getWindow().getDecorView().getHeight();

        // getWindow().getDecorView() doesn't always take orientation into account, we have to correct the values
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Swaps width and height when the decor view's shape disagrees with the reported
        // orientation.
        if (w > h && isPortrait || w < h && !isPortrait) {
            int i = w;
            w = h;
            h = i;
        }

        float videoAR = (float) mVideoWidth / (float) mVideoHeight;
        float screenAR = (float) w / (float) h;

        // Example: a 1920x1080 video on a 1080x1920 portrait screen has 0.5625 < 1.778, so h =
        // 1080 / 1.778 = 607; on a 2400x1080 screen 2.22 is larger, so w = 1080 * 1.778 = 1920.
        if (screenAR < videoAR)
            h = (int) (w / videoAR);
        else
            w = (int) (h * videoAR);

        // force surface buffer size
        holder.setFixedSize(mVideoWidth, mVideoHeight);

        // set display size
        ViewGroup.LayoutParams lp = mSurface.getLayoutParams();
        lp.width = w;
        lp.height = h;
        mSurface.setLayoutParams(lp);
        mSurface.invalidate();
    }

    /**
     * Two seconds after a rotation the requested orientation returns to sensor control and the
     * timer cancels itself on that first run, so the long repeat period never comes into play.
     */
    private void setUpTimerNew() {
        if (orientationTimer != null)
            orientationTimer.cancel();

        orientationTimer = new Timer();
        orientationTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        cancelTimerNew();
                    }
                });
            }
        }, 2000, 20000000);
    }

    private void cancelTimerNew() {
        if (orientationTimer != null)
            orientationTimer.cancel();
    }

    /**
     * Maps the standard Android density buckets to labels; any other dpi, for example 420, gives
     * "Unknown".
     */
    private String getDeviceResolution() {

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int densityDpi = metrics.densityDpi;

        String logicalDensity = "Unknown";
        switch (densityDpi) {
            case 120:
                logicalDensity = "LDPI";
                break;
            case 160:
                logicalDensity = "MDPI";
                break;
            case 213:
                logicalDensity = "TV";
                break;
            case 240:
                logicalDensity = "HDPI";
                break;
            case 320:
                logicalDensity = "XHDPI";
                break;
            case 480:
                logicalDensity = "XXHDPI";
                break;
            case 640:
                logicalDensity = "XXXHDPI";
                break;
        }

        return logicalDensity;
    }


    /**
     * Stores the enqueued id in downloadID so downloadReceiver can match the completion broadcast
     * to this request.
     */
    public long startDownload(String file_name, String title, String description, String file_url) {
        downloadID = file_download(file_url, title, description, file_name);
        return downloadID;
    }

    /**
     * Creates the target folder on external storage if missing, then queues a request that saves
     * the file as file_name plus ".avi" and returns the DownloadManager id.
     */
    public long file_download(String uRl, String title, String description, String file_name) {
        File direct = new File(Environment.getExternalStorageDirectory()
                + "/seemo");

        if (!direct.exists()) {
            direct.mkdirs();
        }

        DownloadManager mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        Uri downloadUri = Uri.parse(uRl);
        DownloadManager.Request request = new DownloadManager.Request(
                downloadUri);

        // Wi-Fi or mobile data are allowed but roaming is not, and the notification stays visible
        // after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setAllowedNetworkTypes(
                        DownloadManager.Request.NETWORK_WIFI
                                | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle(title)
                .setDescription(description)
                .setDestinationInExternalPublicDir("/seemo", file_name + ".avi");

        // Lets the media scanner index the finished file.
        request.allowScanningByMediaScanner();
        return mgr.enqueue(request);
    }


    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles only the completion of this screen's own download. Success stores the local
            // path, marks the item downloaded and opens the share sheet; any other status shows a
            // toast with the DownloadManager reason code.
            try {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)
                        && intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadID) {

                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadID);
                    Cursor c = ((DownloadManager) context
                            .getSystemService(Context.DOWNLOAD_SERVICE)).query(query);

                    // The query is filtered by one id, so at most the first row matters; the
                    // dialog is dismissed whether the download succeeded or failed.
                    if (c.moveToFirst() && c.getCount() > 0) {

                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        switch (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                            case DownloadManager.STATUS_SUCCESSFUL:

                                // COLUMN_LOCAL_URI holds a file URI, so its path part gives the
                                // absolute file path used for sharing.
                                String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                String path = null;
                                if (uriString != null) {
                                    File file = new File(Uri.parse(uriString).getPath());
                                    path = file.getAbsolutePath();
                                }
                                if (path != null) {
                                    online_file_downloaded = path;
                                    isDownloaded = true;
                                    shareFile("video/*", path);
                                }
                                break;
                            default:
                                int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));

                                Toast.makeText(StockVideoActivity.this, "Download failed " + reason, Toast.LENGTH_SHORT).show();
                                break;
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
     * Wraps the file in a FileProvider content URI and opens a chooser for ACTION_SEND with the
     * given MIME type.
     */
    public void shareFile(String mimeType, String path) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(mimeType);
        File file = new File(path);
        // The authority is the package name plus a fixed suffix, and it has to match the provider
        // declared in the app manifest or getUriForFile throws.
        Uri photoURI = FileProvider.getUriForFile(this,
                this.getApplicationContext().getPackageName()
                        + ".psd.braccl.eyedoora.Utility.GenericFileProvider", file);

        share.putExtra(Intent.EXTRA_STREAM, photoURI);
        startActivity(Intent.createChooser(share, "Share to"));
    }
}
