/*
 * onClick checks the three fields, and when they pass, updatePassword sends the request while a
 * non-cancelable spinner blocks input. Each response path dismisses the spinner, then either
 * closes the screen or shows an alert through CommonDialog. The authorization header is built from
 * the stored API key and the user id in the saved registration JSON. The checks run in a fixed
 * order, so only the first rule that fails is reported.
 */
package psd.braccl.eyedoora;

import app.helpers.AppHelpers;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.URL.BaseURL;
import psd.braccl.eyedoora.Utility.StringFromXML;
import psd.braccl.eyedoora.Utility.UserData;
import psd.braccl.eyedoora.device_menu.CommonDialog;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Changes the account password from the settings screen: the current password and the new one
 * (twice) go to update_password, authorized like the other account calls.
 */
public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {

    public EditText oldPasswordInput, passwordInput, confirmPasswordInput;
    public Button confirmButton;
    public ImageView backButton;
    public ProgressDialog progressBar;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its configured fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void ShowMyCustomeMessageToAlertDialog(String title, String messages) {
        // Every alert on this screen goes through here, with the same OK label and alert icon.
        new CommonDialog(ChangePasswordActivity.this).ShowMyOwnDialogCommon(
                title,
                messages,
                StringFromXML.getStringFromXMLResource(this, R.string.button_text_ok),
                R.drawable.alert_new,
                "1",
                "0");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        oldPasswordInput = (EditText) findViewById(R.id.change_pass_old);
        passwordInput = (EditText) findViewById(R.id.change_pass_new);
        confirmPasswordInput = (EditText) findViewById(R.id.change_pass_confirm);
        confirmButton = (Button) findViewById(R.id.change_pass_submit);
        backButton = (ImageView) findViewById(R.id.change_pass_back);
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        progressBar = new ProgressDialog(ChangePasswordActivity.this);
        // Not cancelable, so the user cannot leave while a request is in flight; every response
        // handler must dismiss it.
        progressBar.setCancelable(false);
        progressBar.setMessage("Updating...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_pass_submit:
                String oldPassword = oldPasswordInput.getText().toString();
                String newPassword = passwordInput.getText().toString();
                // Same limits as the other password forms: all filled, at least 4 characters,
                // and the two new entries equal.
                if (oldPassword.equals("") || newPassword.equals("") || confirmPasswordInput.getText().toString().equals("")) {
                    ShowMyCustomeMessageToAlertDialog("Alert", "Please fill the all the required field.");
                } else if (!newPassword.equals(confirmPasswordInput.getText().toString())) {
                    ShowMyCustomeMessageToAlertDialog("Alert", "Password and Confirm password not matched");
                } else if (newPassword.length() < 4) {
                    ShowMyCustomeMessageToAlertDialog("Alert", "The password must be at least 4 characters.");
                } else {
                    updatePassword(oldPassword, newPassword);
                }
                break;
            case R.id.change_pass_back:
                finish();
                break;
        }
    }

    /**
     * POST update_password with user_id, old_password and password. On success the server message
     * is toasted and the screen closes; otherwise the message is shown.
     */
    public void updatePassword(String oldPassword, String newPassword) {
        // Stays "0" if the registration data cannot be parsed or lacks data.user_id; the request
        // is still sent with that header.
        String token = "0";
        MySharedPref sharedPref = new MySharedPref(this);
        try {
            JSONObject registrationJson = new JSONObject(sharedPref.getRegistrationData());
            // The token encodes apiKey/userId, e.g. key "k" and user 7 give encode("k/7").
            token = SplashScreen.encode(sharedPref.getApiKey() + "/" + registrationJson.getJSONObject("data").getInt("user_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams requestParams = new RequestParams();
        // The body's user id comes from UserData, separately from the one read for the header.
        requestParams.put("user_id", new UserData(this).getUser_id());
        requestParams.put("old_password", oldPassword);
        requestParams.put("password", newPassword);

        AsyncHttpClient client = AppHelpers.createClient(false, 80, 443, 20000);
        client.addHeader("authorization", token);
        // Shown before posting, so that the dismiss call in each of the three handlers pairs with
        // it.
        progressBar.show();
        client.post(this, BaseURL.BASEURL + BaseURL.UPDATEPASSWORD, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                progressBar.dismiss();
                try {
                    // Only a status of "success", in any letter case, closes the screen; any other
                    // status shows the server's message and keeps the form for another try.
                    if (response.getString("status").equalsIgnoreCase("success")) {
                        Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        ShowMyCustomeMessageToAlertDialog("Alert", response.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ShowMyCustomeMessageToAlertDialog("Alert", GlobalData.serverERRORMessage);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                progressBar.dismiss();
                String message = GlobalData.serverERRORMessage;
                try {
                    // The server's own message is used when the error body is JSON with one;
                    // otherwise the generic text stays.
                    if (errorResponse != null && errorResponse.has("message")) {
                        message = errorResponse.getString("message");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ShowMyCustomeMessageToAlertDialog("Alert", message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressBar.dismiss();
                ShowMyCustomeMessageToAlertDialog("Alert", GlobalData.serverERRORMessage);
            }
        });
    }
}
