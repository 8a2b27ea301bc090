/*
 * Lets the user reorder the device list by long-press dragging and send the new order to the
 * server, while it keeps probing bandwidth and warns when the connection stays weak. onCreate
 * copies the shared camera list into cameraList and attaches an ItemTouchHelper built on
 * ItemMoveCallback to the adapter. Saving sends the UIDs in list order through DeviceDragDrop, and
 * serverResponseListener turns the reply into a dialog whose button result returns through
 * onDialogClickListener. Leaving while adapter.movedFlag is "1" asks to save first. onResume
 * starts a Handler loop that probes the network through checkNetworkQuality, and onPause stops the
 * loop and unregisters the bandwidth listener.
 */
package psd.braccl.eyedoora.DragAndDrop;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.camera.core.AppConstants;
import com.belnevel.camera.model.CPPCamera;
import com.belnevel.camera.model.CameraList;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Requests.DeviceAction.DeviceDragDrop;
import psd.braccl.eyedoora.Temp.Values;
import psd.braccl.eyedoora.Utility.NetworkUtility;
import psd.braccl.eyedoora.Utility.StringFromXML;
import psd.braccl.eyedoora.Utility.UserData;
import psd.braccl.eyedoora.device_menu.CommonDialog;

public class DragAndDropDevice extends AppCompatActivity implements View.OnClickListener, CommonDialog.DialogClickListener {

    public RecyclerView recyclerView;
    public RecyclerAdapter adapter;

    /**
     * Values.listDevice must be non-null when the activity is constructed; only its size is used
     * here, as the initial capacity, and the contents come from CameraList in onCreate.
     */
    public ArrayList<CPPCamera> cameraList = new ArrayList<>(Values.listDevice.size());
    /**
     * One client per activity instance, reused by every probe request.
     */
    public final OkHttpClient client = new OkHttpClient();
    public LinearLayout topLayout;
    public ProgressBar progressBar;
    public ImageView backButton;
    public TextView titleText;
    public TextView messageText;
    public LinearLayout mainLayout;
    /**
     * Written only by ConnectionChangedListener; onFailure keeps retrying only while it is still
     * UNKNOWN.
     */
    public ConnectionQuality mConnectionClass = ConnectionQuality.UNKNOWN;
    public ConnectionClassManager mConnectionClassManager;
    public DeviceBandwidthSampler mDeviceBandwidthSampler;
    /**
     * Only incremented here, never reset, so the ten retries are shared by all probes over the
     * activity's life.
     */
    public int mTries = 0;
    /**
     * Counts checkNetworkQuality calls since the last pause, retries included; onPause resets it
     * and the snackbar needs more than 4.
     */
    public int countTries = 0;
    public ConnectionChangedListener mListener = new ConnectionChangedListener();
    public Runnable networkCheckRunnable;
    /**
     * Created during construction on the main thread, so the network-check runnable runs on the
     * main looper.
     */
    public Handler handler = new Handler();
    /**
     * 60 s between checks and 1 s before the first. On the first resume, the run at 1 s posts
     * itself only 1 s later. That gives a run at 2 s, which then reposts every 60 s
     * (62 s, 122 s, ...).
     */
    public int checkIntervalMs = 60000;
    public int initialDelayMs = 1000;
    /**
     * Not reset in onPause, so the quick second run 1 s after the first happens only on the first
     * resume.
     */
    public boolean firstRun = true;
    public String TAG = DragAndDropDevice.class.getSimpleName();

    /**
     * Both branches hide the progress bar that updateListDevice showed; onLoading is ignored.
     */
    public serverResponse serverResponseListener = new serverResponse() {
        @Override
        public void onLoading(boolean isLoading) {

        }

        @Override
        public void onSuccessOfServer(JSONObject responseCode, boolean message, String responseMessage) {
            // The boolean decides the dialog: true gives the success dialog with request code 10,
            // false shows the server's message with code 11.
            if (message) {
                progressBar.setVisibility(View.GONE);
                ShowMyCustomeMessageToAlertDialogNew("Congratulations", "Device list has been updated successfully!", 10, "success");
            } else {
                progressBar.setVisibility(View.GONE);
                ShowMyCustomeMessageToAlertDialogNew("Alert", responseMessage, 11, "error");
            }
        }
    };

    /**
     * Each call counts toward countTries, then fetches AppConstants.probeUrl while the bandwidth
     * sampler runs, so the download feeds ConnectionClassManager's quality estimate.
     */
    public void checkNetworkQuality() {
        countTries++;
        Request request = new Request.Builder()
                .url(AppConstants.probeUrl)
                .build();

        mDeviceBandwidthSampler.startSampling();
        // enqueue returns at once and the callbacks run on an OkHttp background thread, which is
        // why the retry is posted back to the UI thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDeviceBandwidthSampler.stopSampling();
                // Retry for up to 10 times until we find a ConnectionClass.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The retry calls checkNetworkQuality again, adding another countTries
                        // step toward the snackbar threshold.
                        if (mConnectionClass == ConnectionQuality.UNKNOWN && mTries < 10) {
                            mTries++;
                            checkNetworkQuality();
                        }
                    }
                });

                mDeviceBandwidthSampler.isSampling();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply closes the body, stops sampling and throws.
                if (!response.isSuccessful()) {
                    response.close();
                    mDeviceBandwidthSampler.stopSampling();
                    throw new IOException("Unexpected code " + response);
                }


                // Reading the whole body lets the sampler measure the download
                response.body().string();

                mConnectionClassManager.getCurrentBandwidthQuality().toString();
                mDeviceBandwidthSampler.stopSampling();
            }
        });
    }

    /**
     * Each bandwidth change is saved in mConnectionClass, which the retry check in onFailure
     * reads.
     */
    public class ConnectionChangedListener implements ConnectionClassManager.ConnectionClassStateChangeListener {

        @Override
        public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
            mConnectionClass = bandwidthState;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("POOR")) {
                        mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("UNKNOWN");
                    }
                }
            });
        }
    }

    /**
     * Static entry point that forwards to the private showSnackBar of the given activity.
     */
    public static void showSnackBarOn(DragAndDropDevice mActivity) {
        mActivity.showSnackBar();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        topLayout = (LinearLayout) findViewById(R.id.lin_all_top);
        backButton = (ImageView) findViewById(R.id.im_back);
        titleText = (TextView) findViewById(R.id.title_text);
        messageText = (TextView) findViewById(R.id.textMsg);
        titleText.setText(R.string.my_device);
        adapter = new RecyclerAdapter(cameraList);
        progressBar = findViewById(R.id.progressBar);
    }

    private void onclickListener() {
        topLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * LENGTH_INDEFINITE keeps the bar until its "Ok" action is tapped; the action body is empty,
     * and tapping it just dismisses the bar.
     */
    private void showSnackBar() {
        Snackbar snackbar = Snackbar
                .make(mainLayout, R.string.bandwidth_check, Snackbar.LENGTH_INDEFINITE)
                .setAction("Ok", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

        snackbar.setActionTextColor(ContextCompat.getColor(DragAndDropDevice.this, R.color.button_color));
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(DragAndDropDevice.this, R.color.background_gray));
        TextView textView = (TextView) sbView.findViewById(psd.braccl.eyedoora.R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(DragAndDropDevice.this, R.color.gp_color));
        // Raises the limit from the default of two lines so a long bandwidth message is not cut
        // off.
        textView.setMaxLines(5);
        snackbar.show();
    }

    /**
     * send update list of device to the server
     */
    private void updateListDevice() {
        progressBar.setVisibility(View.VISIBLE);
        // The UIDs are copied from cameraList index by index, so the array order is the list order
        // sent to the server; the progress bar stays visible until serverResponseListener hides
        // it.
        String[] uids = new String[cameraList.size()];
        UserData userData = new UserData(DragAndDropDevice.this);
        for (int i = 0; i < cameraList.size(); i++) {
            uids[i] = cameraList.get(i).getUID();
        }
        new DeviceDragDrop(DragAndDropDevice.this, serverResponseListener).sendUpdatedData(userData.getUser_id(), uids);
    }

    /**
     * The type picks the button text and icon: "success" gives OK and a congratulation icon,
     * "error" gives an alert icon. requestCode is passed to CommonDialog with the listener, so
     * onDialogClickListener can tell the dialogs apart.
     */
    public void ShowMyCustomeMessageToAlertDialogNew(String title, String message, int requestCode, String type) {
        CommonDialog commonDialog = new CommonDialog(DragAndDropDevice.this);
        commonDialog.setDialogClickListener((CommonDialog.DialogClickListener) DragAndDropDevice.this, requestCode);
        String okbuttontext;
        int icon;
        String okbutton;
        String cancelbutton;

        if (type.equals("success")) {
            okbuttontext = StringFromXML.getStringFromXMLResource(DragAndDropDevice.this, R.string.button_text_ok);
            icon = R.drawable.congratulation_alert;
            okbutton = "1";
            cancelbutton = "0";
        } else if (type.equals("error")) {
            commonDialog.setDialogClickListener((CommonDialog.DialogClickListener) DragAndDropDevice.this, requestCode);
            // Code 20 is the save-changes prompt, so it gets the "change" button text and ok value
            // "2" instead of "1".
            if (requestCode == 20) {
                okbuttontext = StringFromXML.getStringFromXMLResource(DragAndDropDevice.this, R.string.button_text_change);
                icon = R.drawable.alert_new;
                okbutton = "2";
                cancelbutton = "0";
            } else {
                okbuttontext = StringFromXML.getStringFromXMLResource(DragAndDropDevice.this, R.string.button_text_ok);
                icon = R.drawable.alert_new;
                okbutton = "1";
                cancelbutton = "0";
            }
        } else {
            // Any type other than "success" or "error" returns without showing a dialog.
            return;
        }
        commonDialog.ShowMyOwnDialogCommon(title, message, okbuttontext, icon, okbutton, cancelbutton);
    }

    @Override
    public void onBackPressed() {
        // Hardware back asks to save without checking connectivity, unlike the on-screen back
        // button.
        if (adapter.movedFlag.equals("1")) {
            ShowMyCustomeMessageToAlertDialogNew("Alert", "Do you want to save your changes?", 20, "error");
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // The save request is sent only when a connection exists; otherwise an offline alert
            // is shown and nothing is sent.
            case R.id.lin_all_top:
                if (NetworkUtility.haveNetworkConnection(DragAndDropDevice.this)) {
                    updateListDevice();
                } else {
                    CommonDialog commonDialog = new CommonDialog(this);
                    commonDialog.ShowMyOwnDialogCommon("Alert", StringFromXML.getStringFromXMLResource(this, R.string.internet_connection_check), StringFromXML.getStringFromXMLResource(this, R.string.button_text_ok), R.drawable.alert_new, "1", "0");
                }

                break;
            case R.id.im_back:
                // With unsaved moves, the save prompt appears only when online; offline, the
                // screen stays open and shows the connection alert.
                if (!adapter.movedFlag.equals("1")) {
                    finish();
                } else {
                    if (NetworkUtility.haveNetworkConnection(DragAndDropDevice.this)) {
                        ShowMyCustomeMessageToAlertDialogNew("Alert", "Do you want to save your changes?", 20, "error");
                    } else {
                        CommonDialog commonDialog = new CommonDialog(this);
                        commonDialog.ShowMyOwnDialogCommon("Alert", StringFromXML.getStringFromXMLResource(this, R.string.internet_connection_check), StringFromXML.getStringFromXMLResource(this, R.string.button_text_ok), R.drawable.alert_new, "1", "0");
                    }
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose findViewById calls would otherwise return
        // null.
        setContentView(R.layout.activity_drag_and_drop_device_test);
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        mConnectionClassManager = ConnectionClassManager.getInstance();
        mDeviceBandwidthSampler = DeviceBandwidthSampler.getInstance();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 (M), so the dark status-bar icons and
        // colour are applied only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            Window window = getWindow();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        initView();
        onclickListener();

        if (NetworkUtility.haveNetworkConnection(DragAndDropDevice.this)) {
            // The list is filled only when online; offline, it stays empty and no adapter or touch
            // helper is attached.
            cameraList.addAll(CameraList.getInstance()._cameraList);
            // An empty list shows the message text in place of the RecyclerView.
            if (cameraList.size() == 0) {
                messageText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                messageText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(manager);
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
            // ItemMoveCallback forwards drag moves to the adapter; the helper must be attached
            // before drags are recognised.
            ItemTouchHelper.Callback callback = new ItemMoveCallback(adapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(recyclerView);
            recyclerView.setAdapter(adapter);
        } else {
            messageText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            CommonDialog commonDialog = new CommonDialog(this);
            commonDialog.ShowMyOwnDialogCommon("Alert", StringFromXML.getStringFromXMLResource(this, R.string.internet_connection_check), StringFromXML.getStringFromXMLResource(this, R.string.button_text_ok), R.drawable.alert_new, "1", "0");
        }
    }

    @Override
    public void onDialogClickListener(int requestCode, int returnField, String Tag) {
        // Only requestCode 1 is handled. returnField 10 and 20 are the codes given to
        // ShowMyCustomeMessageToAlertDialogNew for the success dialog and the save prompt; code 11
        // from the error dialog falls through with no action.
        if (requestCode == 1) {
            switch (returnField) {
                case 10:
                    GlobalData.dragDrop = "1";
                    finish();
                    break;
                case 20:
                    // The flag is cleared before sending, so a back press during the request no
                    // longer prompts.
                    adapter.movedFlag = "0";
                    updateListDevice();
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resetting here restarts the more-than-4-calls snackbar threshold on every resume.
        countTries = 0;
        mConnectionClassManager.remove(mListener);
        // Removes every pending post of the runnable.
        handler.removeCallbacks(networkCheckRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        mConnectionClassManager.register(mListener);

        // A new runnable is made on each resume and stored in networkCheckRunnable, so its
        // self-reposts and the removeCallbacks in onPause all refer to the same object.
        handler.postDelayed(networkCheckRunnable = new Runnable() {
            @Override
            public void run() {
                ConnectivityManager cm =
                        (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

                // getActiveNetworkInfo returns null when there is no default network, hence the
                // null check before isConnected.
                if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
                    checkNetworkQuality();
                    // The first run probes and then returns early after reposting at 1 s, so it
                    // skips the snackbar check and the 60 s repost.
                    if (firstRun) {
                        firstRun = false;
                        handler.postDelayed(networkCheckRunnable, initialDelayMs);
                        return;
                    } else {
                        // Trace on a first resume with no probe failures: runs at 1, 2, 62, 122
                        // and 182 s bring countTries to 1 through 5, so the earliest snackbar is
                        // at 182 s; retries after failures raise the count sooner.
                        if (countTries > 4 && (mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("POOR") || mConnectionClassManager.getCurrentBandwidthQuality().toString().equals("UNKNOWN"))) {
                            showSnackBarOn(DragAndDropDevice.this);
                        }
                    }
                } else {
                    // When offline, only a toast is shown and no probe is made, but the loop still
                    // reposts below.
                    Toast.makeText(DragAndDropDevice.this, R.string.internet_connection_check_home, Toast.LENGTH_SHORT).show();
                }
                handler.postDelayed(networkCheckRunnable, checkIntervalMs);
            }
        }, initialDelayMs);
    }
}
