/*
 * Runs the sign-in screen. Either an email address or a mobile number is entered with a password,
 * checked locally, and sent to the server through SigninServerRequest. When no API base URL is
 * known yet, a Firebase Remote Config fetch must finish first, and getMessage stores its values in
 * AppConstants before the login call runs. The server's reply reaches loginResponseListener, whose
 * "next" value picks the step: PIN verification, the camera landing page, or an error dialog. Each
 * path first saves the reply and any API token in MySharedPref. Touch and keyboard listeners hide
 * the soft keyboard on outside taps and slide the sign-in block out of its way.
 */
package psd.braccl.eyedoora.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belnevel.camera.core.AppConstants;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONObject;

import psd.braccl.eyedoora.AuthActivity;
import psd.braccl.eyedoora.Listener.fragmentTitlesetter;
import psd.braccl.eyedoora.Listener.serverLoginResponse;
import psd.braccl.eyedoora.Model.KeyboardUtils;
import psd.braccl.eyedoora.Model.LoginModel;
import psd.braccl.eyedoora.PinNumberSendActivity;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Requests.Login.SigninServerRequest;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;
import psd.braccl.eyedoora.Utility.NetworkUtility;
import psd.braccl.eyedoora.Utility.StringFromXML;
import psd.braccl.eyedoora.Utility.ValidationClass;
import psd.braccl.eyedoora.device_menu.CommonDialog;

public class LoginFragment extends Fragment implements View.OnClickListener {


    public ProgressDialog progressBar;
    public fragmentTitlesetter  titleSetter;

    public ImageView passwordShowIcon;
    public RelativeLayout mainLayout;
    public FirebaseRemoteConfig remoteConfig;
    public TextView loginTypeLabel;
    public Button nextButton;
    public EditText emailInput, passwordInput;
    public ToggleButton toggleButton;
    public LinearLayout signinLayout;
    /**
     * True while the password is masked; the eye icon's handler flips it on each tap and swaps the
     * input type and icon to match.
     */
    public boolean isPassChecked = true;
    public ProgressBar loadingIndicator;
    public TextView forgotPasswordView, createAccountView;

    public LoginFragment(){

    }


    /**
     * The host's title is set to "Login" as soon as the object is built, not when the fragment is
     * shown; the setter is kept so the fragments opened from here get the same title callback.
     */
    public LoginFragment(fragmentTitlesetter titlesetter){
        this.titleSetter = titlesetter;
        titlesetter.setTitleFromFragment("Login");
    }

    /**
     * Hiding needs a window token, which is taken from the focused view, so nothing happens when
     * no view has focus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            //Find the currently focused view, so we can grab the correct window token from it.
            if(activity.getCurrentFocus() != null){
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated with no parent, so it is not attached here and its root's layout
        // params are not resolved against the container.
        RelativeLayout loginView = (RelativeLayout) inflater.inflate(R.layout.login_test, null);
        findView(loginView);




        // This listener is set after findView has already made the fragment the icon's click
        // listener, so it replaces that one; showing and hiding the password is handled only here.
        passwordShowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Masked to visible: the visible-password variation shows plain characters, and
                // the icon changes to the "hide" image so the next tap masks them again.
                if(isPassChecked) {
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    passwordShowIcon.setImageResource(R.drawable.eye_hide);
                    isPassChecked = false;
                }
                else{
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    passwordShowIcon.setImageResource(R.drawable.eye);
                    isPassChecked = true;
                }
            }
        });




        return loginView;
    }


    public void findView(View mainView){


        createAccountView = (TextView) mainView.findViewById(R.id.textView2Create);
        createAccountView.setOnClickListener(this);
        forgotPasswordView = (TextView) mainView.findViewById(R.id.textViewforgot_password);
        forgotPasswordView.setOnClickListener(this);

        nextButton = (Button) mainView.findViewById(R.id.bt_next_first);
        RelativeLayout topLayout = (RelativeLayout) mainView.findViewById(R.id.top_rel);
        nextButton.setOnClickListener(this);
        emailInput = (EditText) mainView.findViewById(R.id.input_email);
        passwordInput = (EditText) mainView.findViewById(R.id.input_password);
        mainLayout = (RelativeLayout) mainView.findViewById(R.id.layoutMain);
        loadingIndicator = (ProgressBar) mainView.findViewById(R.id.progressBar);

        // Runs before the remaining views are looked up; it walks the whole subtree of the main
        // layout so a tap on any non-text view closes the keyboard.
        setupUI(mainLayout);


        passwordShowIcon = (ImageView) mainView.findViewById(R.id.tvPasswordShow);
        toggleButton = (ToggleButton) mainView.findViewById(R.id.toggleButton);
        loginTypeLabel = (TextView) mainView.findViewById(R.id.emailTextView);
        toggleButton.setOnClickListener(this);

        signinLayout = (LinearLayout) mainView.findViewById(R.id.layoutSignin);
        passwordShowIcon.setOnClickListener(this);



        // Moves the sign-in block up when the soft keyboard opens and down when it closes,
        // animating translationY over 500 ms.
        KeyboardUtils.addKeyboardToggleListener(getActivity(), new KeyboardUtils.SoftKeyboardToggleListener()
        {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible)
            {
                ObjectAnimator objectAnimator;
                AnimatorListenerAdapter listener;

                // The flag starts true, so the first keyboard callback after registration is
                // skipped and no animation runs for it.
                if(ignoreNextKeyboardToggle) {
                    ignoreNextKeyboardToggle = false;
                    return;
                }


                if(isVisible) {

                    DisplayMetrics dimension = getResources().getDisplayMetrics();
                    int height = dimension.heightPixels;

                    // translationY is set to an absolute offset, so repeated opens do not stack;
                    // at density 2 this is -180 dp = -360 px.
                    objectAnimator = ObjectAnimator.ofFloat(signinLayout, "translationY", dpToPx(-180, getActivity()));
                    objectAnimator.setDuration(500);
                    objectAnimator.start();
                    listener = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    };


                }
                else{


                    DisplayMetrics dimension = getResources().getDisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dimension);
                    int height = dimension.heightPixels;




                    // On close the block goes to +30 dp (60 px at density 2) below its layout
                    // position rather than back to zero.
                    objectAnimator = ObjectAnimator.ofFloat(signinLayout, "translationY", dpToPx(30, getActivity()));
                    objectAnimator.setDuration(500);
                    objectAnimator.start();

                    listener = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    };


                }
                objectAnimator.addListener(listener);
            }
        });
    }

    /**
     * Read and cleared by the keyboard listener in findView; see the check there.
     */
    public boolean ignoreNextKeyboardToggle = true;

    /**
     * Returns 0 when the activity is null, so callers get no offset instead of a crash.
     */
    public int dpToPx(int dp, FragmentActivity fragment) {

        if(fragment != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Converts using the logical display density. Example: density 2 and dp -180
            // give 2 * -180 = -360 px. Only the null check uses the parameter; the metrics
            // always come from getActivity().
            return Math.round(displayMetrics.density * dp);
        }
        else
            return 0;
    }

    @Override
    public void onClick(View v) {
        // The next button is handled fully in this branch and returns early, so its click never
        // reaches the id switch below.
        if(v == nextButton){

            if(NetworkUtility.haveNetworkConnection(getContext())){
                // The remote config is fetched only while no API base URL is known. fetch(0) sets
                // a cache expiry of zero seconds, so cached values are never served. getMessage
                // runs even when the fetch fails, and then reads whatever values were active
                // before.
                if(TextUtils.isEmpty(AppConstants.currentAPIBaseURL)){
                    remoteConfig = FirebaseRemoteConfig.getInstance();
                    remoteConfig.fetch(0).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if(task.isSuccessful()){
                                remoteConfig.activateFetched();
                            }

                            getMessage();
                        }
                    });
                }else {
                    loginDataCall();
                }
            }else {
                new CommonDialog(getContext()).ShowMyOwnDialogCommon("Alert",
                        StringFromXML.getStringFromXMLResource(getContext(), R.string.internet_connection_check),
                        StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok),
                                R.drawable.alert_new, "1", "0");
            }
            return;
        }
        else if(v == createAccountView){
            // There is no return here, so the click still goes on to the id switch, which has no
            // case for this view.
            switchFragment(new RegistrationFragment(titleSetter), 0, "Registration");
        }
        switch (v.getId()) {

            case R.id.textViewforgot_password: {
                switchFragment(new ForgotPasswordFragment(titleSetter), 0, "Pin change");
                break;
            }

            case R.id.toggleButton: {

                // Checked means email mode, unchecked means mobile mode. loginDataCall reads the
                // same state to pick the validator and the model field. The text is cleared on
                // each switch so a value typed in one format is not kept in the other.
                if(toggleButton.isChecked()){

                    emailInput.setText("");
                    loginTypeLabel.setText("Email");
                    emailInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
                }
                else{
                    emailInput.setText("");
                    emailInput.setInputType(InputType.TYPE_CLASS_PHONE);
                    loginTypeLabel.setText("Mobile");

                }



                break;
            }
        }


    }

    /**
     * Builds a LoginModel from the two fields and starts the sign-in request. Each validation
     * failure shows an information dialog and returns before any request is made, so the loading
     * indicator stays hidden.
     */
    private void loginDataCall(){
        LoginModel loginModel = new LoginModel();
        // Both fields must be non-empty; a blank field skips every other check and shows the "fill
        // all" alert.
        if(!emailInput.getText().toString().equals("") && !passwordInput.getText().toString().equals("")) {

            String emailString = emailInput.getText().toString();

            if (toggleButton.isChecked()) {
                if (!ValidationClass.isValidEmaillId(emailString)) {
                    ShowMyCustomeMessageToAlertDialog("Information", "Email address seems wrong");
                    return;
                }
            } else {
                if (!ValidationClass.isValidPhoneNumber(emailString)) {
                    ShowMyCustomeMessageToAlertDialog("Information", "Mobile No. is not valid");
                    return;
                }
            }


            // The validator is given the EditText itself, not its text; its failure message states
            // a four-character minimum.
            if (ValidationClass.isValidPassword(passwordInput)) {
                loginModel.setPassword(passwordInput.getText().toString());


            } else {
                ShowMyCustomeMessageToAlertDialog("Information", "The password must be at least 4 characters.");
                return;


            }


            // The model flag is "1" for email and "2" for phone, and only the matching one of
            // email or phone is set.
            if (toggleButton.isChecked()) {
                loginModel.setIsEmailOrPhone("1");
                loginModel.setEmail(emailInput.getText().toString());
            } else {
                loginModel.setIsEmailOrPhone("2");
                loginModel.setPhone(emailInput.getText().toString());
            }

            if (toggleButton.isChecked()) {
                loginModel.setIsEmailOrPhone("1");
                loginModel.setEmail(emailInput.getText().toString());
            } else {
                loginModel.setIsEmailOrPhone("2");
                loginModel.setPhone(emailInput.getText().toString());
            }

            // The indicator is hidden again only in onSuccessOfServer, once the listener gets a
            // reply.
            loadingIndicator.setVisibility(View.VISIBLE);
            SigninServerRequest serverRequest = new SigninServerRequest(getActivity(), loginResponseListener);
            serverRequest.SendSigninData(loginModel);
        }
        else{
            ShowMyCustomeMessageToAlertDialog("Alert", "Please fill all the required field.");
        }
    }


    /**
     * Does nothing once the fragment is detached, since the dialog needs the activity's context.
     */
    public void ShowMyCustomeMessageToAlertDialog(
            String titleLabel, String message) {
        if (getActivity() == null)
            return;

        new CommonDialog(getContext()).ShowMyOwnDialogCommon(titleLabel, message
                , StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok)
                ,
                R.drawable.alert_new, "1", "0");
    }



    /**
     * Gets the sign-in result. isSuccess picks the branch and "next" picks the step. onLoading
     * does nothing, so loading state is shown only through loadingIndicator.
     */
    public serverLoginResponse loginResponseListener = new serverLoginResponse() {
        @Override
        public void onLoading(boolean loading) {

        }

        @Override
        public void onSuccessOfServer(JSONObject jsonObject, boolean isSuccess, String message, String next
        ) {
            loadingIndicator.setVisibility(View.GONE);
            if (isSuccess) {
                try {

                    // A null next makes the String switch throw, which the outer catch turns into
                    // the "Server" dialog. A next value with no matching case does nothing beyond
                    // hiding the indicator.
                    switch (next) {
                        case "verify":
                            // "verify": the account must still confirm a PIN, so the reply and any
                            // api_token are saved while the login status stays false.
                            MySharedPref sharedPref = new MySharedPref(getActivity());
                            sharedPref.setRegistrationData(jsonObject.toString());

                            try {
                                // A missing "data" object or token is swallowed by the inner
                                // catch, so the reply is still saved and navigation still goes
                                // ahead.
                                if (jsonObject.getJSONObject("data").has("api_token")) {
                                    String token = jsonObject.getJSONObject("data").getString("api_token");
                                    sharedPref.setApiKey(token);
                                }
                            } catch (Exception e) {

                            }

                            //Set isLogin false as verification is not completed
                            sharedPref.setLoginStatus(false);
                            Intent intent = new Intent(getActivity(), PinNumberSendActivity.class);
                            intent.putExtra("comes_from", "register");
                            intent.putExtra("comes_message", message);
                            // Started through the activity with request code 104, so the
                            // activity's onActivityResult gets the result, not this fragment.
                            getActivity().startActivityForResult(intent, 104);
                            break;
                        // "login": saves the reply and token, marks the user logged in, and opens
                        // the camera landing page with flags saying it came from login.
                        case "login":

                            MySharedPref sharedPref1 = new MySharedPref(getActivity());
                            sharedPref1.setRegistrationData(jsonObject.toString());
                            try {
                                if (jsonObject.getJSONObject("data").has("api_token")) {
                                    String token = jsonObject.getJSONObject("data").getString("api_token");
                                    sharedPref1.setApiKey(token);
                                }
                            } catch (Exception e) {

                            }

                            sharedPref1.setLoginStatus(true);
                            Intent toCameraPage = new Intent(getActivity(), ActivityMyCameraLandingPage.class);
                            toCameraPage.putExtra("isRegistration", false);
                            toCameraPage.putExtra("isFrmLoginOrPin", true);
                            toCameraPage.putExtra("PositionCamera", "");
                            toCameraPage.putExtra("FromPage", "Login");
                            startActivity(toCameraPage);
                            // Finishing the host removes the sign-in screen from the back stack,
                            // so Back from the camera page does not return here.
                            getActivity().finish();
                            break;
                        case "failed":
                            ShowMyCustomeMessageToAlertDialog("Failed", message);
                            break;
                    }
                } catch (Exception e) {
                    ShowMyCustomeMessageToAlertDialog("Server", "Server JSON format changed.\nPlease contact with Jordan Reed (webdev)");
                }
            } else {
                // On a failed reply the server may still ask for verification; "next" is read from
                // the top level of the JSON, and an empty string is used when it is missing.
                try {

                    String getnext = jsonObject.has("next") ? jsonObject.getString("next") : "";


                    // The comparison ignores case here, unlike the exact switch labels in the
                    // success branch.
                    if (getnext.equalsIgnoreCase("verify")) {
                            MySharedPref sharedPref = new MySharedPref(getActivity());
                            sharedPref.setRegistrationData(jsonObject.toString());

                            try {
                                if (jsonObject.getJSONObject("data").has("api_token")) {
                                    String token = jsonObject.getJSONObject("data").getString("api_token");
                                    sharedPref.setApiKey(token);
                                }
                            } catch (Exception e) {

                            }

                            //Set isLogin false as verification is not completed
                            sharedPref.setLoginStatus(false);
                            Intent intent = new Intent(getActivity(), PinNumberSendActivity.class);
                            intent.putExtra("comes_from", "register");
                            intent.putExtra("comes_message", message);
                            getActivity().startActivityForResult(intent, 104);
                    } else {
                            // Any other failure shows the server's message. A JSON error in this
                            // branch is only printed, so the user then sees no dialog.
                            ShowMyCustomeMessageToAlertDialog("Failed", message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Builds a non-cancelable spinner dialog with a "Loading..." message and keeps it in
     * progressBar; the dialog is not shown here.
     */
    public void getViewIDs() {
        progressBar = new ProgressDialog(getActivity());
        progressBar.setCancelable(false);
        progressBar.setMessage("Loading...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

    }

    /**
     * Does nothing unless the host is an AuthActivity. The animation id and title go to
     * AuthActivity.switchContent with false as its third argument.
     */
    public void switchFragment(Fragment fragment, int enterAni, String title) {

        if (getActivity() == null) {
            return;
        }

        if (getActivity() instanceof AuthActivity) {
            AuthActivity ra = (AuthActivity) getActivity();
            ra.switchContent(fragment, enterAni, false, title);
        }
    }

    /**
     * Copies the active Remote Config strings into AppConstants, then runs loginDataCall. Any
     * exception is swallowed, so a failure here ends the click with no message.
     */
    public void getMessage(){
        try {
            String getBaseURL = remoteConfig.getString("ftp_server");
            String getheatBeatURL = remoteConfig.getString("heatBeatURLM");
            String getServerURL = remoteConfig.getString("SERVER_URL");
            String getSendToDeviceURL = remoteConfig.getString("SEND_URL_TO_DEVICE");
            String getFutUserId = remoteConfig.getString("ftp_username");
            String getFutpasword = remoteConfig.getString("ftp_password");
            String apiKeyValue = remoteConfig.getString("baseURLStringTest");
            String folderName = remoteConfig.getString("ftp_upload_directory");
            String portNo = remoteConfig.getString("port_no");
            String encryptionKey = remoteConfig.getString("encryptionKey");
            String copyrightText = remoteConfig.getString("copyright_text");

            // Every value is pushed through a new AppConstants instance, one setter per key,
            // before the base URL is checked.
            new AppConstants().setcurrentBaseURL(getBaseURL);
            new AppConstants().setHeatBeatUrl(getheatBeatURL);//HeartBeatURl
            new AppConstants().setSERVER_URL(getServerURL);
            new AppConstants().setSEND_URL_TO_DEVICE(getSendToDeviceURL);
            new AppConstants().setcurrentFTPUserID(getFutUserId);
            new AppConstants().setcurrentFTPUserPassword(getFutpasword);
            new AppConstants().setcurrentAPIBaseURL(apiKeyValue);
            new AppConstants().setcurrentFTPUserFolderName(folderName);
            new AppConstants().setPort(portNo);
            new AppConstants().setApiKey(encryptionKey);
            new AppConstants().setCopyright(copyrightText);

            // Only ftp_server is checked. When it is empty the user gets a generic alert and no
            // login request is sent.
            if (TextUtils.isEmpty(getBaseURL)) {
                new CommonDialog(getContext()).ShowMyOwnDialogCommon("Alert",
                        "Some problems have been occurred! Please try again later.",
                        StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok),
                        R.drawable.alert_new, "1", "0");
                return;
            }

            loginDataCall();
        } catch (Exception ignored) {

        }

    }


    // Setup UI for touch events
    public void setupUI(View view) {

        // Recursive: every view except EditText gets a touch listener that hides the keyboard, so
        // tapping a text field still leaves the keyboard open.
        if (!(view instanceof EditText)) {


            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(getActivity());

                    // Returning false leaves the touch unconsumed, so buttons and other views
                    // still get their normal click handling.
                    return false;
                }
            });

        }
        //If a layout container, iterate over children
        if (view instanceof ViewGroup) {
            // Container views are walked child by child, so views nested at any depth are covered.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }

    }

}
