/*
 * Guides a first-time camera add. When the screen opens, it pre-fills the Wi-Fi name from the
 * phone's current connection. Next checks the form and passes uid, password, ssid and ssid_pass to
 * ConfigCamera as a request for a result. The device name is not sent there: it stays in this
 * screen's field and is read back only when ConfigCamera succeeds. Any other answer leaves the
 * form in place so the user can try again.
 */
package psd.braccl.eyedoora.UiAddCamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import psd.braccl.eyedoora.R;

/**
 * First-time add of a new camera by smart config: the camera's UID, a name and its password, and
 * the home Wi-Fi the phone is on. ConfigCamera sends the Wi-Fi to the camera and waits for it;
 * when it reports the UID, uid, device_name and password go back to the landing page with
 * RESULT_OK, which adds the camera to the account.
 */
public class AddCameraFirstTime extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult uses to know the answer comes from ConfigCamera.
     */
    public static final int REQUEST_CONFIG = 1;

    public EditText uidInput, deviceNameInput, passwordInput, ssidInput, ssidPasswordInput;
    public Button nextButton;
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_camera_first_time);

        uidInput = (EditText) findViewById(R.id.first_add_uid);
        deviceNameInput = (EditText) findViewById(R.id.first_add_name);
        passwordInput = (EditText) findViewById(R.id.first_add_password);
        ssidInput = (EditText) findViewById(R.id.first_add_ssid);
        ssidPasswordInput = (EditText) findViewById(R.id.first_add_ssid_password);
        nextButton = (Button) findViewById(R.id.first_add_next);
        backButton = (ImageView) findViewById(R.id.first_add_back);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // The camera joins the network the phone is on, so its name is filled in; the system
        // reports it in quotes.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Each step may be missing; UNKNOWN_SSID is what the system gives when the network name
        // can't be read, and then the field is left for the user to type.
        if (wifiManager != null && wifiManager.getConnectionInfo() != null && wifiManager.getConnectionInfo().getSSID() != null
                && !WifiManager.UNKNOWN_SSID.equals(wifiManager.getConnectionInfo().getSSID())) {
            // All quote marks are removed, so a network reported as "\"Home\"" is filled in as
            // Home.
            ssidInput.setText(wifiManager.getConnectionInfo().getSSID().replace("\"", ""));
        }
    }

    public void showDialogFor(String message) {
        new AlertDialog.Builder(this).setMessage(message).setNeutralButton("Close", null).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_add_next:
                // The UID is checked after trimming, so 19 characters plus spaces is still
                // rejected.
                if (uidInput.getText().toString().trim().length() < 20) {
                    showDialogFor("Your device ID below 20 Character");
                    return;
                }
                // The name is trimmed but the password and Wi-Fi name are not, so a field holding
                // only spaces passes here. The Wi-Fi password is not checked at all, so it may be
                // empty.
                if (deviceNameInput.getText().toString().trim().length() == 0
                        || passwordInput.getText().toString().length() == 0
                        || ssidInput.getText().toString().length() == 0) {
                    showDialogFor("Please fill all the required field.");
                    return;
                }
                Intent intent = new Intent(AddCameraFirstTime.this, ConfigCamera.class);
                // The UID sent on is the trimmed one, matching the check above.
                intent.putExtra("uid", uidInput.getText().toString().trim());
                intent.putExtra("password", passwordInput.getText().toString());
                intent.putExtra("ssid", ssidInput.getText().toString());
                intent.putExtra("ssid_pass", ssidPasswordInput.getText().toString());
                startActivityForResult(intent, REQUEST_CONFIG);
                break;
            case R.id.first_add_back:
                // Closing without setResult gives the calling screen RESULT_CANCELED.
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CONFIG) {
            // The returned uid is the one ConfigCamera reports, not the typed one; the name and
            // password still come from this form.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Intent result = new Intent();
                result.putExtra("uid", data.getStringExtra("uid"));
                result.putExtra("device_name", deviceNameInput.getText().toString().trim());
                result.putExtra("password", passwordInput.getText().toString());
                setResult(Activity.RESULT_OK, result);
                finish();
            } else {
                // A cancel, a failure or a missing answer all land here, and the screen stays open
                // with its fields kept.
                Toast.makeText(this, "The camera was not configured, please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
