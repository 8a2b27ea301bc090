/*
 * Lets the user type the PIN the server sent and checks it. On success it either saves the login
 * status and returns, or opens the new-password screen and returns once that is done. Both
 * listeners share progressBar and comesFrom. Each request shows the progress dialog first, and the
 * listener's onSuccessOfServer dismisses it. A 60-second countdown hides the resend button after
 * onCreate and after each successful resend, and onDestroy cancels the timer held last.
 */
package psd.braccl.eyedoora;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.Model.ModelVerify;
import psd.braccl.eyedoora.Requests.PinVerification.PinVerificationRequest;
import psd.braccl.eyedoora.Requests.PinVerification.ResendPinVerificationRequest;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.Utility.StringFromXML;
import psd.braccl.eyedoora.Utility.UserData;
import psd.braccl.eyedoora.device_menu.CommonDialog;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * PIN screen, started for result 104 by the login, registration and forgot-password screens with
 * comes_from ("register" or "forgot") and comes_message. The PIN is checked by the server. After
 * "register" the user is logged in and the caller gets type "registration"; after "forgot" the
 * new password screen follows and the caller gets type "restart" to show the login again.
 */
public class PinNumberSendActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for NewPasswordActivity; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    public static final int REQUEST_NEW_PASSWORD = 105;

    public EditText pinInput;
    public TextView messageText, resendText;
    public Button confirmButton, resendButton;
    public ImageView backButton;
    public ProgressDialog progressBar;
    /**
     * Starts as "" so the equals check in verifyListener works when the extra is missing. Any
     * value other than "forgot" takes the registration path.
     */
    public String comesFrom = "";
    /**
     * Kept so onDestroy can cancel the countdown held last.
     */
    public CountDownTimer countDownTimer;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the context so the Calligraphy fonts apply to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void ShowMyCustomeMessageToAlertDialog(String title, String messages) {
        // Shows a single-button alert with the alert icon, passing "1" and "0" through to
        // CommonDialog as they stand.
        new CommonDialog(PinNumberSendActivity.this).ShowMyOwnDialogCommon(
                title,
                messages,
                StringFromXML.getStringFromXMLResource(this, R.string.button_text_ok),
                R.drawable.alert_new,
                "1",
                "0");
    }

    /**
     * The stored registration data (from login, registration or forgot password) names the user.
     */
    public ModelVerify getVerifyModel() {
        // Builds a fresh model on every call with pin_code left null. The confirm path sets it
        // afterwards, and the resend path sends the model without one.
        UserData userData = new UserData(this);
        ModelVerify modelVerify = new ModelVerify();
        modelVerify.setUser_id(userData.getUser_id());
        modelVerify.setEmail(userData.getEmail());
        modelVerify.setMobile_no(userData.getMobile_no());
        modelVerify.setEmail_or_phone(userData.getEmail_or_phone());
        return modelVerify;
    }

    /**
     * Handles the reply to the PIN check. onLoading is left empty because the activity shows and
     * dismisses progressBar itself.
     */
    public serverResponse verifyListener = new serverResponse() {
        @Override
        public void onLoading(boolean isLoading) {

        }

        @Override
        public void onSuccessOfServer(JSONObject response, boolean success, String message) {
            // Dismissed before branching, so the dialog is never left over the next screen or the
            // alert.
            progressBar.dismiss();
            if (success) {
                if (comesFrom.equals("forgot")) {
                    // The reset request sends the PIN the user has just confirmed.
                    GlobalData.currentPIN = pinInput.getText().toString();
                    // Started for a result rather than finishing here, so onActivityResult can
                    // pass "restart" back to this screen's caller.
                    startActivityForResult(new Intent(PinNumberSendActivity.this, NewPasswordActivity.class), REQUEST_NEW_PASSWORD);
                } else {
                    // The login status is saved before finishing, so SplashScreen sends the user
                    // straight to the camera list next time.
                    new MySharedPref(PinNumberSendActivity.this).setLoginStatus(true);
                    Intent intent = new Intent();
                    intent.putExtra("type", "registration");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            } else {
                // On failure the screen stays open with the typed PIN in place for another try.
                ShowMyCustomeMessageToAlertDialog("Alert", message);
            }
        }
    };

    /**
     * Handles the reply to a resend request; onLoading is left empty for the same reason as in
     * verifyListener.
     */
    public serverResponse resendListener = new serverResponse() {
        @Override
        public void onLoading(boolean isLoading) {

        }

        @Override
        public void onSuccessOfServer(JSONObject response, boolean success, String message) {
            progressBar.dismiss();
            if (success) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                // A successful resend restarts the 60-second wait, which hides resend again.
                showCountDownTimer();
            } else {
                // Resend is shown again at once after a failure, because onClick hid it before
                // sending the request.
                resendButton.setVisibility(View.VISIBLE);
                ShowMyCustomeMessageToAlertDialog("Alert", message);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_number_send);

        // The null check leaves comesFrom at "" when the extra is absent.
        if (getIntent().getStringExtra("comes_from") != null) {
            comesFrom = getIntent().getStringExtra("comes_from");
        }

        messageText = (TextView) findViewById(R.id.pin_send_message);
        pinInput = (EditText) findViewById(R.id.pin_send_input);
        resendText = (TextView) findViewById(R.id.pin_send_countdown);
        confirmButton = (Button) findViewById(R.id.pin_send_confirm);
        resendButton = (Button) findViewById(R.id.pin_send_resend);
        backButton = (ImageView) findViewById(R.id.pin_send_back);
        confirmButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Without comes_message, the layout's own text stays.
        if (getIntent().getStringExtra("comes_message") != null) {
            messageText.setText(getIntent().getStringExtra("comes_message"));
        }

        progressBar = new ProgressDialog(PinNumberSendActivity.this);
        // Not cancelable, so the user cannot tap again while a request is out.
        progressBar.setCancelable(false);
        progressBar.setMessage("Verifying...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Resend starts hidden and becomes available only when this first countdown ends.
        showCountDownTimer();
    }

    /**
     * Resend stays hidden for 60 s after the PIN was sent.
     */
    public void showCountDownTimer() {
        // Hidden before the timer starts, so resend cannot be pressed during the wait.
        resendButton.setVisibility(View.GONE);
        // 60000 ms in 1000 ms ticks gives about 60 updates of resendText before onFinish.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder: 59400 ms left shows as 59 seconds.
                resendText.setText("Can resend pin in " + millisUntilFinished / 1000 + " seconds");
            }

            @Override
            public void onFinish() {
                resendButton.setVisibility(View.VISIBLE);
                resendText.setText("Press below if you already not get pin");
            }
        }.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pin_send_confirm:
                // A blank or spaces-only PIN is rejected before any request is made.
                if (pinInput.getText().toString().trim().length() == 0) {
                    ShowMyCustomeMessageToAlertDialog("Alert", "Please enter the pin you have received.");
                    return;
                }
                ModelVerify modelVerify = getVerifyModel();
                // Trimmed so stray spaces around the typed PIN are not sent.
                modelVerify.setPin_code(pinInput.getText().toString().trim());
                progressBar.show();
                new PinVerificationRequest(PinNumberSendActivity.this, verifyListener).SendVerifyData(modelVerify);
                break;
            case R.id.pin_send_resend:
                // Hidden while the request is out so it cannot be sent twice. resendListener
                // either shows it again or restarts the timer.
                resendButton.setVisibility(View.GONE);
                progressBar.show();
                new ResendPinVerificationRequest(PinNumberSendActivity.this, resendListener).SendVerifyData(getVerifyModel());
                break;
            case R.id.pin_send_back:
                // Finishing here sets no result, so the caller gets RESULT_CANCELED.
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new password screen returns RESULT_OK when done (or when the user asks for the
        // login); the login screen is then shown afresh.
        if (requestCode == REQUEST_NEW_PASSWORD && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("type", "restart");
            setResult(Activity.RESULT_OK, intent);
            // Any other result, such as backing out of NewPasswordActivity, leaves this PIN screen
            // open.
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null only if onCreate never reached showCountDownTimer. Cancelling stops later ticks
        // from updating views of a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
