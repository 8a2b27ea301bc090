package psd.braccl.eyedoora.AddDevice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import psd.braccl.eyedoora.R;

/**
 * Last step of adding a configured camera: it takes a name for the camera whose UID and password
 * come from ScanQRCode or HotspotConnection and returns uid, device_name and password with
 * RESULT_OK. The result goes back through the scan screens to the landing page (request 3),
 * which adds the camera to the account and reloads the list.
 */
public class AddCameraToServer extends AppCompatActivity implements View.OnClickListener {

    public EditText deviceNameInput;
    public TextView uidText;
    public Button addButton;
    public ImageView backButton;
    public String uid = "", devicePassword = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_camera_to_server);

        if (getIntent().getStringExtra("UID") != null) {
            uid = getIntent().getStringExtra("UID");
        }
        if (getIntent().getStringExtra("devicePassword") != null) {
            devicePassword = getIntent().getStringExtra("devicePassword");
        }

        uidText = (TextView) findViewById(R.id.add_server_uid);
        deviceNameInput = (EditText) findViewById(R.id.add_server_name);
        addButton = (Button) findViewById(R.id.add_server_submit);
        backButton = (ImageView) findViewById(R.id.add_server_back);
        addButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        uidText.setText(uid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_server_submit:
                String deviceName = deviceNameInput.getText().toString().trim();
                // Same limit as renaming a camera: 1 to 50 characters.
                if (deviceName.length() == 0 || deviceName.length() > 50) {
                    new AlertDialog.Builder(this).setMessage("Device name must be 1 to 50 characters.")
                            .setNeutralButton("Close", null).show();
                    return;
                }
                Intent result = new Intent();
                result.putExtra("uid", uid);
                result.putExtra("device_name", deviceName);
                result.putExtra("password", devicePassword);
                setResult(Activity.RESULT_OK, result);
                finish();
                break;
            case R.id.add_server_back:
                finish();
                break;
        }
    }
}
