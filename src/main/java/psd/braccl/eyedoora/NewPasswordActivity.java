/*
 * Lets a user set a new password: it checks that two entries match, then sends the password with
 * stored user details and the PIN held in GlobalData.currentPIN through NewPinRequest. It closes
 * with RESULT_OK when the server reports success. onCreate inflates the layout and calls findView,
 * which wires every control, the progress dialog and the keyboard listener. All clicks go through
 * onClick. The server reply comes back through responseListener, which dismisses the progress
 * dialog shown before the request.
 */
package psd.braccl.eyedoora;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.Model.KeyboardUtils;
import psd.braccl.eyedoora.Model.NewPinVerificationModel;
import psd.braccl.eyedoora.Requests.PinVerification.NewPinRequest;
import psd.braccl.eyedoora.Utility.StringFromXML;
import psd.braccl.eyedoora.Utility.UserData;
import psd.braccl.eyedoora.device_menu.CommonDialog;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NewPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    public EditText passwordInput, confirmPasswordInput;
    public LinearLayout passwordLayout, mainLayout;
    public TextView loginLink;
    public Button confirmButton;
    public ProgressDialog progressBar;
    public NewPinRequest pinRequest;
    public ImageView passwordToggle, confirmPasswordToggle;
    /**
     * isPassChecked and isConfirmPassChecked are true while their field is masked, matching the
     * eye icon. ignoreKeyboardToggle starts true so the first keyboard callback is skipped rather
     * than animated.
     */
    public boolean isPassChecked = true, isConfirmPassChecked=true, ignoreKeyboardToggle = true;
    /**
     * Hides the soft keyboard for whichever view holds focus, and does nothing when no view has
     * focus. With HIDE_NOT_ALWAYS, a keyboard that was forced open stays shown.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * Shows a CommonDialog with the given title and text, the localized OK label and the alert
     * icon; the "1" and "0" arguments are passed to CommonDialog as they stand.
     */
    public void ShowMyCustomeMessageToAlertDialog(String title,String messages) {
        String button_text=StringFromXML.getStringFromXMLResource(this, R.string.button_text_ok);
        new CommonDialog(NewPasswordActivity.this).ShowMyOwnDialogCommon(
                title,
                messages,
                button_text,
                R.drawable.alert_new,
                "1",
                "0");
    }
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Created at construction, so it already exists when findView hands it to NewPinRequest. Every
     * reply first dismisses the progress dialog. On success the server message appears as a toast
     * and the activity returns RESULT_OK with an empty intent. On failure the message appears in
     * an alert and the screen stays open.
     */
    public serverResponse responseListener = new serverResponse() {
        @Override
        public void onSuccessOfServer(JSONObject response, boolean success, String message) {
            progressBar.dismiss();

            if (success){
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();

                setResult(Activity.RESULT_OK, intent);
                finish();
            }else{
                ShowMyCustomeMessageToAlertDialog("Alert", message);
            }
        }

        @Override
        public void onLoading(boolean isLoading) {

        }
    };

    /**
     * Scales by the display's logical density. For example, with density 2 and dp -180: 2 * -180
     * = -360 px, rounded to the nearest int.
     */
    public int dpToPx(int dp) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float fpixels = metrics.density;
        float fpx = fpixels * dp;
        int pixels = Math.round(fpx);
        return pixels;
    }

    /**
     * Must run after setContentView, since every findViewById here reads the inflated new_password
     * layout. The progress dialog is not cancelable, so it stays up until the server reply
     * dismisses it.
     */
    public void findView(){

        pinRequest = new NewPinRequest(NewPasswordActivity.this, responseListener);
        loginLink = (TextView) findViewById(R.id.tv_login_fg);
        confirmButton = (Button) findViewById(R.id.btn_confirm_pin);
        confirmPasswordInput = (EditText) findViewById(R.id.input_conf_password);
        passwordInput = (EditText) findViewById(R.id.input_password);
        confirmButton.setOnClickListener(this);

        passwordLayout = (LinearLayout) findViewById(R.id.layoutPassword);
        progressBar = new ProgressDialog(NewPasswordActivity.this);
        progressBar.setCancelable(false);
        progressBar.setMessage("Verifying...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        mainLayout = (LinearLayout) findViewById(R.id.layoutMain);

        loginLink.setOnClickListener(this);

        // Covers the whole screen: touching anything outside a text field hides the keyboard.
        setupUI(mainLayout);

        confirmPasswordToggle = (ImageView) findViewById(R.id.tvConfirmPasswordShow);
        passwordToggle = (ImageView) findViewById(R.id.tvPasswordShow);

        passwordToggle.setOnClickListener(this);
        confirmPasswordToggle.setOnClickListener(this);

        KeyboardUtils.addKeyboardToggleListener(NewPasswordActivity.this, new KeyboardUtils.SoftKeyboardToggleListener()
        {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible)
            {

                // The first callback only clears the flag. Every later one slides passwordLayout
                // over 500 ms: up by 180 dp when the keyboard appears, and to 5 dp below its place
                // when it hides. ObjectAnimator sets translationY as an absolute offset, so
                // repeated shows don't stack; at density 3 the hide target is 15 px.
                if (ignoreKeyboardToggle){
                    ignoreKeyboardToggle = false;
                }else{
                    ObjectAnimator animation;

                    AnimatorListenerAdapter animationListener;

                    if (isVisible) {
                        animation = ObjectAnimator.ofFloat(passwordLayout, "translationY", dpToPx(-180));
                        animation.setDuration(500);
                        animation.start();

                        animationListener = new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        };
                    }else{
                        animation = ObjectAnimator.ofFloat(passwordLayout, "translationY", dpToPx(5));
                        animation.setDuration(500);

                        animation.start();

                        animationListener = new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        };
                    }

                    animation.addListener(animationListener);
                }

            }
        });
    }

    /**
     * Returns a code instead of a message: 2 if either field is empty, otherwise 0 if they differ,
     * 1 if they match but are under 4 characters, and 200 if they match with 4 or more. The empty
     * check runs first, so "" against "abcd" gives 2, not 0, and "abc" in both fields gives 1.
     */
    public int validationPassword(EditText newPasswordInput, EditText conPasswordInput) {
        String newPassword = newPasswordInput.getText().toString();
        String confPassword = conPasswordInput.getText().toString();

        if (newPassword.equals("") || confPassword.equals("")) {
            return 2;
        } else {
            if (newPassword.equals(confPassword)) {
                if (newPassword.length() < 4) {
                    return 1;
                } else {
                    return 200;
                }
            } else {
                return 0;
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvPasswordShow:
                // The variation flags take effect only combined with TYPE_CLASS_TEXT. Switching
                // between the visible and masked password variations flips the field and its icon,
                // and the flag records the new state.
                if (isPassChecked){
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    passwordToggle.setImageResource(R.drawable.eye_hide);
                    isPassChecked = false;
                }else{
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    passwordToggle.setImageResource(R.drawable.eye);
                    isPassChecked = true;
                }
                break;

            case R.id.tvConfirmPasswordShow:
                if (isConfirmPassChecked){
                    confirmPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    confirmPasswordToggle.setImageResource(R.drawable.eye_hide);
                    isConfirmPassChecked = false;
                }else{
                    confirmPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    confirmPasswordToggle.setImageResource(R.drawable.eye);
                    isConfirmPassChecked = true;
                }
                break;

            case R.id.btn_confirm_pin:
                // Only code 200 sends a request; each other code shows an alert and leaves the
                // fields as entered.
                int result = validationPassword(passwordInput,confirmPasswordInput);
                String alertMessage;
                switch(result){
                    case 0:
                        alertMessage="Password and Confirm password not matched";
                        ShowMyCustomeMessageToAlertDialog("Alert", alertMessage);
                        break;
                    case 1:
                        alertMessage="The password must be at least 4 characters.";
                        ShowMyCustomeMessageToAlertDialog("Alert", alertMessage);
                        break;
                    case 2:
                        alertMessage="Please fill the all the required field.";
                        ShowMyCustomeMessageToAlertDialog("Alert", alertMessage);
                        break;

                    case 200:
                        // Contact and user fields come from a UserData built on this activity, the
                        // PIN from GlobalData.currentPIN, and the password from the first field,
                        // which equals the confirmation by this point.
                        UserData userData = new UserData(this);

                        NewPinVerificationModel pinVerificationModel = new NewPinVerificationModel();
                        pinVerificationModel.setEmail(userData.getEmail());
                        pinVerificationModel.setEmail_or_phone(userData.getEmail_or_phone());
                        pinVerificationModel.setMobile_no(userData.getMobile_no());
                        pinVerificationModel.setUser_id(userData.getUser_id());
                        pinVerificationModel.setPin_code(GlobalData.currentPIN);
                        pinVerificationModel.setPassword(passwordInput.getText().toString());

                        // The dialog is shown before sending so it covers the wait;
                        // responseListener dismisses it when the reply arrives.
                        progressBar.show();
                        pinRequest.SendVerifyData(pinVerificationModel);

                }
                break;

            case R.id.tv_login_fg:
                // Returns the same RESULT_OK with an empty intent as a successful change, so the
                // caller sees no difference between the two.
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_password);

        findView();

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, so on older versions the status bar keeps
        // its default look and color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Recurses depth first from the given root, so every view in the tree except EditText fields
     * gets a touch listener that hides the keyboard.
     */
    public void setupUI(View view) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(NewPasswordActivity.this);
                    // Returning false leaves the touch unconsumed, so buttons and toggles still
                    // receive their clicks.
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
}
