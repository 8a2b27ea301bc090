/*
 * Runs the sign-up screen: it reads a full name, an email or phone number, a password and its
 * confirmation, and checks them in a fixed order when Register is tapped. If all checks pass, it
 * builds a RegistrationModel and sends it through LoginServerRequest. The reply arrives in
 * responseListener, whose "next" value decides whether to store the registration data and open PIN
 * entry, or to go back to the login entry on the back stack. State is shared with other screens
 * through GlobalData: the terms flag, the device token and id, and currentFragment. onCreateView
 * must call findView first, because the listeners it attaches use the fields findView fills.
 */
package psd.braccl.eyedoora.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

import psd.braccl.eyedoora.AuthActivity;
import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Listener.fragmentTitlesetter;
import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.Model.KeyboardUtils;
import psd.braccl.eyedoora.Model.RegistrationModel;
import psd.braccl.eyedoora.PinNumberSendActivity;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Requests.Login.LoginServerRequest;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.Temp.TermsAndConditionActivity;
import psd.braccl.eyedoora.Utility.NetworkUtility;
import psd.braccl.eyedoora.Utility.StringFromXML;
import psd.braccl.eyedoora.Utility.ValidationClass;
import psd.braccl.eyedoora.device_menu.CommonDialog;

/**
 * Implements the click listener itself, so the terms text, Register, Sign In and the email/phone
 * toggle all go through one onClick that tells them apart by identity or id.
 */
public class RegistrationFragment extends Fragment implements View.OnClickListener {

    public TextView signInButton, tvTermsAndCondition;
    public CheckBox checkBoxTermsAndCondition;
    public EditText edtxtFullName, edtxtEmailOrPhone, edtxtPass, edtxtConfirmPass;
    public Button btnRegister;
    public RelativeLayout layMain;
    public ToggleButton toggleButton;

    public TextView tvEmail;

    // Registration work start
    public boolean skipFirstKeyboardToggle = true;
    /**
     * Set only by the one-argument constructor and passed on to TermsAndConditionFragment when the
     * terms text is tapped.
     */
    public fragmentTitlesetter titleSetter;

    /**
     * Both branches read the "next" key and treat a missing key as "verify", so a reply without it
     * always goes to PIN entry. They differ on "login": success pops back to the "Login" entry,
     * while failure shows the message and pops one entry.
     */
    public serverResponse responseListener = new serverResponse() {
        @Override
        public void onSuccessOfServer(JSONObject jsonObject, boolean success, String msg) {
            // Hidden before anything else so the spinner shown when the request was sent
            // disappears on every outcome, including the exception paths.
            progressBarView.setVisibility(View.GONE);
            if (success) {
                try {

                    // next key represents next action.
                    String action = jsonObject.has("next") ?  jsonObject.getString("next") : "verify";

                    // Stores the whole reply JSON and marks the user as not logged in before
                    // leaving for PIN entry. The next screen then has the registration data but
                    // not a login session.
                    if (action.equalsIgnoreCase("verify")) {
                        MySharedPref sharedPref = new MySharedPref(getActivity());
                        sharedPref.setRegistrationData(jsonObject.toString());
                        // If "data" is missing or is not an object, getJSONObject throws and the
                        // exception is swallowed. The flow still stores the reply and opens PIN
                        // entry, just without saving an api key.
                        try {

                            if(jsonObject.getJSONObject("data").has("api_token")){
                                String api_token = jsonObject.getJSONObject("data").getString("api_token");
                                sharedPref.setApiKey(api_token);
                            }
                        } catch (Exception e) { }
                        sharedPref.setLoginStatus(false);

                        Intent intent = new Intent(getActivity(), PinNumberSendActivity.class);
                        intent.putExtra("comes_from", "register");
                        intent.putExtra("comes_message", msg);
                        // Started through the host activity, so the result for request code 104
                        // goes to the activity's onActivityResult, not to this fragment.
                        getActivity().startActivityForResult(intent, 104);
                    } else if (action.equalsIgnoreCase("login")) {
                        // Flag 0 makes the pop non-inclusive: every entry above the one named
                        // "Login" is removed and that entry stays on top.
                        getFragmentManager().popBackStackImmediate("Login",0);
                    }

                } catch (Exception ex) {
                    // Only the success branch shows exception text to the user; the failure branch
                    // just prints the stack trace.
                    ShowMyCustomeMessageToAlertDialog("Alert", ex.getMessage());
                }


            } else {
                try {

                    // next key represents next action.
                    String action = jsonObject.has("next") ?  jsonObject.getString("next") : "verify";

                    if (action.equalsIgnoreCase("verify")){
                        MySharedPref sharedPref = new MySharedPref(getActivity());
                        sharedPref.setRegistrationData(jsonObject.toString());

                        try{

                            if(jsonObject.getJSONObject("data").has("api_token")){
                                String api_token = jsonObject.getJSONObject("data").getString("api_token");
                                sharedPref.setApiKey(api_token);
                            }
                        }catch (Exception e){}
                        sharedPref.setLoginStatus(false);

                        Intent intent = new Intent(getActivity(), PinNumberSendActivity.class);
                        intent.putExtra("comes_from","register");
                        intent.putExtra("comes_message",msg);
                        getActivity().startActivityForResult(intent,104);
                    }else if (action.equalsIgnoreCase("login")){
                        ShowMyCustomeMessageToAlertDialog("Alert", msg);
                        GlobalData.currentFragment = "Login";
                        // Unlike the success branch, this pops only the top entry and records
                        // "Login" in GlobalData first.
                        getFragmentManager().popBackStackImmediate();
                    }else {
                        ShowMyCustomeMessageToAlertDialog("Alert", msg);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        public void onLoading(boolean l) {


        }
    };

    // Registration work end
    public ProgressBar progressBarView;

    /**
     * True means the field is masked. The eye icon handlers in onCreateView flip these flags along
     * with the input type and icon.
     */
    public boolean isPassChecked = true;
    public boolean isConfirmPassChecked = true;
    public LinearLayout signUpLayout;
    public ImageView tvPasswordShow, tvConfirmPasswordShow;
    public ProgressDialog progressBar;

    public RegistrationFragment() {

    }

    /**
     * The title is pushed to the listener right at construction, before the fragment is attached.
     */
    @SuppressLint("ValidFragment")
    public RegistrationFragment(fragmentTitlesetter listener) {
        titleSetter = listener;
        titleSetter.setTitleFromFragment("Registration");
    }


    /**
     * The keyboard is hidden using the window token of whichever view has focus. With no focused
     * view, or a null activity, nothing happens.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (activity.getCurrentFocus()!=null){
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * Shows every validation and server message in a CommonDialog with the resource OK label and
     * the alert icon.
     */
    public void ShowMyCustomeMessageToAlertDialog(String title, String message) {
        CommonDialog commonDialog = new CommonDialog(getContext());
        commonDialog.ShowMyOwnDialogCommon(title, message,StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok),
                R.drawable.alert_new,"1","0");
    }

    /**
     * The constructor's argument is not used. A click opens TermsAndConditionActivity.
     * updateDrawState only turns off the underline and does not call super, so the text colour
     * comes from the ForegroundColorSpan set in findView.
     */
    public class MyClickableSpan extends ClickableSpan {

        public MyClickableSpan(String substring) {
            super();
        }

        @Override
        public void onClick(View widget) {
            getActivity().startActivity(new Intent(getActivity(), TermsAndConditionActivity.class));

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

    }

    /**
     * Bound to the same view id as tvTermsAndCondition, so both fields point to one TextView.
     */
    public TextView termsSpanView;

    /**
     * Scales by the display density. For example, with density 2, -180 dp
     * becomes -360 px and 5 dp becomes 10 px. The parameter is only null-checked, and metrics come
     * from getActivity(). A null context returns 0.
     */
    public int dpToPx(int dp, FragmentActivity context) {
        if (context != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The result is rounded to the nearest pixel. For example, density 1.5 and 5 dp give
            // 7.5, which rounds to 8.
            int px = Math.round(dp * displayMetrics.density);
            return px;
        } else {
            return 0;
        }
    }

    /**
     * Binds all widgets and registers this fragment as the click listener. It also installs
     * keyboard-hiding touch handlers, builds the terms link and subscribes to keyboard visibility
     * changes.
     */
    public void findView(View view) {
        tvTermsAndCondition = (TextView) view.findViewById(R.id.tvTermsNCondition);
        tvTermsAndCondition.setOnClickListener(this);
        signInButton = view.findViewById(R.id.btn_signin);
        signInButton.setOnClickListener(this);
        checkBoxTermsAndCondition = view.findViewById(R.id.checkBoxTermsAndCondition);
        // Runs before onCreateView attaches the checked-change listener, so this initial state
        // does not change the Register button's enabled look.
        checkBoxTermsAndCondition.setChecked(GlobalData.isChecked);
        layMain = (RelativeLayout) view.findViewById(R.id.layoutMain);
        progressBarView = (ProgressBar) view.findViewById(R.id.progressBar);
        // setupUI walks the whole tree under layMain, so it covers the EditTexts even though their
        // fields are assigned only afterwards.
        setupUI(layMain);


        edtxtFullName = (EditText) view.findViewById(R.id.input_full_name);
        edtxtEmailOrPhone = (EditText) view.findViewById(R.id.input_email_registration);
        edtxtPass = (EditText) view.findViewById(R.id.input_passwordText);
        edtxtConfirmPass = (EditText) view.findViewById(R.id.input_confirm_password);

        btnRegister = (Button) view.findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(this);
        tvConfirmPasswordShow = (ImageView) view.findViewById(R.id.tvConfirmPasswordShow);
        tvPasswordShow = (ImageView) view.findViewById(R.id.tvPasswordShow);

        toggleButton = (ToggleButton) view.findViewById(R.id.toggleButton);
        toggleButton.setOnClickListener(this);
        signUpLayout = view.findViewById(R.id.layoutSignUp);
        tvEmail = (TextView) view.findViewById(R.id.emailTextView);

        termsSpanView = view.findViewById(R.id.tvTermsNCondition);

        // Both spans cover the whole string: start 0 and end 18, the length of "terms &
        // conditions".
        String textToLinkify = "terms & conditions";
        SpannableString spannableString = new SpannableString(textToLinkify);


        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0e91d0"));
        int start = 0;
        int end = textToLinkify.length();
        int flag0 = 0;
        spannableString.setSpan(foregroundColorSpan, start, end, flag0);

        int flag1 = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        spannableString.setSpan(new MyClickableSpan(textToLinkify), start, end, flag1);

        // Without LinkMovementMethod, taps on the TextView would not reach
        // MyClickableSpan.onClick.
        termsSpanView.setMovementMethod(LinkMovementMethod.getInstance());
        // Replaces the layout's text with the styled, clickable string.
        termsSpanView.setText(spannableString);

        // When the keyboard shows, signUpLayout slides to -180 dp over 500 ms; when it hides, it
        // slides to +5 dp. The targets are absolute, so repeated events do not add up.
        KeyboardUtils.addKeyboardToggleListener(getActivity(), new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                String value = "keyboard visible: " + isVisible;
                // The first toggle event is ignored
                if (skipFirstKeyboardToggle) {
                    // Clearing the flag makes only the very first toggle event after registration
                    // be ignored.
                    skipFirstKeyboardToggle = false;
                    return;

                }


                ObjectAnimator animation;
                AnimatorListenerAdapter listenerAdapter;
                if (isVisible) {
                    // With a single value, ofFloat animates from the current translation to this
                    // target. At density 2 the target is -360 px.
                    animation = ObjectAnimator.ofFloat(signUpLayout, "translationY", dpToPx(-180, getActivity()));

                    animation.setDuration(500);
                    animation.start();
                    listenerAdapter = new AnimatorListenerAdapter() {


                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                        }
                    };


                } else {
                    animation = ObjectAnimator.ofFloat(signUpLayout, "translationY", dpToPx(5, getActivity()));
                    animation.setDuration(500);
                    animation.start();
                    listenerAdapter = new AnimatorListenerAdapter() {


                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    };


                }

                animation.addListener(listenerAdapter);
            }
        });

    }

    /**
     * Prepares a spinner ProgressDialog with the message "Loading..." that the user cannot cancel.
     * It is only configured here, not shown.
     */
    public void getViewIDs() {


        progressBar = new ProgressDialog(getActivity());
        progressBar.setCancelable(false);
        progressBar.setMessage("Loading...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

    }

    /**
     * Trims the text first, so whitespace-only input counts as empty. For example, "  " trims to
     * length 0 and returns false.
     */
    public boolean isNotEmpty(AutoCompleteTextView editText) {
        return editText.getText().toString().trim().length() > 0;
    }

    /**
     * Validation functions
     */
    public boolean isNotEmpty(EditText editText) {
        return editText.getText().toString().trim().length() > 0;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        if (tvTermsAndCondition == view) {

            // Passes frame id 0 through switchFragment to AuthActivity.switchContent. This does
            // nothing if the host is not AuthActivity.
            switchFragment(new TermsAndConditionFragment(titleSetter), 0, "Terms and Condition");

        } else if (view == btnRegister) {

            // Checks run in order: terms accepted, name and password filled, confirmation filled,
            // contact filled, passwords equal, contact format for the chosen mode, then password
            // rule. The first failure shows its dialog and ends the click.
            if (checkBoxTermsAndCondition.isChecked()) {

                if (isNotEmpty(edtxtFullName) && isNotEmpty(edtxtPass)) {
                    if (isNotEmpty(edtxtConfirmPass)) {
                        if (isNotEmpty(edtxtEmailOrPhone)) {

                            // Compares the untrimmed text, while the emptiness checks trim. So
                            // "abcd " and "abcd" both pass as filled but count as different.
                            if (edtxtPass.getText().toString().equals(edtxtConfirmPass.getText().toString())) {

                                if (toggleButton.isChecked()) {
                                    if (!ValidationClass.isValidEmaillId(edtxtEmailOrPhone.getText().toString())) {
                                        ShowMyCustomeMessageToAlertDialog("Alert", "Email address seems wrong");
                                        return;
                                    }
                                } else if (!ValidationClass.isValidPhoneNumber(edtxtEmailOrPhone.getText().toString())) {
                                    ShowMyCustomeMessageToAlertDialog("Alert", "Mobile No. is not valid");
                                    return;
                                }

                                if (ValidationClass.isValidPassword(edtxtPass)) {

                                    RegistrationModel registrationModel = new RegistrationModel();
                                    registrationModel.setFullname(edtxtFullName.getText().toString());
                                    registrationModel.setPassword(edtxtPass.getText().toString());
                                    // Takes whatever token and device id GlobalData holds at click
                                    // time.
                                    registrationModel.setGcmid(GlobalData.device_token);
                                    registrationModel.setImei(GlobalData.deviceSecuredId);

                                    if (toggleButton.isChecked())//email
                                    {
                                        // "1" marks an email sign-up and "2" a phone sign-up; only
                                        // the matching field of the model is filled.
                                        registrationModel.setIsEmailOrPhone("1");
                                        registrationModel.setEmail(edtxtEmailOrPhone.getText().toString());
                                    } else { //phone
                                        registrationModel.setIsEmailOrPhone("2");
                                        registrationModel.setMobileno(edtxtEmailOrPhone.getText().toString());
                                    }


                                    // The progress bar is shown only when a request is actually
                                    // sent. responseListener.onSuccessOfServer hides it again,
                                    // since onLoading does nothing.
                                    if (NetworkUtility.haveNetworkConnection(getContext())) {
                                        progressBarView.setVisibility(View.VISIBLE);
                                        new LoginServerRequest(getActivity(), responseListener).SendRegistionData(registrationModel);
                                    } else {

                                        CommonDialog commonDialog = new CommonDialog(getContext());


                                        commonDialog.ShowMyOwnDialogCommon("Alert",
                                                StringFromXML.getStringFromXMLResource(getContext(), R.string.internet_connection_check),
                                                StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok)
                                                , R.drawable.alert_new,
                                                "1", "0");


                                    }


                                } else {

                                    ShowMyCustomeMessageToAlertDialog("Alert", "The password must be at least 4 characters.");
                                }
                            } else {

                                ShowMyCustomeMessageToAlertDialog("Alert", "Password and Confirm Password not matched");

                            }

                        } else {

                            ShowMyCustomeMessageToAlertDialog("Alert", "Please fill all the required field.");

                        }
                    } else {
                        ShowMyCustomeMessageToAlertDialog("Alert", "Please fill all the required field.");

                    }

                } else {
                    ShowMyCustomeMessageToAlertDialog("Alert", "Please fill all the required field.");

                }

            } else {
                ShowMyCustomeMessageToAlertDialog("Alert", "Need to accept our terms and condition");
            }
        } else if (view.getId() == R.id.btn_signin) {

            // Records "Login" before the back stack pops, so GlobalData already names the screen
            // about to show.
            GlobalData.currentFragment = "Login";
            getFragmentManager().popBackStack();

        } else if (view.getId() == R.id.toggleButton) {
            // Switching mode clears the field, so text typed for one format is not checked against
            // the other. It also swaps the label and the keyboard type.
            if (toggleButton.isChecked()) {
                edtxtEmailOrPhone.setText("");
                tvEmail.setText("Email");
                edtxtEmailOrPhone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else {
                edtxtEmailOrPhone.setText("");
                edtxtEmailOrPhone.setInputType(InputType.TYPE_CLASS_PHONE);
                tvEmail.setText("Mobile");
            }
        }


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_* attributes from the XML are not
        // applied.
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.registration, null);

        findView(view);
        // Keeps the Register button in step with the checkbox by enabling or disabling it and
        // swapping its background. The later setChecked in onResume does trigger this listener.
        checkBoxTermsAndCondition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    btnRegister.setEnabled(true);
                    btnRegister.setBackgroundResource(R.drawable.see_buttoncorner_enable);
                } else {
                    btnRegister.setEnabled(false);
                    btnRegister.setBackgroundResource(R.drawable.see_buttoncorner_disable);
                }
            }
        });
        // Each tap flips edtxtPass between visible and masked input and swaps the icon;
        // isPassChecked tracks which state is current.
        tvPasswordShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPassChecked) {
                    edtxtPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    tvPasswordShow.setImageResource(R.drawable.eye_hide);
                    isPassChecked = false;
                } else {
                    edtxtPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    tvPasswordShow.setImageResource(R.drawable.eye);
                    isPassChecked = true;
                }

            }
        });
        // Works the same way as the password icon, but for the confirmation field and
        // isConfirmPassChecked.
        tvConfirmPasswordShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConfirmPassChecked) {
                    edtxtConfirmPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    tvConfirmPasswordShow.setImageResource(R.drawable.eye_hide);
                    isConfirmPassChecked = false;
                } else {
                    edtxtConfirmPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    tvConfirmPasswordShow.setImageResource(R.drawable.eye);
                    isConfirmPassChecked = true;
                }
            }
        });
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Confirming the terms screen sets GlobalData.isChecked after this view was built.
        if (GlobalData.isChecked) {
            // This only ever checks the box; unchecking is left to the user.
            checkBoxTermsAndCondition.setChecked(true);
        }
    }

    @Override
    public void onStart() {

        super.onStart();

    }

    /**
     * Every view in the tree that is not an EditText, layouts included, gets a touch listener that
     * hides the keyboard. It returns false so the touch is still handled normally. It replaces any
     * touch listener those views already had.
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(getActivity());
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            // Recurses into each child, so nested layouts at any depth are covered.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }


    /**
     * Returns without doing anything if the fragment is detached or the host is not AuthActivity;
     * otherwise the host performs the swap.
     */
    public void switchFragment(Fragment fragment, int frameId, String tag) {

        if (getActivity() == null) {
            return;
        }

        if (getActivity() instanceof AuthActivity) {
            AuthActivity ra = (AuthActivity) getActivity();
            ra.switchContent(fragment, frameId, false, tag);
        }
    }


}
