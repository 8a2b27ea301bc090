/*
 * Drives a password-reset screen where the user enters a registered mobile number or email
 * address. The toggle button chooses which one: unchecked means mobile and checked means email. On
 * submit, input is validated and a ForgotpasswordModel is sent through
 * ForgotPasswordServerRequest. The result comes back to serverResponseListener, which stores the
 * response and opens PinNumberSendActivity with request code 104. Along the way it writes the
 * shared GlobalData fields currentPIN, ForgotPasswordModel and currentFragment. Separately,
 * soft-keyboard show and hide events slide the form up or back, and touches outside text fields
 * close the keyboard.
 */
package psd.braccl.eyedoora.Fragment;

import app.helpers.AppHelpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Listener.fragmentTitlesetter;
import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.Model.ForgotpasswordModel;
import psd.braccl.eyedoora.Model.KeyboardUtils;
import psd.braccl.eyedoora.PinNumberSendActivity;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Requests.Login.ForgotPasswordServerRequest;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.Utility.NetworkUtility;
import psd.braccl.eyedoora.Utility.StringFromXML;
import psd.braccl.eyedoora.Utility.ValidationClass;
import psd.braccl.eyedoora.device_menu.CommonDialog;

@SuppressLint("ValidFragment")
public class ForgotPasswordFragment extends Fragment implements View.OnClickListener {
    public TextView secondLoginButton;
    public EditText emailOrPhone;
    public TextView loginButton;
    public ProgressDialog progressBar;
    public TextView emailHintText;
    /**
     * Callback handed to each ForgotPasswordServerRequest; built in whichever constructor ran, and
     * it touches progressIndicator, so it expects findView to have run first.
     */
    public serverResponse serverResponseListener;
    public RelativeLayout mainLayout;
    public LinearLayout forgotPasswordLayout;
    public ToggleButton toggleButton;
    public ProgressBar progressIndicator;
    /**
     * Starts true so the first keyboard-toggle callback is swallowed without moving the form;
     * every later callback animates.
     */
    public boolean ignoreKeyboardToggle=true;
    /**
     * Builds the same response handler as the no-argument constructor, and also sets the host
     * title through the given listener.
     */
    public ForgotPasswordFragment(fragmentTitlesetter listener){
        serverResponseListener=new serverResponse() {
            @Override
            public void onLoading(boolean isLodding) {

            }

            @Override
            public void onSuccessOfServer(JSONObject result, boolean status,String message) {
                // Hidden before the status check so the spinner stops on both success and failure.
                progressIndicator.setVisibility(View.GONE);
                if(status){
                    try {
                        MySharedPref mySharedPref=new MySharedPref(getActivity());
                        JSONObject jsonObject=result;
                        mySharedPref.setRegistrationData(jsonObject.toString());
                        // The token is optional; if reading it fails, the exception is dropped and
                        // processing continues to the PIN.
                        try{
                            if (result.getJSONObject("data").has("api_token")) {
                                  mySharedPref.setApiKey(result.getJSONObject("data").getString("api_token"));
                              }
                        }catch (Exception e){

                        }

                        // Unlike api_token, pin_code is required: if it is missing, the outer
                        // catch only prints the stack trace and no activity is started.
                        GlobalData.currentPIN=result.getJSONObject("data").getString("pin_code");
                        Intent intent=new Intent(getActivity(),PinNumberSendActivity.class);
                        intent.putExtra("comes_from","forgot");
                        intent.putExtra("comes_message",message);
                        // Started through the host activity, so result code 104 is delivered to
                        // the activity's onActivityResult, not this fragment's.
                        getActivity().startActivityForResult(intent,104);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    // A false status shows the server's message as-is in the alert dialog.
                    ShowMyCustomeMessageToAlertDialog("Alert",message);
                }
            }
        };
        // Runs after the listener is built; the title is set once at construction.
        listener.setTitleFromFragment("Pin change");

    }
    public static void hideSoftKeyboard(Activity activity) {
        if (activity != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);

            // Without a focused view there is no window token to pass, so the keyboard is left as
            // is.
            if (activity.getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
    /**
     * Converts density-independent pixels to pixels, rounding to the nearest int; returns 0 when
     * context is null.
     */
    public int dpToPx(int dp, FragmentActivity context) {
        if (context != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // Reads metrics from getActivity(), not from the context argument, which only serves
            // as the null check.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Example: dp -200 at density 2.0 gives -400 px; dp 0 always gives 0.
            int px = Math.round(dp * displayMetrics.density);
            return px;
        }

        return 0;
    }
    /**
     * No-argument constructor; builds the same server response handler but leaves the host title
     * unchanged.
     */
    public ForgotPasswordFragment(){
        serverResponseListener=new serverResponse() {
            @Override
            public void onLoading(boolean isLodding) {

            }

            @Override
            public void onSuccessOfServer(JSONObject result, boolean status,String message) {
                progressIndicator.setVisibility(View.GONE);
                if(status){
                    try {
                        MySharedPref mySharedPref=new MySharedPref(getActivity());
                        JSONObject jsonObject=result;
                        mySharedPref.setRegistrationData(jsonObject.toString());
                        try{
                              if (result.getJSONObject("data").has("api_token")) {
                                  mySharedPref.setApiKey(result.getJSONObject("data").getString("api_token"));
                              }
                        }catch (Exception e){

                        }
                        GlobalData.currentPIN=result.getJSONObject("data").getString("pin_code");
                        Intent intent=new Intent(getActivity(),PinNumberSendActivity.class);
                        intent.putExtra("comes_from","forgot");
                        intent.putExtra("comes_message",message);
                       getActivity().startActivityForResult(intent,104);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    ShowMyCustomeMessageToAlertDialog("Alert",message);
                }

            }
        };
    }
    public void ShowMyCustomeMessageToAlertDialog(String title,String message){
        CommonDialog commonDialog=new CommonDialog(getContext());
        commonDialog.ShowMyOwnDialogCommon(title,
                message,
                StringFromXML.getStringFromXMLResource(getContext(),R.string.button_text_ok),
                R.drawable.alert_new,"1","0");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the root are not resolved against the
        // container.
        RelativeLayout view=(RelativeLayout)inflater.inflate(R.layout.forgot_password,null);
        findView(view);
        return view;
    }
    /**
     * Binds views and click handlers; must run before any click or server callback, since those
     * use these fields.
     */
    public void findView(View view){
        loginButton=view.findViewById(R.id.btn_login);
        emailOrPhone=view.findViewById(R.id.emailOrPhone);
        secondLoginButton=view.findViewById(R.id.bt_login_fr);
        mainLayout=(RelativeLayout)view.findViewById(R.id.layoutMain);
        progressIndicator=(ProgressBar)view.findViewById(R.id.progressBar);
        // Called before the other views are bound; it walks the whole tree under mainLayout
        // anyway.
        setupUI(mainLayout);
        forgotPasswordLayout=view.findViewById(R.id.layoutForgotPassword);
        loginButton.setOnClickListener(this);
        secondLoginButton.setOnClickListener(this);
        toggleButton=view.findViewById(R.id.toggleButton);
        toggleButton.setOnClickListener(this);
        emailHintText=view.findViewById(R.id.emailTextView_fr);

        // The listener is registered on the activity each time the view is created.
        KeyboardUtils.addKeyboardToggleListener(getActivity(), new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                ObjectAnimator objectAnimator=null;
                // Skips the first event only, then clears the flag so later events animate.
                if (ignoreKeyboardToggle) {
                    ignoreKeyboardToggle = false;
                }else{
                    if (isVisible) {
                        // Keyboard shown: over 500 ms, translates the form up by 200 dp converted
                        // to pixels.
                        objectAnimator=ObjectAnimator.ofFloat(forgotPasswordLayout, "translationY",
                                dpToPx(-200, getActivity()));
                        objectAnimator.setDuration(500);
                        objectAnimator.start();
                        objectAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation)
                            {
                                super.onAnimationEnd(animation);
                            }

                        });

                    } else {
                        // Keyboard hidden: animates the form back to zero translation.
                        objectAnimator=ObjectAnimator.ofFloat(forgotPasswordLayout, "translationY",
                                dpToPx(0, getActivity()));
                        objectAnimator.setDuration(500);
                        objectAnimator.start();
                        objectAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation)
                            {
                                super.onAnimationEnd(animation);
                            }

                        });

                    }

                }



            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Set only after a request is actually sent, so the reset block at the end of onClick skips
     * clearing the field on that one click.
     */
    public boolean isLoginPressed=false;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_login:
                // When offline, the alert is shown and execution reaches the reset block below,
                // which clears the entered text.
                if(NetworkUtility.haveNetworkConnection(getContext())) {
                    // Each validation failure returns early, so the field keeps the text the user
                    // typed.
                    if(AppHelpers.textLength(emailOrPhone)==0){
                        ShowMyCustomeMessageToAlertDialog("Alert","Please fill all the required field.");
                        return;
                    }
                    // Unchecked toggle means the input is treated as a mobile number.
                    if(!toggleButton.isChecked()) {
                        if(!ValidationClass.isValidPhoneNumber(emailOrPhone.getText().toString())){
                            ShowMyCustomeMessageToAlertDialog("Alert","Mobile No is not valid");
                            return;
                        }
                    }
                    else {
                        if(!ValidationClass.isValidEmaillId(emailOrPhone.getText().toString())){
                            ShowMyCustomeMessageToAlertDialog("Alert","Email address seems wrong");
                            return;
                        }
                    }
                    ForgotpasswordModel forgotpasswordModel=new ForgotpasswordModel();
                    forgotpasswordModel.setEmail(emailOrPhone.getText().toString());
                    // Sends "2" for mobile (unchecked) and "1" for email (checked).
                    forgotpasswordModel.setIsEmailOrPhone(!toggleButton.isChecked()?"2":"1");
                    progressIndicator.setVisibility(View.VISIBLE);
                    ForgotPasswordServerRequest registration=new ForgotPasswordServerRequest(getActivity(),serverResponseListener);
                    registration.sendRequest(forgotpasswordModel);
                    // Saved globally after the request is sent; the send call returns before this
                    // line runs.
                    GlobalData.ForgotPasswordModel=forgotpasswordModel;
                    isLoginPressed=true;
                }
                else{
                    CommonDialog commonDialog=new CommonDialog(getContext());
                    commonDialog.ShowMyOwnDialogCommon("Alert",StringFromXML.getStringFromXMLResource(getContext(),R.string.internet_connection_check),
                            StringFromXML.getStringFromXMLResource(getContext(),R.string.button_text_ok),
                            R.drawable.alert_new,"1","0");
                }
                break;
            case R.id.bt_login_fr:
                GlobalData.currentFragment="Login";
                // Returns to the previous back-stack entry, which is marked as the login screen.
                getFragmentManager().popBackStack();
                break;
        }
        // Runs after every click, including toggle and back clicks with no own case, and sets the
        // field's input type and label to match the toggle state.
        if(!isLoginPressed) {
            if (!toggleButton.isChecked()) {
                emailOrPhone.setText("");
                emailOrPhone.setInputType(InputType.TYPE_CLASS_PHONE);
                emailHintText.setText("Registered Mobile");
            } else {
                emailOrPhone.setText("");
                emailOrPhone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                emailHintText.setText("Registered Email");
            }
        }else{
            // Consumes the flag, so the next click resets the field again.
            isLoginPressed=false;
        }
    }

    /**
     * Recursively attaches a keyboard-hiding touch listener to every non-EditText view under the
     * given root.
     */
    public void setupUI(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                   hideSoftKeyboard(getActivity());
                    // Returning false lets the touch continue to the view's normal handling, so
                    // buttons still get clicks.
                    return false;
                }
            });
        }
        // Descends depth-first into each child; leaf views stop the recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setupUI(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
