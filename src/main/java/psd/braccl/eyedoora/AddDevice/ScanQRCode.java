/*
 * Scans a device's QR code with the camera, checks the scanned or typed UID with the server, and
 * hands it to the next setup screen. initView wires the barcode detector to a camera preview, and
 * the first QR code found fills the UID field, beeps and releases the camera. A tap on either
 * "next" view calls checkDeviceAuthentication, whose response handler stores the device password
 * and product id and then calls nextStep to choose the next activity. Between onResume and onPause
 * a repeating handler task samples download bandwidth and warns when it stays poor or unknown. The
 * task shares countTries, mTries and the connection-quality fields with the listener and the probe
 * request.
 */
package psd.braccl.eyedoora.AddDevice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.belnevel.camera.core.AppConstants;
import com.belnevel.camera.utilities.NetworkUtils;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.lang.reflect.Method;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.Model.DeviceModel.DeviceCheckModel;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Requests.DeviceAction.DeviceCheck;
import psd.braccl.eyedoora.Utility.StringFromXML;
import psd.braccl.eyedoora.Utility.UserData;
import psd.braccl.eyedoora.device_menu.CommonDialog;

/**
 * Each flashlight call and the camera2 field need API 21, so the whole activity is marked for it.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ScanQRCode extends AppCompatActivity implements View.OnClickListener, CommonDialog.DialogClickListener {


    /**
     * Gates both creating the beep player in initBeepSound and starting it in
     * playBeepSoundAndVibrate.
     */
    public boolean playBeep = true;
    /**
     * Message shown by nextStep when the next page is not permitted; the server response handler
     * replaces it with the server's message or error text.
     */
    public String GlobalMessage = "Please connect home wifi to proceed";
    public EditText uidEditText;
    /**
     * Lets only one device-check request be in flight: it is cleared when a request is sent and
     * set again at the end of the response handler.
     */
    public boolean canSendDeviceCheck = true;
    public String devicePassword = null;
    public String productId = "";
    public RelativeLayout mainLayout;

    /**
     * Counts probe retries made after failures; no shown code resets it, so at most ten failure
     * retries happen over the activity's life.
     */
    public int mTries = 0;
    /**
     * Counts calls to checkNetworkQuality since the last onPause, including retries after
     * failures; the poor-bandwidth warning needs it above 4.
     */
    public int countTries = 0;

    /**
     * Rebuilt on every onResume; onPause must remove it before the next onResume replaces the
     * reference, or the old instance would keep reposting itself.
     */
    public Runnable networkCheckTask;

    public Handler handler = new Handler();

    public int networkCheckIntervalMs = 60000;    //Interval in ms, change as per your need
    public int firstCheckDelayMs = 1000;   //Interval in ms, change as per your need
    /**
     * Makes the first connected check schedule the second one after the short delay rather than
     * the long interval; once cleared, no shown code sets it back.
     */
    public boolean firstQualityCheck = true;
    public String TAG = ScanQRCode.class.getSimpleName();

    public ConnectionChangedListener mListener = new ConnectionChangedListener();
    public ConnectionClassManager mConnectionClassManager;
    public DeviceBandwidthSampler mDeviceBandwidthSampler;

    public final OkHttpClient client = new OkHttpClient();

    /**
     * Last quality pushed by ConnectionChangedListener; a failed probe retries only while this is
     * still UNKNOWN.
     */
    public ConnectionQuality mConnectionClass = ConnectionQuality.UNKNOWN;

    public ProgressDialog progresLoader;
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CameraManager camManager;
    public Camera mCamera;
    public Camera.Parameters parameters;
    public boolean isFlashOn;

    public ImageView backButton;
    public ImageView torchButton;
    public LinearLayout nextLayout;
    public LinearLayout topLayout;
    public TextView titleText;
    public SurfaceView cameraView;
    public ScanningIndicator scanningIndicator;
    public CameraSource cameraSource;
    public BarcodeDetector barcodeDetector;
    /**
     * Rewinding to 0 lets the same prepared player play again on the next scan without preparing
     * it again.
     */
    public final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // When the beep has finished playing, rewind to queue up another one.
            mediaPlayer.seekTo(0);
            beepCompleted = true;
            vibrate = true;
        }
    };
    public MediaPlayer mediaPlayer;
    /**
     * Starts false and is set only by beepListener, so a vibration happens only on a call made
     * after an earlier beep has finished playing.
     */
    public boolean vibrate;
    public boolean beepCompleted;
    /**
     * Applied to both the left and right channel of the beep player.
     */
    public static final float BEEP_VOLUME = 0.10f;

    public static final long VIBRATE_DURATION = 200L;
    private static final String QUALITY_UNKNOWN = "UNKNOWN";
    private static final String QUALITY_POOR = "POOR";

    /**
     * Both "next" views run the same check: when the UID field has text the device check starts,
     * otherwise an empty-field dialog appears. onClick already runs on the UI thread, so
     * runOnUiThread runs these bodies at once.
     */
    @Override
    public void onClick(View view) {

        switch ((view.getId())) {
            case R.id.torch:
                // The torch button only ever turns the flash off here; isFlashOn is not changed.
                turnFlashlightOff();
                break;
            case R.id.lin_next:

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        {
                            // isNotEmpty returns false when the trimmed text has characters, so
                            // this branch runs for a filled field.
                            if (!isNotEmpty(uidEditText)) {

                                checkDeviceAuthentication();
                            } else {
                                showDialogFor(StringFromXML.getStringFromXMLResource(ScanQRCode.this, R.string.qrcodescan_isemptycheck), DIALOG_ID_1);
                            }

                        }

                    }
                });

                break;
            case R.id.lin_all_top:
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        {
                            if (!isNotEmpty(uidEditText)) {

                                checkDeviceAuthentication();
                            } else {
                                showDialogFor(StringFromXML.getStringFromXMLResource(ScanQRCode.this, R.string.qrcodescan_isemptycheck), DIALOG_ID_1);
                            }

                        }

                    }
                });

                break;
            case R.id.im_back:
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        {
                            finish();


                        }

                    }
                });
                break;
        }
    }

    /**
     * Shows an indefinite bandwidth warning on mainLayout, which must already be set by onCreate.
     * Tapping "Ok" runs an empty listener, and a Snackbar dismisses itself when its action is
     * tapped.
     */
    private void showSnackBar() {


        final Snackbar snackbar = Snackbar
                .make(mainLayout, R.string.bandwidth_check, Snackbar.LENGTH_INDEFINITE)
                .setAction("Ok", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.button_color));
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(this, R.color.background_gray));
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(this, R.color.gp_color));
        // Lets a long warning wrap to up to five lines instead of being cut short.
        textView.setMaxLines(5);
        snackbar.show();

    }

    /**
     * Picks the torch icon from isFlashOn; onCreate calls it once while the flag is still false,
     * so the off icon is shown.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void toggleButtonImage() {

        if (isFlashOn) {
            torchButton.setBackgroundResource(R.drawable.torchlight_on);
        } else {

            torchButton.setBackgroundResource(R.drawable.torchlight_off);
        }

    }

    /**
     * Builds the beep player once, on resume, only when beeping is enabled and no player exists
     * yet. If loading or preparing the raw sound throws IOException the player is dropped, so
     * later scans stay silent and the next onResume tries again.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // Play the beep on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.mo_scanner_beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The descriptor is closed once the player has been given its file descriptor,
                // offset and length.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * Finds the views, starts the scanning animation, and builds a QR-only detector feeding an
     * autofocus CameraSource. The preview starts and stops with the SurfaceView's surface. The
     * first detection ends scanning by releasing the camera source.
     */
    private void initView() {

        uidEditText = (EditText) findViewById(R.id.etQrCode);
        scanningIndicator = (ScanningIndicator) findViewById(R.id.scanningView);
        cameraView = (SurfaceView) findViewById(R.id.camera_view);
        torchButton = (ImageView) findViewById(R.id.torch);
        nextLayout = (LinearLayout) findViewById(R.id.lin_next);
        topLayout = (LinearLayout) findViewById(R.id.lin_all_top);
        backButton = (ImageView) findViewById(R.id.im_back);
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("SCAN UID");

        scanningIndicator.startAnimation();

        // Limiting formats to QR_CODE means other barcode types never reach receiveDetections.
        barcodeDetector = new BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.QR_CODE).build();

        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setAutoFocusEnabled(true)
                .build();

        cameraView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                try {
                    // The camera starts only once the surface exists. A failure is reported to
                    // the user with a short message.
                    cameraSource.start(surfaceHolder);
                } catch (Exception e) {
                    e.getMessage();
                    Toast.makeText(ScanQRCode.this, "Unable to start the camera", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                cameraSource.stop();
            }
        });

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {

            }

            // Detections arrive off the UI thread, so the view updates are posted to uidEditText.
            // Only the item at index 0 is used when several codes are seen in one frame.
            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> qrCodes = detections.getDetectedItems();
                if (qrCodes.size() != 0) {
                    uidEditText.post(new Runnable() {
                        @Override
                        public void run() {
                            scanningIndicator.stopAnimation();
                            // Writes the code's display value into the same field a user can type
                            // into, so scanned and typed UIDs take the same path afterwards.
                            uidEditText.setText(qrCodes.valueAt(0).displayValue);
                            playBeepAndVibrateFor(ScanQRCode.this);
                            cameraView.invalidate();


                            // Releasing the camera source here stops further detections after the
                            // first code; onDestroy releases it again inside its own try block.
                            try {
                                if (cameraSource != null) {
                                    cameraSource.release();// release the resources of the camera
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                System.out.println("fdhfdf: " + e.toString());
                            }


                        }
                    });
                }
            }
        });
    }

    /**
     * Static forwarder so the anonymous runnable can reach the private beep method of the given
     * activity.
     */
    public static void playBeepAndVibrateFor(ScanQRCode scanQRCode) {
        scanQRCode.playBeepSoundAndVibrate();
    }

    /**
     * Static forwarder used by the network-check runnable to reach the private snackbar method.
     */
    public static void showSnackBarFor(ScanQRCode scanQRCode) {
        scanQRCode.showSnackBar();
    }

    /**
     * Plays the prepared beep when a player exists and beeping is enabled. Vibration is separate
     * and fires for 200 ms only while the vibrate flag is set, clearing it, so each finished beep
     * allows at most one vibration.
     */
    private void playBeepSoundAndVibrate() {

        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
            vibrate = false;
        }

    }

    /**
     * Sets up the bandwidth singletons before any resume-time check can use them. initView must
     * run before the listeners are attached, because it is what finds the views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode);

        mainLayout= (RelativeLayout) findViewById(R.id.main_layout);
        mConnectionClassManager = ConnectionClassManager.getInstance();
        mDeviceBandwidthSampler = DeviceBandwidthSampler.getInstance();

        // The light status-bar flag and colored status bar are applied only from API 23, where
        // dark status-bar icons are available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        initView();
        getCamera();
        toggleButtonImage();
        torchButton.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        nextLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);

    }

    /**
     * On API 23 and up the torch of the first listed camera id is turned off through
     * CameraManager; this assumes the id list has at least one entry. Below API 23 it opens the
     * legacy camera, sets flash off, stops the preview and releases the camera so mCamera is null
     * afterwards.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void turnFlashlightOff() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            try {
                camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                if (camManager != null) {
                    String cameraId = null;
                    cameraId = camManager.getCameraIdList()[0];

                    camManager.setTorchMode(cameraId, false);
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        } else {
            mCamera = Camera.open();
            parameters = mCamera.getParameters();

            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;

        }
    }

    /**
     * Mirror of turnFlashlightOff: on API 23 and up it sets torch mode on the first camera id, and
     * a CameraAccessException is ignored. Below API 23 it keeps the legacy camera open with torch
     * flash mode and a running preview, which lights the flash.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void turnFlashlightOn() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            try {
                camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                if (camManager != null) {
                    String cameraId = null;
                    cameraId = camManager.getCameraIdList()[0];
                    camManager.setTorchMode(cameraId, true);
                }
            } catch (CameraAccessException e) {
            }
        } else {
            mCamera = Camera.open();
            parameters = mCamera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(parameters);
            mCamera.startPreview();

        }
    }

    private void getCamera() {


    }

    /**
     * Builds a device-check model with config type "1", the UID text and the stored user id, then
     * sends it unless a request is already pending. The boolean returned is
     * GlobalData.isPermittedForNextPage as it stands when this method returns; the response
     * handling shown here does not set it.
     */
    public boolean checkDeviceAuthentication() {
        // Creates a new progress dialog on each call, so the handler below shows and dismisses the
        // dialog made for this request.
        getViewIDs();
        UserData userData = new UserData(ScanQRCode.this);
        DeviceCheckModel deviceCheckModel = new DeviceCheckModel();
        deviceCheckModel.setConfig_type("1");
        deviceCheckModel.setDevice_UID(uidEditText.getText().toString());
        deviceCheckModel.setUser_id(userData.getUser_id());
        serverResponse serverResponse = new serverResponse() {
            @Override
            public void onLoading(boolean loading) {
                if (loading) {
                    progresLoader.show();
                }
            }

            @Override
            public void onSuccessOfServer(JSONObject JsonObject, boolean isSuccess, String val) {

                // A success reads device_password and product_id from the "data" object and moves
                // on with nextStep. A missing key throws JSONException, which is only printed, so
                // nextStep is skipped.
                if (isSuccess) {

                    try {
                        JSONObject jsonObjectdata = JsonObject.getJSONObject("data");

                        devicePassword = jsonObjectdata.getString("device_password");
                        productId = jsonObjectdata.getString("product_id");
                        nextStep();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {

                    // With no JSON body the text in val is shown and kept as GlobalMessage.
                    // Otherwise the server's "message" is used, and a body without it shows a
                    // parsing-error dialog.
                    if (JsonObject == null) {
                        showDialogFor(val, DIALOG_ID_1);
                        GlobalMessage = val;
                    } else {

                        try {
                            GlobalMessage = JsonObject.getString("message");
                            showDialogFor(GlobalMessage, DIALOG_ID_1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showDialogFor("Server data parsing error", DIALOG_ID_1);

                        }

                    }

                }
                // Runs for success and failure alike, so another check can be sent and the spinner
                // is closed whatever the outcome.
                canSendDeviceCheck = true;

                if (progresLoader.isShowing())
                    progresLoader.dismiss();
            }
        };

        DeviceCheck deviceCheck = new DeviceCheck(ScanQRCode.this, serverResponse);

        if (canSendDeviceCheck) {
            deviceCheck.SendDeviceCheckData(deviceCheckModel);
            canSendDeviceCheck = false;
        }
        // A second tap while a check is pending builds a DeviceCheck but sends nothing and returns
        // this flag straight away.
        return GlobalData.isPermittedForNextPage;
    }


    /**
     * Prepares a non-cancelable spinner dialog; it is only shown when the request reports loading.
     */
    public void getViewIDs() {
        progresLoader = new ProgressDialog(this);
        progresLoader.setCancelable(false);

        progresLoader.setMessage("Verifying UID, Please wait ...");
        progresLoader.setProgressStyle(ProgressDialog.STYLE_SPINNER);

    }

    /**
     * Returns false when the trimmed text has at least one character and true when it is empty or
     * only whitespace.
     */
    public boolean isNotEmpty(EditText editText) {
        if (editText.getText().toString().trim().length() > 0)
            return false;
        else
            return true;

    }

    /**
     * Chooses the next screen for a non-empty UID, passing the UID and devicePassword and waiting
     * for a result under request code 1. Product "3" goes straight to AddCameraToServer. Other
     * products first need the network check to pass and a UID of at least 20 characters, then need
     * GlobalData.isPermittedForNextPage to open GetWifiPassword.
     */
    public void nextStep() {


        if (!isNotEmpty(uidEditText)) {


            if (productId.equals("3")) {
                Intent intent = new Intent(ScanQRCode.this, AddCameraToServer.class);
                intent.putExtra("UID", uidEditText.getText().toString());
                intent.putExtra("devicePassword", devicePassword);
                startActivityForResult(intent, 1);

            } else {

                if (checkIsMobileDataConnectedOrNot()) {

                    // Length is measured on the untrimmed text: a 19-character UID is rejected
                    // here, while one of 20 or more characters continues.
                    if (uidEditText.getText().toString().length() < 20) {
                        showDialogFor("Your device ID below 20 Character", DIALOG_ID_1);
                        return;
                    }
                    if (GlobalData.isPermittedForNextPage) {

                        System.out.println("dshff :" + uidEditText.getText().toString());
                        Intent intent = new Intent(ScanQRCode.this, GetWifiPassword.class);
                        intent.putExtra("UID", uidEditText.getText().toString());
                        intent.putExtra("devicePassword", devicePassword);
                        startActivityForResult(intent, 1);
                    } else {
                        showDialogFor(GlobalMessage, DIALOG_ID_1);
                    }
                }

            }
        } else {
            showDialogFor(StringFromXML.getStringFromXMLResource(ScanQRCode.this, R.string.qrcodescan_isemptycheck), DIALOG_ID_1);

        }


    }

    /**
     * Returns true only when the connection type string reported by NetworkUtils allows setup. A
     * null type or "mobile" shows a settings dialog and returns false. "wifi" returns true unless
     * mobile data is also enabled. Any other string returns true, and the comparisons ignore case.
     */
    @SuppressLint("NewApi")
    public boolean checkIsMobileDataConnectedOrNot() {
        NetworkUtils connectionDetector = new NetworkUtils(ScanQRCode.this);
        // A null connection type is treated as no connection at all, so the user is asked to turn
        // wifi on.
        if (null == (connectionDetector.isConnectingToInternet())) {

            showDialogFor("Turn on wifi \n Keep your mobile data off", DIALOG_ID_2);
            return false;
        } else {

            if (connectionDetector.isConnectingToInternet() == null) {

                return true;

            } else if (connectionDetector.isConnectingToInternet().equalsIgnoreCase("wifi")) {

                boolean mobileDataEnabled = false;


                ConnectivityManager mConnectivityManager = null;
                mConnectivityManager = (ConnectivityManager) ScanQRCode.this.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                try {
                    // Reads the mobile-data flag through reflection on ConnectivityManager's
                    // getMobileDataEnabled. Any reflective failure is swallowed and leaves the
                    // flag false, so the check then passes.
                    Class cmClass = Class.forName(mConnectivityManager.getClass().getName());
                    Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
                    method.setAccessible(true); // Make the method callable
                    mobileDataEnabled = (Boolean) method.invoke(mConnectivityManager);
                } catch (Exception e) {
                }

                boolean checkStatus = mobileDataEnabled;
                if (checkStatus == false) {

                    return true;

                } else {
                    showDialogFor("Turn off your mobile data \n Keep your wifi on", DIALOG_ID_2);

                    return false;

                }


            } else if (connectionDetector.isConnectingToInternet().equalsIgnoreCase("mobile")) {
                // Being on mobile data alone always fails the check, whatever the wifi state.
                showDialogFor("Turn off your mobile data \n Turn on your wifi ", DIALOG_ID_2);

                return false;

            } else {
                return true;
            }

        }


    }

    /**
     * Only an OK result with non-null data for request code 1 (either next screen) is passed up
     * unchanged, and this activity then finishes. Other request codes, such as 5 from the settings
     * screen, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {

                if (data != null) {


                    setResult(Activity.RESULT_OK, data);
                    finish();


                }

            }
        }

    }

    /**
     * Dialog ids are 10 and 11. showDialogFor displays nothing for any other id, and the second id
     * is used for the network-settings prompts.
     */
    private static final int DIALOG_ID_1 = 10;
    private static final int DIALOG_ID_2 = 11;

    /**
     * Opens the wireless settings screen only when dialogID is 1 and which equals DIALOG_ID_2;
     * every other combination does nothing.
     */
    @Override
    public void onDialogClickListener(int dialogID, int which, String value) {
        switch (dialogID) {
            case 1:
                if (which == DIALOG_ID_2) {
                    startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 5);

                }
                break;
        }

    }

    /**
     * Both ids show the same "Alert" dialog with an OK button and this activity as the click
     * listener. The only difference is the "1" or "2" string passed to CommonDialog.
     */
    public void showDialogFor(String message, int dialogId) {
        CommonDialog commonDialog;
        switch (dialogId) {
            case DIALOG_ID_2:

                commonDialog = new CommonDialog(this);
                commonDialog.setDialogClickListener(this, dialogId);
                commonDialog.ShowMyOwnDialogCommon("Alert", message, StringFromXML.getStringFromXMLResource(ScanQRCode.this, R.string.button_text_ok), R.drawable.alert_new, "2", "0");
                break;

            case DIALOG_ID_1:

                commonDialog = new CommonDialog(this);
                commonDialog.setDialogClickListener(this, dialogId);
                commonDialog.ShowMyOwnDialogCommon("Alert", message, StringFromXML.getStringFromXMLResource(ScanQRCode.this, R.string.button_text_ok), R.drawable.alert_new, "1", "0");


                break;


        }


    }


    /**
     * Stops the bandwidth work for the background period: resets the try count so the warning
     * threshold starts over, unregisters the quality listener and cancels the pending check.
     */
    @Override
    public void onPause() {
        super.onPause();
        countTries = 0;

        mConnectionClassManager.remove(mListener);

        // removeCallbacks drops every pending post of this runnable.
        handler.removeCallbacks(networkCheckTask);
    }

    /**
     * The beep player is created here because onDestroy is what releases it. The network-type call
     * runs only for the dialog it may show, and its result is ignored.
     */
    @Override
    public void onResume() {
        super.onResume();
        initBeepSound();
        // The quality listener is registered before the first check is posted, so changes from the
        // first probe reach mConnectionClass.
        checkIsMobileDataConnectedOrNot();
        mConnectionClassManager.register(mListener);


        // Each run posts itself again after networkCheckIntervalMs, whether or not a network is
        // present. The first connected run instead posts the next check after firstCheckDelayMs,
        // so only one pending run exists at a time.
        networkCheckTask = new Runnable() {
            @Override
            public void run() {
                ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                if (activeNetwork != null && activeNetwork.isConnected()) {
                    checkNetworkQuality();
                    System.out.println("ddjsfhjdf: " + mConnectionClassManager.getCurrentBandwidthQuality().toString());
                    if (firstQualityCheck) {

                        System.out.println("GEttingStatus: " + firstQualityCheck);
                        firstQualityCheck = false;
                        handler.postDelayed(networkCheckTask, firstCheckDelayMs);
                        return;
                    } else if (countTries > 4 && (mConnectionClassManager.getCurrentBandwidthQuality().toString().equals(QUALITY_POOR) || mConnectionClassManager.getCurrentBandwidthQuality().toString().equals(QUALITY_UNKNOWN))) {

                        showSnackBarFor(ScanQRCode.this);
                    }
                } else { // no data connectivity
                    Toast.makeText(ScanQRCode.this, R.string.internet_connection_check_home, Toast.LENGTH_SHORT).show();
                }
                handler.postDelayed(networkCheckTask, networkCheckIntervalMs);
            }
        };

        // Timeline with no probe failures: checks run at about 1 s and 2 s, then at 62 s, 122 s
        // and 182 s. countTries reaches 5 at the 182 s run, the first point where a POOR or
        // UNKNOWN quality shows the snackbar.
        handler.postDelayed ( networkCheckTask, firstCheckDelayMs ); //Start the first check after the firstCheckDelayMs
    }

    /**
     * Frees the beep player and the camera source; either may already be null or released, which
     * is why both are guarded.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (cameraSource != null) {
            try {
                // Also releases the underlying detector.
                cameraSource.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives bandwidth class changes from ConnectionClassManager and stores the newest one in
     * mConnectionClass, which the probe's failure path reads.
     */
    public class ConnectionChangedListener implements ConnectionClassManager.ConnectionClassStateChangeListener {

        @Override
        public void onBandwidthStateChange(final ConnectionQuality bandwidthState) {
            mConnectionClass = bandwidthState;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (!mConnectionClassManager.getCurrentBandwidthQuality().toString().equals(QUALITY_POOR)) {
                        mConnectionClassManager.getCurrentBandwidthQuality().toString().equals(QUALITY_UNKNOWN);
                    }
                }
            });
        }
    }


    /**
     * Counts the attempt, then downloads the probe URL while the bandwidth sampler is running so
     * the transfer feeds the quality estimate. The request is enqueued, so the result arrives in
     * the callbacks below rather than before this method returns.
     */
    public void checkNetworkQuality() {
        countTries++;

        Request request = new Request.Builder()
                .url(AppConstants.probeUrl)
                .build();

        mDeviceBandwidthSampler.startSampling();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDeviceBandwidthSampler.stopSampling();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure retries only while no quality class has been reported yet and
                        // fewer than ten retries have been spent. Each retry also raises
                        // countTries.
                        if (mConnectionClass == ConnectionQuality.UNKNOWN) {
                            if (mTries < 10) {
                                mTries++;
                                checkNetworkQuality();
                            }
                        }
                    }
                });
                mDeviceBandwidthSampler.isSampling();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-successful HTTP status ends sampling without reading the body, so that
                // reply adds nothing to the estimate.
                if (!response.isSuccessful()) {
                    // An unsuccessful status stops sampling and closes the reply before throwing.
                    mDeviceBandwidthSampler.stopSampling();
                    response.close();
                    throw new IOException("Unexpected code " + response);
                }


                // downloaded file
                response.body().string();
                mConnectionClassManager.getCurrentBandwidthQuality().toString();

                // Sampling stops only after the whole body has been read as a string, which keeps
                // the full download inside the measured window.
                mDeviceBandwidthSampler.stopSampling();

            }
        });

        //Set a listener so we are made aware of bandwidth changes automatically
    }
}
