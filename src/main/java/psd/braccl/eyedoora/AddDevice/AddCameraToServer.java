package psd.braccl.eyedoora.AddDevice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.Model.DeviceModel.DeviceAddModel;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Requests.DeviceAction.DeviceAddRequest;
import psd.braccl.eyedoora.Utility.UserData;

/**
 * Last step of adding a configured camera: it takes a name for the camera whose UID and password
 * come from ScanQRCode or HotspotConnection, adds it to the account and returns uid, device_name
 * and password with RESULT_OK.
 */
public class AddCameraToServer extends AppCompatActivity implements View.OnClickListener {

    public EditText deviceNameInput;
    public TextView uidText;
    public Button addButton;
    public ImageView backButton;
    public ProgressDialog progressBar;
    public String uid = "", devicePassword = "";

    public serverResponse addDeviceListener = new serverResponse() {
        @Override
        public void onLoading(boolean isLoading) {

        }

        @Override
        public void onSuccessOfServer(JSONObject data, boolean status, String message) {
            progressBar.dismiss();
            if (status) {
                Intent result = new Intent();
                result.putExtra("uid", uid);
                result.putExtra("device_name", deviceNameInput.getText().toString().trim());
                result.putExtra("password", devicePassword);
                setResult(Activity.RESULT_OK, result);
                finish();
            } else {
                // Same reading of the error as AddCameraSecondTime: the first "error" entry's
                // device_name and device_UID texts, then the message.
                String str = "";
                try {
                    if (data.has("error")) {
                        if (data.getJSONArray("error").getJSONObject(0).has("device_name")) {
                            str = str + data.getJSONArray("error").getJSONObject(0).getString("device_name");
                        }
                        if (data.getJSONArray("error").getJSONObject(0).has("device_UID")) {
                            str = str + data.getJSONArray("error").getJSONObject(0).getString("device_UID");
                        }
                        str = str + "( " + data.getString("message") + " )";
                    } else {
                        str = data.getString("message");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    str = message;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(AddCameraToServer.this);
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
    };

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

        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(false);
        progressBar.setMessage("Adding...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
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
                UserData userData = new UserData(this);
                DeviceAddModel model = new DeviceAddModel();
                model.setUser_id(userData.getUser_id());
                model.setConfig_type("1");
                model.setDevice_UID(uid);
                model.setDevice_password(devicePassword);
                model.setDevice_name(deviceName);
                progressBar.show();
                new DeviceAddRequest(AddCameraToServer.this, addDeviceListener).SendDeviceAddData(model);
                break;
            case R.id.add_server_back:
                finish();
                break;
        }
    }
}
