/*
 * Runs the add-camera screen, where the user types or QR-scans a camera UID and enters a name and
 * a password before moving on to APConfigCamera. onCreate asks the server for an SSID list, and
 * the reply replaces ssidList. Whenever the UID field holds exactly 20 characters,
 * checkDeviceAuthentication posts a device check, and its reply sets the shared static flag
 * GlobalData.isPermittedForNextPage and the Next button's look. Pressing Next requires Wi-Fi with
 * mobile data off, all three fields filled, a UID of at least 20 characters and that flag set. It
 * then starts APConfigCamera with request code 1, and an OK result carrying data is passed back to
 * this screen's caller. The canCheckDevice and isDialogShowing fields gate repeated server calls
 * and repeated dialogs.
 */
package psd.braccl.eyedoora.UiAddCamera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belnevel.camera.model.CameraList;
import com.belnevel.camera.utilities.NetworkUtils;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.Model.DeviceModel.DeviceCheckModel;
import psd.braccl.eyedoora.Model.FindSSID;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Requests.DeviceAction.DeviceCheck;
import psd.braccl.eyedoora.Requests.FindSSID.FindSSIDRequest;
import psd.braccl.eyedoora.Utility.UserData;

/**
 * Handles its own clicks for the Next and back buttons. The password toggle and the dialogs use
 * their own listeners.
 */
public class AddCameraApMode  extends AppCompatActivity implements View.OnClickListener {
    public ProgressDialog progresLoader;
    public Button nextButton;
    public EditText uidEditText,deviceNameEditText,passwordEditText;
    public ImageView passwordShowIcon,backButton;
    /**
     * True while the password field is masked. The eye icon flips it each time it is pressed.
     */
    public boolean isPassChecked=true;
    public TextView titleText;
    public CameraSource cameraSource;
    public BarcodeDetector barcodeDetector;
    /**
     * Starts as a one-element array and is replaced only when the SSID request succeeds. Otherwise
     * this initial array is what goes out in the SSIDList extra.
     */
    public String[] ssidList={"test"};
    //barcode section
    public SurfaceView cameraSurfaceView;
    public MediaPlayer mediaPlayer;
    public static final long VIBRATE_DURATION = 200L;
    /**
     * vibrate starts false and is set only when a beep finishes playing. So the first scan only
     * beeps, and vibration starts from a later scan. barcodeScanned is read in onPause.
     */
    public boolean vibrate,barcodeScanned=false,beepCompleted,playBeep=true;
    /**
     * Passed as both the left and right channel volume of the beep player.
     */
    public static final float BEEP_VOLUME = 0.10f;
    public static final int REQUEST_CODE=234;//request code

    /**
     * Shown when Next is pressed before a device check has passed. A failed check replaces it with
     * the server's message.
     */
    public String GlobalMessage="Please connect home wifi to proceed";

    /**
     * Set when showDialogFor shows a dialog and cleared only by that dialog's Close button. While
     * it is set, further showDialogFor calls are dropped.
     */
    public boolean isDialogShowing=false;
    /**
     * Lets only one device check be in flight. It is cleared when a request is sent and set again
     * only inside the response callback.
     */
    public boolean canCheckDevice=true;
    public serverResponse ssidResponseListener=new serverResponse() {
        @Override
        public void onSuccessOfServer(JSONObject jsonObject, boolean type,String message) {
            // On success, expects a "data" array of strings. If reading the array throws, ssidList
            // keeps its previous value. If one element fails, the new array keeps nulls from that
            // index onward.
            if(type){
                try{
                    JSONArray jsonArray=jsonObject.getJSONArray("data");
                    ssidList=new String[jsonArray.length()];
                    for(int i=0;i<jsonArray.length();i++){
                        ssidList[i]=jsonArray.getString(i);
                    }
                }
                catch (Exception e){
                }
            }
            // The spinner is dismissed whatever the outcome, because onLoading only ever shows it.
            progresLoader.dismiss();
        }

        @Override
        public void onLoading(boolean type) {
            // onLoading(false) does nothing here, and dismissal happens in onSuccessOfServer.
            if(type){
                progresLoader.show();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eye_activityzz_add_camera_app_mode_m);
        Toolbar toolbar = findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        // Get the ActionBar here to configure the way it behaves.
        final ActionBar ab = getSupportActionBar();
        if(ab!=null) {
            ab.setDisplayShowTitleEnabled(false); // Disable the default title element here
        }

        // initView must run before the SSID request, and getViewIDs creates the progress dialog
        // that ssidResponseListener shows and dismisses. Both are done before the request is sent.
        initView();
        getViewIDs();

        UserData userData=new UserData(AddCameraApMode.this);
        FindSSID ssidData=new FindSSID();
        ssidData.setUserId(userData.getUser_id());
        FindSSIDRequest findSSIDRequest=new FindSSIDRequest(AddCameraApMode.this,ssidResponseListener);
        findSSIDRequest.GetSSIDListData(ssidData);

        // The light status bar flag needs API 23, which is why both status bar calls sit behind
        // the M check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            Window window = getWindow();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));

            // now make the status bar's icons "light", i.e. dark
        }
    }

    /**
     * Builds a spinner dialog that cannot be cancelled, so it stays up until the SSID response
     * dismisses it.
     */
    public void getViewIDs(){
        progresLoader=new ProgressDialog(this);
        progresLoader.setCancelable(false);
        progresLoader.setMessage("Loading...");
        progresLoader.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    public void initView(){
        ImageView qrCodeScannerButton=(ImageView)findViewById(R.id.image_scan);
        titleText=(TextView)findViewById(R.id.title_text);
        backButton=(ImageView)findViewById(R.id.im_back);
        backButton.setOnClickListener(this);
        titleText.setText("ADD DEVICE");
        uidEditText=(EditText)findViewById(R.id.ed_uid_second);
        deviceNameEditText=(EditText)findViewById(R.id.ed_device_name_second);
        passwordEditText=(EditText)findViewById(R.id.ed_password_second);
        nextButton=(Button)findViewById(R.id.bt_next_second);
        nextButton.setOnClickListener(this);

        cameraSurfaceView=(SurfaceView) findViewById(R.id.camera_view);
        passwordShowIcon=(ImageView) findViewById(R.id.tvPasswordShow);
        // Switching the input type between visible and hidden password shows or masks the text
        // without clearing it.
        passwordShowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isPassChecked){
                    passwordEditText.setInputType(
                            InputType.TYPE_CLASS_TEXT|
                                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordShowIcon.setImageResource(R.drawable.eye_hide);
                    isPassChecked=false;
                }
                else{
                    passwordEditText.setInputType(
                            InputType.TYPE_CLASS_TEXT|
                                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordShowIcon.setImageResource(R.drawable.eye);
                    isPassChecked=true;
                }
            }
        });


        // The detector only looks for QR codes, so other barcode formats are never reported.
        barcodeDetector =
                new BarcodeDetector.Builder(this)
                        .setBarcodeFormats(Barcode.QR_CODE)
                        .build();

        // The camera source feeds frames into the detector once started on the preview surface in
        // surfaceCreated below.
        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setAutoFocusEnabled(true)
                .build();

        cameraSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // Any failure to start the camera is swallowed, and the screen then relies on
                    // the UID being typed.
                    cameraSource.start(holder);
                } catch (Exception ie) {
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            // The camera is stopped in onPause and released in onDestroy or after a successful
            // check, not here.
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {

            }
            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                // Detections arrive off the UI thread and can repeat for many frames in a row.
                // Only the first detected code is used.
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();

                if (barcodes.size() != 0) {
                    // Posting to the field's view moves the update onto the UI thread, which is
                    // required before touching widgets.
                    uidEditText.post(new Runnable() {
                        @Override
                        public void run() {
                            // setText fires the TextWatcher, which sends a check if the value has
                            // 20 characters. The direct call below is then blocked by
                            // canCheckDevice while that request is in flight.
                            uidEditText.setText(
                                    barcodes.valueAt(0).displayValue
                            );
                            // Marks that a scan happened. onPause then closes the screen if the
                            // scanned UID has not been approved.
                            barcodeScanned=true;
                            triggerBeepAndVibrate(AddCameraApMode.this);
                            checkDeviceAuthentication();
                        }
                    });
                }
            }
        });
        uidEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Only exactly 20 characters starts a check. For example, 19 or 21 characters send
                // nothing.
                if(uidEditText.getText().toString().length()==20){
                    checkDeviceAuthentication();
                }
                // Any edit clears the approval, so a UID is only approved by a check that matches
                // the current text.
                nextButton.setBackgroundResource(R.drawable.see_buttoncorner_disable);
                GlobalData.isPermittedForNextPage=false;
            }
        });
    }


    /**
     * Static entry point so the detector's Runnable can reach the instance method through the
     * activity reference.
     */
    public static void triggerBeepAndVibrate(AddCameraApMode context) {
        context.playBeepSoundAndVibrate();
    }

    /**
     * Creates the beep player only once, and only while playBeep is set. It is called from
     * onResume, so it runs again only if the player is null.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // Makes the hardware volume keys adjust the music stream, which the beep uses, while
            // this screen is in front.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.mo_scanner_beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // Setting the player to null on a load failure makes playBeepSoundAndVibrate skip
                // the beep instead of playing an unprepared player.
                mediaPlayer = null;
            }
        }
    }
    /**
     * Rewinding to 0 lets the next start() replay the beep from its beginning. Finishing a beep
     * also arms the next vibration.
     */
    public final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
            beepCompleted=true;
            vibrate=true;
        }
    };
    /**
     * The beep plays on every call once the player exists. Vibration happens only if a previous
     * beep completed, and it is disarmed right after.
     */
    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }

        if (vibrate) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(VIBRATE_DURATION);
            vibrate=false;
        }
    }

    /**
     * Called from onResume. It shows the settings dialog for no connection, for mobile data, or
     * for Wi-Fi while mobile data is switched on. It returns quietly for Wi-Fi alone or for any
     * other connection type string.
     */
    public void checkIsMobileDataConnectedOrNot(){
        NetworkUtils networkUtils=new NetworkUtils(this);
        String message;
        // isConnectingToInternet returns null or a connection type name, and it is called again
        // for each comparison.
        if(networkUtils.isConnectingToInternet()==null){
            message=" Turn on wifi \n Keep your mobile data off";
        }
        else if(networkUtils.isConnectingToInternet().equalsIgnoreCase("wifi")){
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean mobileDataEnabled = false;
            try {
                // Reads the mobile data setting through reflection on ConnectivityManager's
                // getMobileDataEnabled. If this fails, the value stays false and mobile data is
                // treated as off.
                Method method = Class.forName(cm.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");
                method.setAccessible(true); // Make the method callable
                // get the setting for "mobile data"
                mobileDataEnabled = (Boolean) method.invoke(cm);
            } catch (Exception e) {
            }
            // Wi-Fi with mobile data off is the wanted state, so no dialog is shown.
            if(!mobileDataEnabled){
                return;
            }
            message=" Turn off your mobile data \n Keep your wifi on";
        }
        else if(networkUtils.isConnectingToInternet().equalsIgnoreCase("mobile")){
            message=" Turn off your mobile data \n Turn on your wifi ";
        }
        else{
            return;
        }
        // The dialog's buttons both finish this screen.
        showWifiSettingsDialog(message);
    }

    /**
     * A linear, case-sensitive scan of the shared CameraList singleton by UID.
     */
    public boolean isAlreadyCameraInList(String uid){
        for(int i=0;i<CameraList.getInstance()._cameraList.size();i++){
            if(CameraList.getInstance()._cameraList.get(i).getUID().equals(uid)){
                return true;
            }
        }
        return false;
    }

    /**
     * Next applies the same network rules as checkIsMobileDataConnectedOrNot, then validates the
     * fields. The back icon asks for confirmation unless all three fields are empty.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_next_second:

                // No connection shows the Wi-Fi dialog and stops here.
                NetworkUtils networkUtils=new NetworkUtils(this);
                if(networkUtils.isConnectingToInternet()==null){
                    showWifiSettingsDialog("Turn on wifi \n Keep your mobile data off");
                }
                else if(networkUtils.isConnectingToInternet()!=null){
                    // isProceed is true for Wi-Fi with mobile data off, or for any connection type
                    // other than "wifi" or "mobile".
                    boolean isProceed;
                    if(networkUtils.isConnectingToInternet().equalsIgnoreCase("wifi")){
                        boolean mobileDataEnabled = false;
                        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                        try {
                            Class cmClass = Class.forName(cm.getClass().getName());
                            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
                            method.setAccessible(true); // Make the method callable
                            // get the setting for "mobile data"
                            mobileDataEnabled = (Boolean) method.invoke(cm);
                        } catch (Exception e) {
                        }
                        if(!mobileDataEnabled){
                            isProceed=true;
                        }
                        else{
                            isProceed=false;
                            showWifiSettingsDialog("Turn off your mobile data \n Keep your wifi on");
                        }
                    }
                    else if(networkUtils.isConnectingToInternet().equalsIgnoreCase("mobile")){
                        isProceed=false;
                        showWifiSettingsDialog("Turn off your mobile data \n Turn on your wifi ");
                    }
                    else{
                        // A connection type that is neither Wi-Fi nor mobile is let through.
                        isProceed=true;
                    }

                    if(isProceed){
                        if(isNotEmpty(uidEditText) && isNotEmpty(deviceNameEditText) && isNotEmpty(passwordEditText)){
                            // This rejects UIDs shorter than 20 characters. A 21-character UID
                            // passes here but fails the flag test below, because checks run only
                            // at exactly 20 characters and every edit clears the flag.
                            if(uidEditText.getText().toString().length()<20){
                                showDialogFor("Your camera ID below 20 Character");
                            }
                            else{
                                // The flag is set only by a successful checkDeviceAuthentication
                                // reply for the text now in the field.
                                if(GlobalData.isPermittedForNextPage){
                                    Intent intent=new Intent(this,APConfigCamera.class);
                                    intent.putExtra("camera_name",deviceNameEditText.getText().toString());
                                    intent.putExtra("camera_password",passwordEditText.getText().toString());
                                    intent.putExtra("UID",uidEditText.getText().toString());
                                    // Request code 1 must match the check in onActivityResult for
                                    // the result to be forwarded.
                                    intent.putExtra("SSIDList",ssidList);
                                    startActivityForResult(intent, 1);
                                }
                                else{
                                    showDialogFor(GlobalMessage);
                                }
                            }
                        }
                        else{
                            Toast.makeText(AddCameraApMode.this, "Please fill all fields", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            break;

            case R.id.im_back:
                // With every field empty there is nothing to lose, so the screen closes without
                // asking.
                if(isEditTextEmpty(uidEditText) && isEditTextEmpty(deviceNameEditText) && isEditTextEmpty(passwordEditText)){
                    onBackPressed();
                }
                else {
                    new AlertDialog.Builder(this)
                            .setMessage("Your given information will be discard. Would you like to discard?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    AddCameraApMode.this.onBackPressed();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            }).show();
                }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public boolean isEditTextEmpty(EditText et) {
        return (et.getText().toString().length() == 0);
    }

    /**
     * getCurrentFocus returns null when no view has focus, which makes this throw. onPause
     * therefore wraps the call.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the first back key event is handled, not repeats. It takes the same
     * discard-confirmation path as the back icon.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (Integer.parseInt(Build.VERSION.SDK) > 5
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            if(isEditTextEmpty(uidEditText) && isEditTextEmpty(deviceNameEditText) && isEditTextEmpty(passwordEditText)){
                onBackPressed();
            }
            else {
                new AlertDialog.Builder(this)
                        .setMessage("Your given information will be discard. Would you like to discard?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                onBackPressed();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        }).show();
            }
            // super.onKeyDown is not called for this key, so closing happens only through the
            // paths above.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Whitespace counts as content, so a field holding one space passes.
     */
    public boolean isNotEmpty(EditText et){
        boolean isValid = true;
        if (et.getText().toString().length() >0) {
            isValid = true;
        } else {
            isValid = false;
        }
        return  isValid;
    }

    /**
     * Only an OK result from request 1 that carries data is passed back to this screen's caller
     * before closing. A cancel or a null result leaves this screen open.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK && requestCode==1) {
            if(data!=null) {
                setResult(RESULT_OK,data);
                finish();
            }
        }
    }

    /**
     * Stops the camera preview whenever the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        try{
            cameraSource.stop();
            // A scanned UID that was not approved closes the screen when the user leaves it. An
            // approved UID keeps it open, for example while APConfigCamera runs.
            if(barcodeScanned && !GlobalData.isPermittedForNextPage){
                finish();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        try{
            // The keyboard call is guarded separately so its failure does not affect the camera
            // stop above.
            hideSoftKeyboard(this);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The beep player is rebuilt here if it was released or failed to load.
        initBeepSound();
        checkIsMobileDataConnectedOrNot();

        // A 20-character UID left in the field is checked again on return.
        // checkDeviceAuthentication first shows the disabled background, and the lines below then
        // restore the enabled look if the flag is still set.
        uidEditText=(EditText)findViewById(R.id.ed_uid_second);
        if(uidEditText.getText().toString().length()==20){
            checkDeviceAuthentication();
        }
        // The button background only mirrors the shared flag. Next itself is always clickable and
        // tests the flag when pressed.
        if(GlobalData.isPermittedForNextPage){
            nextButton.setBackgroundResource(R.drawable.see_buttoncorner_enable);
        }else{
            nextButton.setBackgroundResource(R.drawable.see_buttoncorner_disable);
        }
    }


    /**
     * The camera source may already have been released after a successful check, so each release
     * is guarded separately.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each release sits in its own try so one failure does not skip the others.
        try{
            if(cameraSource!=null){
                cameraSource.release();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        try{
            if(barcodeDetector!=null){
                barcodeDetector.release();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        if(mediaPlayer!=null){
            mediaPlayer.release();
            mediaPlayer=null;
        }
    }

    /**
     * The dialog cannot be cancelled, so Close is the only way to clear isDialogShowing.
     */
    public void showDialogFor(String message){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage(message);
        builder1.setCancelable(false);

        builder1.setNeutralButton(
                "Close",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        isDialogShowing=false;
                    }
                });

        // While a dialog is up, a new message is dropped rather than queued. The flag is set only
        // if show() succeeds.
        if(!isDialogShowing){
            try{
                builder1.show();
                isDialogShowing=true;
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the current UID for a server check. The request object is built on every call, but it
     * is sent only when canCheckDevice allows.
     */
    public void checkDeviceAuthentication(){
        UserData userData=new UserData(this);
        DeviceCheckModel checkModel=new DeviceCheckModel();

        checkModel.setConfig_type("1");
        // The UID is captured at send time so the reply can be matched against the field's text
        // later.
        final String checkedUid=uidEditText.getText().toString();
        checkModel.setDevice_UID(checkedUid);
        checkModel.setUser_id(userData.getUser_id());
        nextButton.setBackgroundResource(R.drawable.see_buttoncorner_disable);
        DeviceCheck deviceCheck=new DeviceCheck(AddCameraApMode.this, new serverResponse() {
            @Override
            public void onSuccessOfServer(JSONObject jsonObject, boolean type, String message) {
                // A reply for an older UID is ignored, and the check is resent if the current text
                // has 20 characters. For example, with A sent and the field edited to B during the
                // wait, A's reply reopens the gate and sends B.
                if(!checkedUid.equals(uidEditText.getText().toString())){
                    canCheckDevice=true;
                    if(uidEditText.getText().toString().length()==20){
                        checkDeviceAuthentication();
                    }
                    return;
                }
                // Success approves this UID for Next and releases the camera source, which stops
                // further QR detections.
                if(type){
                    GlobalData.isPermittedForNextPage=true;
                    nextButton.setBackgroundResource(R.drawable.see_buttoncorner_enable);
                    try{
                        if(cameraSource!=null){
                            cameraSource.release();
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                }
                else{
                    // On failure, the message comes from the reply's "message" field, or from the
                    // passed message when there is no JSON. It is kept in GlobalMessage for later
                    // Next presses.
                    GlobalData.isPermittedForNextPage=false;
                    nextButton.setBackgroundResource(R.drawable.see_buttoncorner_disable);
                    if(jsonObject==null){
                        showDialogFor(message);
                        GlobalMessage=message;
                    }
                    else{
                        try
                        {
                            GlobalMessage=jsonObject.getString("message");
                            showDialogFor(GlobalMessage);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            showDialogFor("Server data parsing error");
                        }
                    }
                }
                // The gate reopens only here, so no new check is sent until the previous one has a
                // matching reply.
                canCheckDevice=true;
            }

            @Override
            public void onLoading(boolean type) {

            }
        });
        // When the gate is closed, the call is dropped, but the button has already been set to
        // look disabled above.
        if(canCheckDevice){
            deviceCheck.SendDeviceCheckData(checkModel);
            canCheckDevice=false;
        }
    }

    /**
     * Uses the framework AlertDialog rather than the AppCompat one, and its Ok button closes the
     * screen.
     */
    public void showAlreadyConnected(){
        android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(this);
        builder1.setTitle("Information");
        builder1.setCancelable(false);
        builder1.setMessage("It seems your camera already in your list. To Re-Configure it remove it first and then try").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        android.app.AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Both buttons close this screen. "Go to settings" first opens the system Settings screen.
     */
    public void showWifiSettingsDialog(String messages){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("Network Settings");
        // This is overridden by setCancelable(false) below, so the dialog can only be left through
        // its buttons.
        builder1.setCancelable(true);

        builder1.setMessage(
                messages).setCancelable(false)
                .setPositiveButton("Go to settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try{
                            Intent i = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(i);
                            // If starting Settings throws, finish is skipped and the screen stays
                            // open.
                            finish();
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                })

                .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }
}
