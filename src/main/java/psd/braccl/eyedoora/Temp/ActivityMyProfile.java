/*
 * Shows the signed-in user's stored profile and lets them edit name, date of birth, gender and
 * photo, then posts the changes to the server. onCreate builds the views with initView, and
 * getPreviousData then fills them from the registration JSON kept in shared preferences. The edit
 * button unlocks the controls on its first press and calls submitUserProfileUpdate on the next. A
 * successful save writes the reply back to preferences and reloads it through getPreviousData. The
 * camera icon leads through a permission check and an image sheet to showSelectedImage, which
 * prepares the compressed file to upload. While the screen is resumed, a handler keeps probing
 * bandwidth and warns when it stays poor.
 */
package psd.braccl.eyedoora.Temp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.belnevel.camera.core.AppConstants;
import com.bumptech.glide.Glide;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.ImagePickerSheetView;
import com.google.android.material.snackbar.Snackbar;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import psd.braccl.eyedoora.Model.MyProfileModel;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.SplashScreen;
import psd.braccl.eyedoora.URL.BaseURL;
import psd.braccl.eyedoora.Utility.NetworkUtility;
import psd.braccl.eyedoora.Utility.ScallingUtilityy;
import psd.braccl.eyedoora.Utility.StringFromXML;
import psd.braccl.eyedoora.Utility.UserData;
import psd.braccl.eyedoora.device_menu.CommonDialog;

public class ActivityMyProfile extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, CommonDialog.DialogClickListener {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: 1 for a
     * camera capture, 2 for a gallery pick.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 1;
    public static final int REQUEST_LOAD_IMAGE = 2;
    public static final int REQUEST_STORAGE = 0;
    /**
     * Hold the date last picked. Opening the picker resets them to today's date first.
     * updateDisplayDate compares them with year, month and day, using zero-based months as
     * Calendar gives them.
     */
    public int selectedYear, selectedMonth, selectedDay;
    public RelativeLayout mainLayout;
    /**
     * selectedImageFile is the file behind the chosen image. compressedImageFile is its Compressor
     * copy and is what submitUserProfileUpdate uploads. It stays null until an image is chosen.
     */
    public File selectedImageFile, compressedImageFile;
    /**
     * Set only while a permission check is running; both listener callbacks put it back to null.
     */
    public TedPermission permission;
    public ProgressBar progressBar;
    public ToggleButton toggleButtonMale;
    /**
     * day, month and year hold today's date, captured once in onCreate, and act as the upper bound
     * for a date of birth.
     */
    public int day;
    public ImageView imCamera;
    public BottomSheetLayout bottomSheet;
    public TextView tvName, tvEmail;
    /**
     * Both are library singletons fetched in onCreate. mListener is registered with the manager in
     * onResume and removed in onPause.
     */
    public ConnectionClassManager mConnectionClassManager;
    public DeviceBandwidthSampler mDeviceBandwidthSampler;
    public ConnectionChangedListener mListener = new ConnectionChangedListener();
    public int month;
    public TextView tvMobileTitle;
    public ImageView imBack;
    public MySharedPref sharedPref;
    /**
     * Parsed copy of the stored registration data. Its "data" object holds the profile fields read
     * by getPreviousData and the token fields read by submitUserProfileUpdate.
     */
    public JSONObject registrationJson;
    public EditText etFullName, etEmail, etPassword;
    public ToggleButton toggleButton;
    public TextView tvDob;
    public String fullName, mobileNo, password;
    public ImageView btnNext;
    public CircleImageView profileImage;
    public int year;
    public LinearLayout bottomLayout;
    /**
     * File URI written by createImageFile; onActivityResult takes it as the image when a camera
     * capture returns.
     */
    public Uri cameraImageUri = null;
    public Uri mImageUri = null;
    /**
     * False shows the profile read-only. The first press on the next button sets it true and
     * enables the controls, and a successful save sets it false again.
     */
    public boolean isEdit = false;
    /**
     * "1" means the user touched an editable control since the last load or save. Back and the
     * back arrow then ask to save instead of finishing. It returns to "0" only when a save is
     * started, and back to "1" when that save fails.
     */
    public String changeState = "0";
    /**
     * Opens the image sheet only once the permissions requested by the camera icon are granted; a
     * denial just lists them in a toast.
     */
    public PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            showSheetView();
            permission = null;
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(ActivityMyProfile.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            permission = null;
        }
    };
    /**
     * This is the value sent as "gender". It follows the male toggle, from the stored profile
     * and from clicks: checked gives "2", unchecked gives "1".
     */
    public String mGender = "1";
    /**
     * "1" means the account is keyed by email, anything else by mobile number. getPreviousData
     * fills only the matching one of mEmail or mMobile, so the other stays empty, and all three go
     * back unchanged in the update.
     */
    public String isEmailorMobile = "";
    public String mMobile = "";
    public String mEmail = "";
    public String mDOB = "";
    /**
     * Stays 0 until getPreviousData reads user_id from the stored data.
     */
    public int mUser_id = 0;

    /**
     * Turns a stored or picked yyyy-MM-dd date into display text in the default locale, e.g.
     * "1990-3-7" becomes "Mar 07, 1990". The parser accepts the unpadded month and day that
     * onDateSet builds.
     */
    private String convertToExactDateFormat(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat formatOfDate = new SimpleDateFormat("MMM dd, yyyy");
        String formatedDate = formatOfDate.format(d).toString();
        return formatedDate;
    }

    /**
     * Inverse of convertToExactDateFormat for the server, e.g. "Mar 07, 1990" becomes
     * "1990-03-07". Both directions use the default locale for month names, so text shown on
     * screen parses back.
     */
    private String convertToExactDateFormatReverse(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat formatOfDate = new SimpleDateFormat("yyyy-MM-dd");
        String formatedDate = formatOfDate.format(d).toString();
        return formatedDate;
    }

    /**
     * Create an intent for taking pictures
     *
     * @return The intent or null, if the device does not have a camera
     * app installed
     */
    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        return cameraIntent.resolveActivity(getPackageManager()) != null
                ? cameraIntent : null;
    }

    /**
     * This method creates a temporary image
     * File and returns it
     *
     * @return The image file that has been created
     * @throws IOException Thrown when the image file could not be created
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // createTempFile adds a unique part between this prefix and the .jpg suffix, so repeated
        // captures in the same second do not collide.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        File imageFile = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remembered so that onActivityResult can load the captured photo from this file.
        this.cameraImageUri = Uri.fromFile(imageFile);
        return imageFile;
    }

    /**
     * Create an intent to pick an image from Gallery
     *
     * @return The intent or null, if the device does not have a gallery
     * installed
     */
    private Intent createPickIntent() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);


        return pickIntent.resolveActivity(getPackageManager()) != null
                ? pickIntent : null;
    }

    /**
     * Just a Toast...
     */
    private void genericError() {
        genericError(null);
    }

    /**
     * Just a Toast...
     */
    private void genericError(String message) {
        Toast.makeText(this, message != null ? message : "Something went wrong.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the DATA column of the first row the content resolver returns. When the query yields
     * no cursor, as for plain file URIs, it falls back to the URI's own path.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null)
            return contentUri.getPath();
        else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(index);
            cursor.close();
            return path;
        }
    }

    /**
     * Acts only when some view has focus, because the window token is taken from that view.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentView = activity.getCurrentFocus();
        if (currentView != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    currentView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Shows the image, resolves it to a file and compresses a copy with Compressor's default
     * settings on the calling thread. The new compressed file replaces any earlier choice and is
     * what the next save uploads.
     */
    private void showSelectedImage(Uri imageUri) {
        mImageUri = imageUri;
        profileImage.setImageDrawable(null);
        Glide.with(this).load(imageUri).crossFade().fitCenter().into(profileImage);
        selectedImageFile = new File(getRealPathFromURI(mImageUri));
        compressedImageFile = Compressor.getDefault(this).compressToFile(selectedImageFile);
    }

    /**
     * Opening the sheet already counts as an edit, so changeState becomes "1" even if nothing is
     * picked. The camera and picker tiles appear only when some app handles each intent, beside up
     * to 30 device images.
     */
    private void showSheetView() {
        changeState = "1";
        hideSoftKeyboard(this);
        bottomLayout.setVisibility(View.VISIBLE);

        ImagePickerSheetView sheetView = new ImagePickerSheetView.Builder(this)
                .setMaxItems(30)
                .setShowCameraOption(createCameraIntent() != null)
                .setShowPickerOption(createPickIntent() != null)
                .setImageProvider(new ImagePickerSheetView.ImageProvider() {
                    @Override
                    public void onProvideImage(ImageView imageView, Uri imageUri, int size) {
                        Glide.with(ActivityMyProfile.this)
                                .load(imageUri)
                                .centerCrop()
                                .crossFade()
                                .into(imageView);
                    }
                })
                .setOnTileSelectedListener(new ImagePickerSheetView.OnTileSelectedListener() {
                    @Override
                    public void onTileSelected(ImagePickerSheetView.ImagePickerTile selectedTile) {
                        // The sheet is dismissed first so that the next activity or the new image
                        // is not left behind it.
                        bottomSheet.dismissSheet();
                        if (selectedTile.isCameraTile()) {
                            dispatchTakePictureIntent();
                        } else if (selectedTile.isPickerTile()) {
                            startActivityForResult(createPickIntent(), REQUEST_LOAD_IMAGE);
                        } else if (selectedTile.isImageTile()) {
                            showSelectedImage(selectedTile.getImageUri());
                        } else {
                            genericError();
                        }
                    }
                }).setTitle("Choose an image...").create();

        bottomSheet.showWithSheetView(sheetView);
    }

    public ActivityMyProfile() {
    }

    public Runnable networkCheckRunnable;
    public ConnectionQuality mConnectionClass = ConnectionQuality.UNKNOWN;
    /**
     * mTries counts retries after failed probes; it is capped at 10 and not reset here. countTries
     * counts every probe, is reset in onPause, and the snackbar needs it above four.
     */
    public int mTries = 0;
    public int countTries = 0;

    /**
     * Downloads the probe URL while the device sampler runs, so the connection-class library can
     * measure bandwidth from that traffic; sampling is stopped on every path. After a failure it
     * retries on the UI thread, but only while the class is still UNKNOWN and fewer than 10
     * retries have been made.
     */
    public void checkNetworkQuality() {
        countTries++;
        Request request = new Request.Builder().url(AppConstants.probeUrl).build();
        mDeviceBandwidthSampler.startSampling();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDeviceBandwidthSampler.stopSampling();
                // Retry for up to 10 times until we find a ConnectionClass.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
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
                if (!response.isSuccessful()) {
                    response.body().close();
                    mDeviceBandwidthSampler.stopSampling();
                    throw new IOException("Unexpected code " + response);
                }

                // Reads the whole body so the sampler sees the complete transfer before it is
                // stopped.
                response.body().string();
                mConnectionClassManager.getCurrentBandwidthQuality().toString();
                mDeviceBandwidthSampler.stopSampling();
            }
        });

    }

    /**
     * Shows an indefinite bandwidth warning of up to five lines. The Ok action has no handler of
     * its own; Snackbar dismisses itself on any action click.
     */
    private void showSnackBar() {
        Snackbar snackbar = Snackbar.make(mainLayout, R.string.bandwidth_check, Snackbar.LENGTH_INDEFINITE)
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
        textView.setMaxLines(5);  // show multiple line
        snackbar.show();
    }

    /**
     * Checks year, then month, then day against today's date captured in onCreate. For example, in
     * the same year with today at month 5 and day 10, month 5 day 10 is rejected because
     * selectedDay >= day, while month 5 day 9 is shown. A rejection opens the OK-only error dialog
     * with id 11.
     */
    private void updateDisplayDate(String dateText) {
        Date today = Calendar.getInstance().getTime();
        // Reject today and any later date
        if (selectedYear > year
                || (selectedYear == year && (selectedMonth > month
                || (selectedMonth == month && selectedDay >= day)))) {
            ShowMyCustomeMessageToAlertDialogNew("Alert", "Date must be less than today.", 11, "error");

        } else {
            tvDob.setText(convertToExactDateFormat(dateText));
        }

    }

    /**
     * DescText chooses the dialog. "success" gets the congratulation icon and an OK button.
     * "error" gets the alert icon, with the change button text for id 10 and OK for any other id.
     * Any other DescText shows nothing. onDialogClickListener saves only for type 1 with view id
     * 10.
     */
    public void ShowMyCustomeMessageToAlertDialogNew(String title, String messege, int iDialogue, String DescText) {

        CommonDialog cdd = new CommonDialog(ActivityMyProfile.this);
        cdd.setDialogClickListener(this, iDialogue);
        if (DescText.equals("success")) {
            cdd.ShowMyOwnDialogCommon(title, messege, StringFromXML.getStringFromXMLResource(this, R.string.button_text_ok), R.drawable.congratulation_alert, "1", "0");
        } else if (DescText.equals("error")) {
            cdd.setDialogClickListener(this, iDialogue);
            if (iDialogue == 10) {
                cdd.ShowMyOwnDialogCommon(title, messege, StringFromXML.getStringFromXMLResource(this, R.string.button_text_change), R.drawable.alert_new, "2", "0");
            } else {
                cdd.ShowMyOwnDialogCommon(title, messege, StringFromXML.getStringFromXMLResource(this, R.string.button_text_ok), R.drawable.alert_new, "1", "0");
            }
        }
    }

    /**
     * Returns filePath unchanged when the decoded bitmap already fits within WIDTH by HIGHT, or
     * when anything is thrown. Otherwise it scales with FIT logic, e.g. a 1000 by 700 image to at
     * most 500 by 350, and writes it as JPEG at quality 75 to one fixed file on external storage,
     * overwritten on each call. It then returns that file's path.
     */
    private String decodeFile(String filePath, int WIDTH, int HIGHT) {
        try {
            Bitmap scaledBitmap = null;
            // Part 1: Decode image
            Bitmap unscaledBitmap = ScallingUtilityy.decodeFile(filePath, WIDTH, HIGHT, ScallingUtilityy.ScalingLogic.FIT);
            if (!(unscaledBitmap.getWidth() <= WIDTH && unscaledBitmap.getHeight() <= HIGHT)) {
                // Part 2: Scale image
                scaledBitmap = ScallingUtilityy.createScaledBitmap(unscaledBitmap, WIDTH, HIGHT, ScallingUtilityy.ScalingLogic.FIT);
            } else {
                unscaledBitmap.recycle();
                return filePath;
            }

            // Store to tmp file

            String extr = Environment.getExternalStorageDirectory().toString();
            File mFolder = new File(extr + "/TMMFOLDER");
            if (!mFolder.exists()) {
                mFolder.mkdir();
            }

            String s = "tmp.png";

            File f = new File(mFolder.getAbsolutePath(), s);

            String strMyImagePath = f.getAbsolutePath();
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(f);
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {

                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            scaledBitmap.recycle();
            return strMyImagePath;

        } catch (Throwable e) {
        }
        return filePath;

    }

    /**
     * Does nothing when no camera app exists. The camera gets a FileProvider content URI under
     * this package's authority so that it can write the photo. cameraImageUri, set by the
     * createImageFile call that builds that URI, names the same file for reading the result back.
     */
    private void dispatchTakePictureIntent() {
        Intent cameraIntent = createCameraIntent();

        if (cameraIntent != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();

                // Continue only if the File was successfully created
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(this,
                                getApplicationContext().getPackageName() +
                                        ".psd.braccl.eyedoora.Utility.GenericFileProvider",
                                createImageFile()));
                startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE);
            } catch (IOException e) {
                genericError("Could not create imageFile for camera");
            }
        }
    }

    /**
     * Fills every view from the stored registration JSON and applies isEdit to the editable
     * controls, so it also refreshes the screen after a save. A missing key throws JSONException,
     * which is caught: fields set before the failing key keep their new values and later ones stay
     * as they were.
     */
    public void getPreviousData() {

        sharedPref = new MySharedPref(this);
        try {
            registrationJson = new JSONObject(sharedPref.getRegistrationData());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            mUser_id = registrationJson.getJSONObject("data").getInt("user_id");
            fullName = registrationJson.getJSONObject("data").getString("full_name");
            mobileNo = registrationJson.getJSONObject("data").getString("mobile_no");
            String profile_photo_url = registrationJson.getJSONObject("data").getString("profile_image_url");
            String gender = registrationJson.getJSONObject("data").getString("gender");

            isEmailorMobile = registrationJson.getJSONObject("data").getString("email_or_phone");
            if (isEmailorMobile.contentEquals("1")) {
                mEmail = registrationJson.getJSONObject("data").getString("email");
                tvEmail.setText(mEmail);
                toggleButton.setChecked(true);
                tvMobileTitle.setText("Email");


            } else {
                mMobile = registrationJson.getJSONObject("data").getString("mobile_no");
                tvEmail.setText(mMobile);
                toggleButton.setChecked(false);
                tvMobileTitle.setText("Mobile");
            }

            tvEmail.setOnClickListener(this);

            mDOB = registrationJson.getJSONObject("data").getString("date_of_birth");
            // An empty stored date leaves tvDob's current text in place.
            if (!mDOB.contentEquals("")) {
                tvDob.setText(convertToExactDateFormat(mDOB));
            }
            etFullName.setText(fullName);
            // Puts the cursor after the loaded name so that typing appends to it.
            if (fullName != null) {
                etFullName.setSelection(fullName.length());
            }
            tvName.setText(fullName);
            if (isEdit) {
                toggleButtonMale.setEnabled(true);
                tvDob.setEnabled(true);
                etFullName.setEnabled(true);
                imCamera.setEnabled(true);

            } else if (!isEdit) {
                toggleButtonMale.setEnabled(false);
                tvDob.setEnabled(false);
                etFullName.setEnabled(false);
                imCamera.setEnabled(false);

            }
            // Gender "1" unchecks the male toggle; any other value checks it.
            if (gender.contentEquals("1")) {
                toggleButtonMale.setChecked(false);
                mGender = "1";
            } else {
                toggleButtonMale.setChecked(true);
                mGender = "2";
            }

            // Shows the user_profile drawable when the stored URL cannot be loaded.
            Glide.with(this)
                    .load(profile_photo_url)
                    .error(R.drawable.user_profile)
                    .crossFade()
                    .fitCenter()
                    .into(profileImage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.etEmail.setText(mobileNo);
        this.etPassword.setText(password);

    }

    /**
     * Binds the views and must run before getPreviousData, which writes into them. The click
     * listener set on tvDob here is replaced by the one onCreate installs afterwards. setupUI on
     * the root makes a touch outside text fields hide the keyboard.
     */
    public void initView() {
        profileImage = (CircleImageView) findViewById(R.id.profile_image);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        TextView title = (TextView) findViewById(R.id.title_text);
        tvName = (TextView) findViewById(R.id.tvName);
        etFullName = (EditText) findViewById(R.id.ed_uid_first);
        etEmail = (EditText) findViewById(R.id.ed_ssid_first);
        etEmail = (EditText) findViewById(R.id.ed_ssid_first);
        etPassword = (EditText) findViewById(R.id.ed_pass_first);
        btnNext = (ImageView) findViewById(R.id.bt_next_first);
        tvEmail = (TextView) findViewById(R.id.ed_Email);
        imBack = (ImageView) findViewById(R.id.im_back);

        mainLayout = (RelativeLayout) findViewById(R.id.layoutMain);
        tvDob = (TextView) findViewById(R.id.ed_Dob);
        toggleButton = (ToggleButton) findViewById(R.id.toggleButtonMobile);
        tvMobileTitle = (TextView) findViewById(R.id.mobileTitle);
        toggleButtonMale = (ToggleButton) findViewById(R.id.toggleButtonMale);
        toggleButtonMale.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        tvDob.setOnClickListener(this);
        imBack.setOnClickListener(this);
        imCamera = (ImageView) findViewById(R.id.imageView11);
        bottomSheet = (BottomSheetLayout) findViewById(R.id.bottomsheet);
        bottomLayout = (LinearLayout) findViewById(R.id.layoutBottom);
        setupUI(mainLayout);
    }

    /**
     * Handles only RESULT_OK. A gallery result uses the URI in the intent and a camera result uses
     * cameraImageUri, and either goes to showSelectedImage. A gallery result then also reaches the
     * second block, which loads the same image by its path and scales it with decodeFile to 500 by
     * 350.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Uri resultUri = null;
            if (requestCode == REQUEST_LOAD_IMAGE && data != null) {
                resultUri = data.getData();

                if (resultUri == null) {
                    genericError();
                }
            } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
                resultUri = cameraImageUri;
            }

            if (resultUri != null) {
                showSelectedImage(resultUri);
            } else {
                genericError();
            }

        }
        if (requestCode == REQUEST_LOAD_IMAGE && resultCode == RESULT_OK) {
            if (data.getData() == null) {
                genericError("ERROR");
            } else {
                String path = getRealPathFromURI(data.getData());
                Glide.with(this)
                        .load(path)
                        .crossFade()
                        .fitCenter()
                        .into(profileImage);
                File imageFile = new File(decodeFile(path, 500, 350));
            }

        }

    }

    /**
     * An open sheet is closed first. Unsaved changes then keep the screen open, either with the
     * save prompt (dialog id 10) when online or with a connection notice when offline. Only when
     * nothing changed does it finish.
     */
    @Override
    public void onBackPressed() {
        if (bottomSheet.isSheetShowing()) {
            bottomSheet.dismissSheet();
        } else if (changeState.equals("1")) {
            if (NetworkUtility.haveNetworkConnection(ActivityMyProfile.this)) {
                ShowMyCustomeMessageToAlertDialogNew("Alert", "Do you want to save your changes?", 10, "error");
            } else {
                CommonDialog cdd = new CommonDialog(ActivityMyProfile.this);
                cdd.ShowMyOwnDialogCommon("Alert", StringFromXML.getStringFromXMLResource(ActivityMyProfile.this, R.string.internet_connection_check), StringFromXML.getStringFromXMLResource(ActivityMyProfile.this, R.string.button_text_ok), R.drawable.alert_new, "1", "0");
            }
        } else {
            hideSoftKeyboard(this);
            finish();
        }
    }

    /**
     * One handler serves the next button, the back arrow, the male toggle and tvEmail. tvEmail
     * matches no branch, so clicking it does nothing here.
     */
    @Override
    public void onClick(View v) {
        MyProfileModel objMyProfile = new MyProfileModel();
        objMyProfile.setFullname(etFullName.getText().toString());
        objMyProfile.setEmail(etEmail.getText().toString());
        objMyProfile.setPassword(etPassword.getText().toString());
        int id = v.getId();
        // The first press enables editing and switches the icon. Later presses save when the name
        // is not blank and a network is available.
        if (id == R.id.bt_next_first) {
            if (!isEdit) {
                btnNext.setImageResource(R.drawable.p_update);
                toggleButtonMale.setEnabled(true);
                tvDob.setEnabled(true);
                etFullName.setEnabled(true);
                imCamera.setEnabled(true);
                isEdit = true;
            } else if (isEdit) {
                if (!etFullName.getText().toString().trim().isEmpty()) {

                    if (NetworkUtility.haveNetworkConnection(this)) {
                        // Unsaved-change tracking is cleared before the request is sent; an update
                        // that fails sets it back.
                        changeState = "0";
                        submitUserProfileUpdate();
                    } else {

                        CommonDialog cdd = new CommonDialog(ActivityMyProfile.this);
                        cdd.ShowMyOwnDialogCommon("Alert", StringFromXML.getStringFromXMLResource(ActivityMyProfile.this, R.string.internet_connection_check), StringFromXML.getStringFromXMLResource(ActivityMyProfile.this, R.string.button_text_ok), R.drawable.alert_new, "1", "0");
                    }
                } else {
                    ShowMyCustomeMessageToAlertDialogNew("Alert", "Fill the required field.", 11, "error");
                }
            }

        } else if (id == R.id.im_back) {
            if (changeState.equals("1")) {
                if (NetworkUtility.haveNetworkConnection(this)) {
                    ShowMyCustomeMessageToAlertDialogNew("Alert", "Do you want to save your changes?", 10, "error");
                } else {
                    CommonDialog cdd = new CommonDialog(ActivityMyProfile.this);
                    cdd.ShowMyOwnDialogCommon("Alert", StringFromXML.getStringFromXMLResource(ActivityMyProfile.this, R.string.internet_connection_check), StringFromXML.getStringFromXMLResource(ActivityMyProfile.this, R.string.button_text_ok), R.drawable.alert_new, "1", "0");
                }
            } else {
                hideSoftKeyboard(this);
                finish();
            }
        } else if (id == R.id.toggleButtonMale) {
            changeState = "1";
            if (toggleButtonMale.isChecked()) {
                mGender = "2";
            } else {
                mGender = "1";
            }

        }
    }

    /**
     * Order matters: views, then stored data, then listeners. year, month and day are taken here,
     * so "today" stays fixed while this activity lives. On API 23 and above the status bar gets
     * dark icons over the primary colour.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.see_profile_new);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        mConnectionClassManager = ConnectionClassManager.getInstance();
        mDeviceBandwidthSampler = DeviceBandwidthSampler.getInstance();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        initView();
        getPreviousData();
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = getWindow().getDecorView();
            Window window = getWindow();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // Asks for camera and storage permissions on every click; permissionListener opens the
        // sheet when they are granted.
        imCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permission = new TedPermission(ActivityMyProfile.this).setPermissionListener(permissionListener).setDeniedMessage("If you reject permission,you can not use this service" + "\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                permission.check();
            }
        });
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        // Marks an edit and opens the picker at today's date. Resetting the selected fields to
        // today means they hold a real pick only after onDateSet runs.
        tvDob.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeState = "1";
                tvName.setFocusable(false);
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(ActivityMyProfile.this, year, month, day);
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
                datePickerDialog.setAccentColor(Color.parseColor("#236DC4"));
                selectedYear = ActivityMyProfile.this.year;
                selectedMonth = ActivityMyProfile.this.month;
                selectedDay = ActivityMyProfile.this.day;
            }

        });
        etFullName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeState = "1";
            }
        });
    }

    /**
     * The picker's months are zero-based, hence month + 1. Year 1990, month 2, day 7 gives
     * "1990-3-7", which updateDisplayDate shows as "Mar 07, 1990".
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        String date = year + "-" + (month + 1) + "-" + day;

        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        updateDisplayDate(date);
    }

    /**
     * Only type 1 with view id 10, the confirm of the save prompt, acts. It rechecks the name
     * before clearing changeState and saving. The network was already checked before the prompt
     * was shown.
     */
    @Override
    public void onDialogClickListener(int iDialogType, int iViewId, String strMessage) {
        if (iDialogType == 1) {
            if (iViewId == 10) {

                if (etFullName.getText().toString().trim().isEmpty()) {
                    ShowMyCustomeMessageToAlertDialogNew("Alert", "Fill the required field.", 11, "error");
                } else {
                    changeState = "0";
                    submitUserProfileUpdate();
                }
            }

        }
    }

    /**
     * Sixty seconds between regular checks, and one second before the first check and before its
     * quick follow-up.
     */
    public int checkIntervalMs = 60_000;
    public int initialDelayMs = 1_000;

    /**
     * Stops the periodic checks and bandwidth callbacks while hidden. Resetting countTries means
     * the snackbar threshold starts over after each resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        countTries = 0;
        mConnectionClassManager.remove(mListener);
        handler.removeCallbacks(networkCheckRunnable);
    }

    /**
     * The runnable is stored as it is posted so that rescheduling and onPause refer to the same
     * object. On the first resume, checks run at 1 s and 2 s, because firstRun forces a one-second
     * follow-up, then every 60 s; the fifth check, at 182 s, is the first that can show the
     * snackbar when quality reads POOR or UNKNOWN. On later resumes the checks run at 1 s, 61 s
     * and so on, so the fifth comes at 241 s. Offline runs show a toast instead and still
     * reschedule.
     */
    @Override
    public void onResume() {
        super.onResume();
        mConnectionClassManager.register(mListener);

        handler.postDelayed(networkCheckRunnable = new Runnable() {
            @Override
            public void run() {
                // Only run checks if we have an active network connection.
                ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
                    checkNetworkQuality();
                    mConnectionClassManager.getCurrentBandwidthQuality().toString();
                    if (firstRun) {
                        firstRun = false;
                        handler.postDelayed(networkCheckRunnable, initialDelayMs);
                        return;
                    } else if (mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("POOR")
                            || mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("UNKNOWN")) {
                        if (countTries > 4) {
                            showSnackBar();
                        }
                    }
                } else {
                    Toast.makeText(ActivityMyProfile.this, R.string.internet_connection_check_home, Toast.LENGTH_SHORT).show();
                }
                handler.postDelayed(networkCheckRunnable, checkIntervalMs);
            }
        }, initialDelayMs);
    }

    /**
     * Cleared by the first check and never set true again, so the quick follow-up happens only
     * once per activity.
     */
    public boolean firstRun = true;

    /**
     * Listener for connection class changes.
     */
    public class ConnectionChangedListener
            implements ConnectionClassManager.ConnectionClassStateChangeListener {
        @Override
        public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
            mConnectionClass = bandwidthState;
            runOnUiThread(new Runnable() {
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
     * client carries the bandwidth probes. handler is created with the activity on its main
     * thread, so the periodic runnable runs there.
     */
    public final OkHttpClient client = new OkHttpClient();
    public Handler handler = new Handler();
    public String TAG = ActivityMyProfile.class.getSimpleName();

    /**
     * Walks the whole view tree and gives every view except EditTexts a touch listener that hides
     * the keyboard. Returning false leaves normal touch handling in place. Any touch listener
     * these views already had is replaced.
     */
    public void setupUI(View view) {
        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(ActivityMyProfile.this);
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }

    /**
     * Posts the profile as multipart parameters with a 30-second timeout. date_of_birth is sent
     * only when one is shown, converted back to yyyy-MM-dd. profile_image is sent only after a new
     * image was chosen. On failure, or a reply that refuses the update, the progress bar is hidden,
     * changeState goes back to "1" and an error dialog is shown.
     */
    public void submitUserProfileUpdate() {
        progressBar.setVisibility(View.VISIBLE);
        final UserData userData = new UserData(this);
        // Sent as "0" when the stored data cannot be read.
        String token = "0";
        try {
            sharedPref = new MySharedPref(this);

            try {
                registrationJson = new JSONObject(sharedPref.getRegistrationData());
                // The header value is SplashScreen.encode applied to the api_token and user_id
                // joined by "/".
                token = SplashScreen.encode(registrationJson.getJSONObject("data").getString("api_token") + "/" + registrationJson.getJSONObject("data").getInt("user_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestParams requestParams = new RequestParams();
            requestParams.put("user_id", mUser_id);
            requestParams.put("email_or_phone", isEmailorMobile);
            requestParams.put("email", mEmail);
            requestParams.put("mobile_no", mMobile);
            requestParams.put("full_name", etFullName.getText().toString());
            if (!tvDob.getText().toString().contentEquals("")) {
                requestParams.put("date_of_birth", convertToExactDateFormatReverse(tvDob.getText().toString()));
            }
            requestParams.put("gender", mGender);
            // RequestParams reads this file; if it no longer exists, the FileNotFoundException
            // lands in the outer catch, which hides the progress bar while changeState stays "0".
            if (compressedImageFile != null) {
                requestParams.put("profile_image", compressedImageFile);
            }


            // Plain HTTP on port 80 and HTTPS on 443.
            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
            client.setTimeout(30_000);
            client.addHeader("authorization", token);
            client.post(BaseURL.BASEURL + BaseURL.UPDATEUSERPROFILE, requestParams, new AsyncHttpResponseHandler() {

                // The response handler is created on the UI thread, so these callbacks run there
                // and may touch views.
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        progressBar.setVisibility(View.GONE);
                        String json = new String(responseBody);
                        JSONObject jsonObject = new JSONObject(json);
                        String statusf = jsonObject.getString("status");
                        String messagef = jsonObject.getString("message");
                        // The whole reply replaces the stored registration data, so it must keep
                        // the "data" shape that getPreviousData and the next token lookup read.
                        // isEdit is cleared before the reload so the controls come back disabled.
                        if (statusf.contentEquals("success")) {
                            MySharedPref sharedPref = new MySharedPref(ActivityMyProfile.this);
                            sharedPref.setRegistrationData(jsonObject.toString());
                            ShowMyCustomeMessageToAlertDialogNew("Congratulations", messagef, 11, "success");
                            isEdit = false;
                            btnNext.setImageResource(R.drawable.edit_new);
                            getPreviousData();
                        } else {
                            changeState = "1";
                            ShowMyCustomeMessageToAlertDialogNew("Alert", messagef, 11, "error");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        changeState = "1";
                    }

                }

                // Reached on connection errors, timeouts and non-2xx statuses.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    progressBar.setVisibility(View.GONE);
                    changeState = "1";
                    ShowMyCustomeMessageToAlertDialogNew("Alert", "Your profile could not be updated. Please try again.", 11, "error");
                }
            });


        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }

    }
}
