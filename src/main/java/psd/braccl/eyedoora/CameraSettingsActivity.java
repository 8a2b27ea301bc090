/*
 * Screen that reads and toggles motion detection on the currently selected camera. onCreate shows
 * a non-cancelable spinner, registers as an IOTC listener and sends a get request (type 806). The
 * reply reaches receiveIOCtrlData, which copies it into a Bundle and posts it to UIHandler. That
 * handler was created in onCreate, so it updates the TextView on the main thread. Tapping the text
 * flips its label and sends a set request (type 804) with value 0 or 50.
 */
package psd.braccl.eyedoora;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belnevel.camera.model.CameraList;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

public class CameraSettingsActivity extends AppCompatActivity implements IRegisterIOTCListener, View.OnClickListener {

    /**
     * Static, so every instance of this activity shares one field; initView replaces it each time.
     */
    public static ProgressDialog progressDialog;
    public boolean motionOn = false;

    public UIHandler myHandler;


    public TextView motionText;

    public void initView() {

        motionText = (TextView) findViewById(R.id.tv_motiion);
        motionText.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading");
        progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);

        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_motiion) {
            // 804: set motion detection request
            if (motionText.getText().toString().toLowerCase().equalsIgnoreCase("on")) {
                motionText.setText("Off");
                CameraList.getInstance().selectCamera.sendIOCtrl(CameraList.getInstance().selectCamera.avChannel, 804, AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(CameraList.getInstance().selectCamera.avChannel, 0));
            } else {
                motionText.setText("On");
                // 50 is sent as the value for on, 0 for off.
                CameraList.getInstance().selectCamera.sendIOCtrl(CameraList.getInstance().selectCamera.avChannel, 804, AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(CameraList.getInstance().selectCamera.avChannel, 50));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        initView();
        // Stays up until the first IOCtrl reply dismisses it.
        progressDialog.show();
        CameraList.getInstance().selectCamera.registerIOTCListener(this);
        myHandler = new UIHandler();
        CameraList.getInstance().selectCamera.sendIOCtrl(CameraList.getInstance().selectCamera.avChannel, 806, AVIOCTRLDEFs.SMsgAVIoctrlGetMotionDetectReq.parseContent(CameraList.getInstance().selectCamera.avChannel));
    }

    @Override
    protected void onDestroy() {
        // Stops callbacks to this activity once it is destroyed.
        CameraList.getInstance().selectCamera.unregisterIOTCListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    public class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            Bundle bundle = msg.getData();
            byte[] data = bundle.getByteArray("data");

            // Dismissed for any message type, not only 807.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // 807: motion detection state response
            if (msg.what == 807) {
                // Reads a little-endian int after the first four bytes of the reply; 0 means off
                // and any other value means on.
                int value = Packet.byteArrayToInt_Little(data, 4);

                if (value == 0) {
                    motionText.setText("off");
                } else {
                    // motionOn is set only here, and only to true.
                    motionOn = true;
                    motionText.setText("on");
                }
            }
        }
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {


    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        // The spinner is dismissed for every reply, even one from another camera.
        progressDialog.dismiss();

        // A reference comparison, so only replies from the selected camera object go on. The raw
        // bytes travel under "data", and the message type becomes msg.what.
        if (camera == CameraList.getInstance().selectCamera) {
            Bundle message = new Bundle();
            message.putString("requestDevice", CameraList.getInstance().selectCamera.getUID());
            message.putInt("sessionChannel", CameraList.getInstance().selectCamera.avChannel);
            message.putByteArray("data", data);
            Message msg = myHandler.obtainMessage();
            msg.what = avIOCtrlMsgType;
            msg.setData(message);
            myHandler.sendMessage(msg);
        }

    }
}
