/*
 * Runs an Android screen for adding a camera by UID, name and password, where the UID can be typed
 * or filled in by scanning a QR code through a camera preview. The barcode processor and the UID
 * text watcher both lead to checkDeviceAuthentication, which asks the server about the current UID
 * and sets deviceVerified from the reply. The Next button checks the fields, the shared
 * CameraList, the 20-character length and deviceVerified, in that order, before
 * setCameraFromServer sends the add request. A successful add returns the three entered values to
 * the caller as a RESULT_OK intent, and a failed one shows a dialog. Once a code has been scanned,
 * onPause ends the screen.
 */
package psd.braccl.eyedoora.UiAddCamera;

import app.helpers.AppHelpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.belnevel.camera.model.CameraList;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.Model.DeviceModel.DeviceAddModel;
import psd.braccl.eyedoora.Model.DeviceModel.DeviceCheckModel;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Requests.DeviceAction.DeviceAddRequest;
import psd.braccl.eyedoora.Requests.DeviceAction.DeviceCheck;
import psd.braccl.eyedoora.Utility.NetworkUtility;
import psd.braccl.eyedoora.Utility.UserData;

/**
 * Activity that both scans and types camera UIDs, and handles its own clicks for the Next button
 * and the back icon.
 */
public class AddCameraSecondTime extends AppCompatActivity implements View.OnClickListener {

    //---------------- Variable Declaration ---------------------------------//
    public ProgressDialog progressBar;
    public EditText uidInput, deviceNameInput, passwordInput;
    public TextView titleText;
    public Button nextButton;
    public ImageView backButton, passwordToggle;

    public SurfaceView cameraView;
    public BarcodeDetector barcodeDetector;
    public CameraSource cameraSourceSecondTimeAdd;

    /**
     * True only after the server accepted the UID currently in the field. Every edit of the UID
     * resets it to false, and onClick refuses to add while it is false.
     */
    public boolean deviceVerified =false;
    public boolean deviceCheckReady=true;
    /**
     * Static, so it is shared by every instance of this screen; it is set in onStart and cleared
     * in onStop.
     */
    public static boolean active;
    /**
     * Set when a QR code has been read; from then on onPause finishes the activity.
     */
    public boolean barcodeDetected = false;
    /**
     * Keeps showDialogFor to one open dialog at a time; only that dialog's Close button clears it
     * again.
     */
    public boolean dialogShown =false;
    /**
     * Shown when Next is pressed before the UID has been verified, and replaced by the message of
     * the last failed check.
     */
    public String GlobalMessage ="You are having no active internet connection ";

    //------------------- Toggle button  for password show and hide ---------------------//
    public boolean isPassChecked = true;

    //----------------------- Beep Sound -----------------------------------//
    public static final float BEEP_VOLUME = 0.10f;
    /**
     * Vibration length in milliseconds.
     */
    public static final long VIBRATE_DURATION = 200L;
    public boolean playBeep = true;
    public MediaPlayer mediaPlayer;
    /**
     * Starts false and is set true only when a beep finishes playing, so the first scan beeps
     * without vibrating and later scans beep and vibrate.
     */
    public boolean vibrate;
    public boolean beepFinished;


    //-----------------------------------------------------------------//
    public serverResponse addDeviceListener=new serverResponse() {
        @Override
        public void onLoading(boolean loading_state) {
            // active is set in onStart and cleared in onStop. A failed reply that arrives while the
            // screen is stopped is ignored, so no dialog is opened on it.
            if(!active){
                return;
            }else{
                progressBar.show();
            }
        }

        @Override
        public void onSuccessOfServer(JSONObject data, boolean status, String message) {
            // Dismissed before any other check, so the spinner also closes when the reply is
            // otherwise ignored.
            progressBar.dismiss();
            // Returns early only for a failure while the screen is stopped, so a success is still
            // acted on and finishes the screen even when it is not visible.
            if(!active && !status){
                return;
            }else{
            if(status){
                // The extras are read from the fields when the reply arrives, not when the request
                // was sent.
                Intent result=new Intent();
                result.putExtra("device_name",deviceNameInput.getText().toString());
                result.putExtra("uid",uidInput.getText().toString());
                result.putExtra("password",passwordInput.getText().toString());
                setResult(Activity.RESULT_OK,result);
                finish();
            }
            else{
                // The message is built from the first element of "error": the device_name text,
                // then the device_UID text, then the top-level message in parentheses. For
                // example, "name taken" and "bad" give "name takenbad( bad )". Any JSON error
                // replaces it with the fixed fallback text, and a reply that is not JSON shows the
                // listener's message.
                String str="";
                try {
                    if(data==null){
                        str=message;
                    }
                    else if(data.has("error")){
                        if(data.getJSONArray("error").getJSONObject(0).has("device_name")){
                            str=str+data.getJSONArray("error").getJSONObject(0).getString("device_name");
                        }
                        if(data.getJSONArray("error").getJSONObject(0).has("device_UID")){
                            str=str+data.getJSONArray("error").getJSONObject(0).getString("device_UID");
                        }
                        str=str+"( "+data.getString("message")+" )";
                    }
                    else{
                        str=data.getString("message");
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    str="Either this camera already present or admin does not give you access for this device. Please contact with our support center. Still you can retry to add";
                }
                // Close only dismisses the dialog, so the user stays on the screen with the fields
                // intact and can retry.
                AlertDialog.Builder builder = new AlertDialog.Builder(AddCameraSecondTime.this);
                builder.setTitle("Failed to add camera ");
                builder.setMessage(str);
                builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }

        }



        }
    };

    //-----------------------------------------------------------------//
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eye_activityzz_add_camera_app_mode_m);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        initView();
        // On API 23 and above, uses dark status bar icons on the primary-colour bar.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
    }
    /**
     * Static entry point that the detector's posted runnable uses to play the beep for this
     * instance.
     */
    public static void triggerBeepAndVibrate(AddCameraSecondTime ui){
        ui.playBeepSoundAndVibrate();
    }

    //--------------------------------------------//
    public static void hideSoftKeyboard(Activity activity) {
        // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS; nothing is hidden when no view has focus.
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        View view=activity.getCurrentFocus();
        if(view!=null){
            inputMethodManager.hideSoftInputFromWindow(
                    view.getWindowToken(), 2);
        }

    }
    //----------------------------------------------------------------//
    private void initBeepSound() {

            // Builds the player only once; onPause releases it and sets it to null, so each
            // onResume builds a fresh one.
            if (playBeep && mediaPlayer ==null) {
                // Play on the music stream.
                setVolumeControlStream(AudioManager.STREAM_MUSIC);
                 mediaPlayer = new MediaPlayer();
                 mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                 mediaPlayer.setOnCompletionListener(beepListener);
                // The raw resource sits inside the package file, so the start offset and length
                // are needed to play only its bytes.
                AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.mo_scanner_beep);
                try {
                     mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                    file.close();
                     mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                     mediaPlayer.prepare();
                } catch (IOException e) {
                     // On a load failure the player stays null, and playBeepSoundAndVibrate then
                     // skips the sound.
                     mediaPlayer = null;
                }
            }

    }


    //--------------------------------------------------------------------//
    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    public final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinding lets the next start() replay the beep from its beginning.
            mediaPlayer.seekTo(0);
            beepFinished = true;
            vibrate = true;
        }
    };


    //----------------------------------------------------------------------//
    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }

        if (vibrate) {
            Vibrator vibrator= (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
            vibrate=false;
        }
    }
    //------------------------------------------------------------------------//


    /**
     * initializeation of view in this
     */
    public void initView() {
        // Must run after setContentView, because every view is looked up here; it also builds the
        // detector and the camera source.
        titleText = (TextView) findViewById(R.id.title_text);
        backButton = (ImageView) findViewById(R.id.im_back);
        backButton.setOnClickListener(this);
        titleText.setText("ADD DEVICE");
        uidInput = (EditText) findViewById(R.id.ed_uid_second);
        deviceNameInput = (EditText) findViewById(R.id.ed_device_name_second);
        passwordInput = (EditText) findViewById(R.id.ed_password_second);
        nextButton = (Button) findViewById(R.id.bt_next_second);
        nextButton.setOnClickListener(this);
        // Only the look of Next changes here; onClick still runs its own checks whatever the
        // background is.
        nextButton.setBackgroundResource(R.drawable.see_buttoncorner_disable);
        cameraView = (SurfaceView) findViewById(R.id.camera_view);
        passwordToggle = (ImageView) findViewById(R.id.tvPasswordShow);
        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPassChecked true means the password is masked; each tap flips the input type
                // and the eye icon together.
                if (isPassChecked) {
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    isPassChecked = false;
                    passwordToggle.setImageResource(R.drawable.eye_hide);
                } else {
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    isPassChecked = true;
                    passwordToggle.setImageResource(R.drawable.eye);
                }
            }
        });
        // The detector only reports QR codes.
        barcodeDetector = new BarcodeDetector.Builder(this)
                .setBarcodeFormats(Barcode.QR_CODE)
                .build();
        // The camera source feeds preview frames to the detector and is started once the preview
        // surface exists.
        cameraSourceSecondTimeAdd = new CameraSource.Builder(this,barcodeDetector)
                .setAutoFocusEnabled(true)
                .build();
        cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // Without camera permission the preview is never started and the method
                    // returns without a message.
                    if(ContextCompat.checkSelfPermission(AddCameraSecondTime.this, android.Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
                        return;
                    }
                    cameraSourceSecondTimeAdd.start(holder);

                }catch (Exception e){
                    // Any failure while starting the camera is shown as a short toast.
                    Toast.makeText(getApplicationContext(),"Something wrong in camera",Toast.LENGTH_SHORT).show();
                 e.getMessage();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
        // Detections arrive off the UI thread, so all view work is posted to uidInput.
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> detectedItems =detections.getDetectedItems();
                // Called for frame after frame, so a code held in view posts again and again. Each
                // setText fires the text watcher, which starts a check for a 20-character value;
                // the direct checkDeviceAuthentication call that follows is then dropped, because
                // deviceCheckReady is already false.
                if(detectedItems.size()!=0){
                    uidInput.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only the first code in the frame is used.
                            uidInput.setText(detectedItems.valueAt(0).displayValue);
                            triggerBeepAndVibrate(AddCameraSecondTime.this);
                            barcodeDetected=true;
                            if (NetworkUtility.haveNetworkConnection(getApplicationContext())) {
                                checkDeviceAuthentication();
                            }else{
                                // Clearing the field fires the text watcher with empty text, which
                                // only resets the verified state.
                                uidInput.setText("");
                                showDialogFor("No Active Internet connection");
                            }
                        }
                    });
                }
            }

            @Override
            public void release() {

            }
        });
      uidInput.addTextChangedListener(new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {

          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {

          }

          @Override
          public void afterTextChanged(Editable s) {
          // A check is sent only with a network connection and exactly 20 characters; for example,
          // 19 characters send nothing.
          if (NetworkUtility.haveNetworkConnection(getApplicationContext())) {
                  if(AppHelpers.textLength(uidInput)==20) {
                      checkDeviceAuthentication();

                  }

          }
          else if (s.length() > 0) {
              uidInput.setText("");
              showDialogFor("No Active Internet connection");
          }
                // Every edit, including the nested clear, disables Next and drops verification
                // until a check for the new text succeeds.
                nextButton.setBackgroundResource(R.drawable.see_buttoncorner_disable);
                deviceVerified=false;
          }
      });
       // The spinner must exist before any add request, since both the listener and
       // setCameraFromServer show it.
       setProgressStyle();

    }

    /**
     * method for check empty field
     *
     * @param editText
     * @return true,false
     * if empty it return true otherwise false
     */
    public boolean isEditTextEmpty(EditText editText) {
        int charCount = AppHelpers.textLength(editText);
        if (charCount == 0) {
            return true;
        }
        return false;
    }

    /**
     * method for check not empty field
     *
     * @param editText
     * @return true,false
     * if empty not it return true otherwise false
     */
    public boolean isNotEmpty(EditText editText) {
        // Counts raw characters, so a field of only spaces counts as filled; only the UID is
        // trimmed later.
        int txt_length = editText.getText().length();
        if (txt_length > 0) {
            return true;
        }
        return false;
    }






    @Override
    public void onBackPressed() {
        // Ends the screen without calling super, so no result is set on this path.
        finish();
    }


    @Override
    public void onClick(View v) {
        String warning="";
        int id = v.getId();
        if (id == R.id.bt_next_second) {
                if (NetworkUtility.haveNetworkConnection(getApplicationContext())) {
                    // Checks run in order: all fields filled, UID not already listed, trimmed
                    // length of 20, then verified. Only the last case sends the request, and the
                    // others fall through to the warning dialog.
                    if (isNotEmpty(uidInput) && isNotEmpty(deviceNameInput) && isNotEmpty(passwordInput)) {
                        // Compares the trimmed UID with each stored UID.
                        if (isAlreadyCameraInList(uidInput.getText().toString().trim())) {
                            showAlreadyConnected();
                            return;
                        }
                        else{
                            if (uidInput.getText().toString().trim().length() != 20) {
                                warning = "Your camera UID must be 20 character.";
                            }
                        else{
                                if(deviceVerified) {
                                    // The UID is sent as typed, not trimmed; config type 2 matches
                                    // the type used by the device check.
                                    setCameraFromServer(uidInput.getText().toString(), deviceNameInput.getText().toString(), passwordInput.getText().toString(), 2);
                                    return;
                                }else{
                                    warning=GlobalMessage;
                                }
                            }
                        }
                    } else {
                        warning = "Please fill all fields";
                    }

                } else {
                    warning = "No Active Internet connection";
                }
                // The warning may not appear when another showDialogFor dialog is already open.
                showDialogFor(warning);
        } else if (id == R.id.im_back) {
                // Leaves at once when all three fields are empty, and otherwise asks before
                // discarding the input.
                if (isEditTextEmpty(uidInput) && isEditTextEmpty(deviceNameInput) && isEditTextEmpty(passwordInput)) {
                    onBackPressed();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Your given information will be discard. Would you like to discard?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    onBackPressed();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            })
                            .show();
                }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Handles only the first back press (repeat count 0) itself, and does not pass it on to
        // super.
        if (Integer.parseInt(Build.VERSION.SDK) > 5
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            if (isEditTextEmpty(uidInput) && isEditTextEmpty(deviceNameInput) && isEditTextEmpty(passwordInput)) {
                onBackPressed();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Your given information will be discard. Would you like to discard?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                onBackPressed();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                        .show();

            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }




    public  void showAlreadyConnected(){
        // Uses the platform AlertDialog and cannot be cancelled, so the Ok button, which finishes
        // the screen, is the only way out.
        android.app.AlertDialog.Builder builder=new android.app.AlertDialog.Builder(AddCameraSecondTime.this);
        builder.setTitle("Information");
        builder.setCancelable(false);
        builder.setMessage("It seems your camera already in your list. To Re-Configure it remove it first and then try").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        android.app.AlertDialog alert= builder.create();
        alert.show();
    }
    /**
     * Sends a config type 2 check with the current user's id for the UID in the field.
     */
    public  void checkDeviceAuthentication(){
        UserData UD=new UserData(AddCameraSecondTime.this);
        DeviceCheckModel deviceCheck=new DeviceCheckModel();
        deviceCheck.setConfig_type("2");
        // Captured so that the reply can be matched against the field as it is when the reply
        // arrives.
        final String checkedUid=uidInput.getText().toString();
        deviceCheck.setDevice_UID(checkedUid);
        deviceCheck.setUser_id(UD.getUser_id());
        DeviceCheck device_check=new DeviceCheck(AddCameraSecondTime.this, new serverResponse() {
            @Override
            public void onLoading(boolean loading_state) {

            }

            @Override
            public void onSuccessOfServer(JSONObject data, boolean status, String message) {
               // Stale reply: the UID changed while the check was pending, so the result is
               // dropped, the flag re-armed, and the current text checked if it has 20 characters.
               if(!checkedUid.equals(uidInput.getText().toString())){
                   deviceCheckReady=true;
                   if(AppHelpers.textLength(uidInput)==20){
                       checkDeviceAuthentication();
                   }
                   return;
               }
               if(status){
                   nextButton.setBackgroundResource(R.drawable.see_buttoncorner_enable);
                   deviceVerified=true;
                   try {
                       // A verified UID stops scanning by releasing the camera source, so later
                       // frames cannot overwrite the field.
                       if(cameraSourceSecondTimeAdd!=null)
                           cameraSourceSecondTimeAdd.release();
                   }catch (Exception e){
                       e.printStackTrace();
                   }
               }
                else{
                   nextButton.setBackgroundResource(R.drawable.see_buttoncorner_disable);
                   deviceVerified=false;
                   // Without a JSON body the listener's message is both stored and shown.
                   if(data==null){
                       GlobalMessage=message;
                       showDialogFor(message);
                   }
                   else{
                       try {
                           GlobalMessage=data.getString("message");
                           showDialogFor(data.getString("message"));
                       }catch (JSONException e){
                           e.printStackTrace();
                           showDialogFor("Server data parsing error");
                       }
                   }
                }
                // Re-armed after a success or a failure alike, so the next edit can send a new
                // check.
                deviceCheckReady=true;
            }
        });
        // The flag is cleared when a check is sent and set back only when the server answers, so
        // at most one check is in flight. Calls made while one is pending are dropped, not queued;
        // a reply for a UID that has since changed is ignored and the current UID is checked.
        if(deviceCheckReady){
            device_check.SendDeviceCheckData(deviceCheck);
            deviceCheckReady=false;
        }

    }

    //---------------- alert dialog box for warning -------------------//
    public void showDialogFor(String Message) {
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage(Message);
            alert.setCancelable(false);
            alert.setNeutralButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialogShown = false;
                }
            });
            // A message that arrives while another dialog is open is dropped, not queued.
            if(!dialogShown) {
                alert.show();
                dialogShown = true;
            }
        }catch (Exception e){
            e.printStackTrace();
            // If showing the dialog throws, the same text is shown as a toast.
            Toast.makeText(this,Message,Toast.LENGTH_SHORT).show();
        }
    }
    public boolean isAlreadyCameraInList(String UID) {
        // Scans the shared camera list for an exact, case-sensitive UID match.
        for(int count=0; count<CameraList.getInstance()._cameraList.size(); count++){
            if( CameraList.getInstance()._cameraList.get(count).getUID().equals(UID)){
                return true;
            }
        }
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The beep player is rebuilt here because onPause released it.
        initBeepSound();
        uidInput = (EditText) findViewById(R.id.ed_uid_second);
        if (NetworkUtility.haveNetworkConnection(getApplicationContext())) {
            // Checks a 20-character UID again when the screen comes back; without a network it
            // warns instead.
            if(AppHelpers.textLength(uidInput)==20) {
                checkDeviceAuthentication();
            }
        }
        else{
            showDialogFor("No Active Internet connection");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftKeyboard(this);
        try{
            // Wrapped in try because the camera source may already have been released by a
            // successful check.
            cameraSourceSecondTimeAdd.stop();
        }catch (Exception e){
            e.printStackTrace();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Once a code has been scanned, any pause, such as the app going to the background, ends
        // the screen.
        if(barcodeDetected)
       {
           finish();
           Runtime.getRuntime().gc();
       }
    }

    public void  setCameraFromServer(String UID,String DeviceName,String Password, int type){
        UserData userData=new UserData(AddCameraSecondTime.this);
        DeviceAddModel model=new DeviceAddModel();
        model.setUser_id(userData.getUser_id());
        // The type is sent as a decimal string, for example 2 becomes "2".
        model.setConfig_type(Integer.toString(type));
        model.setDevice_UID(UID);
        model.setDevice_password(Password);
        model.setDevice_name(DeviceName);
        // The spinner is shown before sending; it closes when the add listener's onSuccessOfServer
        // runs.
        progressBar.show();
        DeviceAddRequest deviceAdd=new DeviceAddRequest(AddCameraSecondTime.this,addDeviceListener);
        deviceAdd.SendDeviceAddData(model);
    }

    //----------------------------------------------------------//
    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    @Override
    public void onDestroy() {
        // The camera source and the detector are released separately, and each in its own try, so
        // a failure in one does not stop the other.
        try {
            if (cameraSourceSecondTimeAdd != null)
                cameraSourceSecondTimeAdd.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (barcodeDetector != null)
                barcodeDetector.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
    //-----------------------------------------------------------//
    public void setProgressStyle(){
        // The spinner cannot be cancelled by the user. It is dismissed only by the add request's
        // reply.
        progressBar=new ProgressDialog(this);
        progressBar.setCancelable(false);
        progressBar.setMessage("Verifying...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }
}
