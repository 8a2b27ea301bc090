/*
 * Walks the user through adding a camera over the camera's own access point, then returns the
 * camera's UID, name and password to the launching activity. onCreate reads those values from the
 * intent, turns Wi-Fi on and checks whether the phone is already joined to the hotspot "IB_" +
 * uid. If it is not, a timer scans for that hotspot, joins it as an open network and then starts
 * the camera connection. Once the camera reports online, its Wi-Fi list is requested, and
 * setWiFiList filters and shows it. Picking a network sends the password through the Wi-Fi
 * controller, and a second timer waits for internet before the result is set. setColorToText marks
 * four steps, and the timers and flags are shared with onPause and onResume.
 */
package psd.braccl.eyedoora.UiAddCamera;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.belnevel.camera.controller.WiFiSettingControllerAPmode;
import com.belnevel.camera.model.CPPCamera;
import com.belnevel.camera.model.CameraList;
import com.belnevel.camera.model.WiFiInfo;
import com.belnevel.camera.ui.WiFiListAdapter;
import com.belnevel.camera.utilities.DialogCreator;
import com.belnevel.camera.utilities.NetworkUtils;
import com.tutk.IOTC.Camera;

import java.util.ArrayList;
import java.util.List;

import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Listener.CameraStatus;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Utility.NetworkUtility;

public class APConfigCamera extends AppCompatActivity implements View.OnClickListener {
    public WifiManager wifiManager;
    public ListView wifiListView;
    public WiFiListAdapter adapter;
    public List<WiFiInfo> wifiInfoList;
    public TextView statusText;
    public String hotspotSsid;
    public String uid;
    public String cameraPassword;
    public String cameraName;
    public RelativeLayout circleLayout;
    public CPPCamera camera;
    public ImageView loadingImage;
    /**
     * WEP key index chosen in the Wi-Fi dialog's key radio group, 1 to 4; it stays 0 until a key
     * is picked.
     */
    public byte keyIndex;
    /**
     * WEP authentication chosen in the Wi-Fi dialog: 0 for open system, 1 for shared key.
     */
    public byte authType;


    public TextView titleOne, detailOne, titleTwo, detailTwo, titleThree, detailThree, titleFour, detailFour;
    public ImageView backImage;
    public ProgressBar progressBar;
    /**
     * onCreate already runs the hotspot check, so the first onResume only sets this flag. Later
     * resumes, such as a return from the system Wi-Fi settings, run the check again.
     */
    public boolean isFirstTime = false;
    /**
     * Set once credentials have been sent to the camera, so that onResume restarts the internet
     * poll instead of the hotspot scan.
     */
    private boolean isWaitingForInternet = false;

    /**
     * Two-minute internet poll started after credentials are sent. onPause and addCameraToServer
     * cancel it and null it.
     */
    public CountDownTimer cd_check_server_response;
    /**
     * Thirty-second hotspot scan. Nulling it also acts as the signal that the delayed runnable has
     * already started the camera connection.
     */
    public CountDownTimer cdTimeCheckForWifiConnect;

    /**
     * Created with the activity, so the delayed reconnect and the Wi-Fi list request are posted to
     * the main thread.
     */
    public Handler mHandler = new Handler();
    public WiFiSettingControllerAPmode wifiSettingController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_connect_ap_mode_config);
        initView();
        statusText = findViewById(R.id.tv_status);
        // Must run before the hotspot decision, because hotspotSsid is built from the uid read
        // here.
        getIntentDataFromPreviousActivity();
        enalbleWifiIfNotEnabled();
        getDecisionToCheckWifiOrNot();


        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and setStatusBarColor are applied only from API 23
        // upward.
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = getWindow().getDecorView();
            Window window = getWindow();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

    }
    public void enalbleWifiIfNotEnabled(){
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }
    public void getIntentDataFromPreviousActivity(){
        if(getIntent() !=null){
            uid =getIntent().getStringExtra("UID");
            cameraPassword =getIntent().getStringExtra("camera_password");
            cameraName = getIntent().getStringExtra("camera_name");
            // For example, uid "ABC123" gives "IB_ABC123". A missing UID extra leaves uid null,
            // and string concatenation then gives "IB_null".
            hotspotSsid ="IB_"+uid ;
        }
    }
    /**
     * get decision based on apps on before connect with any network
     */
    public void getDecisionToCheckWifiOrNot() {
        String currentlyAttachedWifi = NetworkUtils.getCurrentlyConnectedWifiSsid();
        // When the phone is already on the hotspot, step 1 turns green and step 2 red, and the
        // camera connection starts at once. Otherwise step 1 stays red while the scan runs.
        if (currentlyAttachedWifi.equals(hotspotSsid)){
            setColorToText(2);
            startCameraConnection();
        }
        else {
            checkWifi();
            setColorToText(1);
        }
    }

    /**
     * need to check if camera within wifi range then direct connection otherwise dialog to show wifi connect with app
     *
     */
    public void checkWifi() {
        // Ticks every 5000 ms for 30000 ms, which gives about six scans before onFinish shows the
        // settings dialog.
        cdTimeCheckForWifiConnect = new CountDownTimer(30000, 5000) {
            public void onTick(long millisUntilFinished) {
                ArrayList<String> list = NetworkUtils.getAvailableWifiSsids();
                if (list.size() >= 0) {
                    String ssidLog = "dfdvdbfd: " + list.toString();
                    if (isSSIDavailableInfoWifiList(list, hotspotSsid)) {
                        statusText.setText("Available hotspot");
                        GlobalData.isFoundHotspot = false;
                        String str = "" + millisUntilFinished;
                        WifiConfiguration wifiConfig = new WifiConfiguration();
                        // WifiConfiguration expects a plain-text SSID wrapped in double quotes.
                        // KeyMgmt.NONE adds the hotspot as an open network with no passphrase.
                        wifiConfig.SSID = "\"" + hotspotSsid + "\"";
                        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                        wifiManager.addNetwork(wifiConfig);
                        // Looks up the stored entry whose quoted SSID matches, which can be the
                        // one just added, to get its networkId.
                        for (WifiConfiguration i : wifiManager.getConfiguredNetworks()) {
                            if (i.SSID != null && i.SSID.equals("\"" + hotspotSsid + "\"")) {
                                // Disconnects from the current network and enables the hotspot
                                // with attemptConnect set to true, which also disables the other
                                // configured networks so the phone moves to the camera.
                                wifiManager.disconnect();
                                wifiManager.enableNetwork(i.networkId, true);
                                // The reconnect and the isFoundHotspot flag wait 3000 ms, and the
                                // camera connection starts only after them, from the runnable.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        wifiManager.reconnect();
                                        statusText.setText("Connected to camera hotspot.\nPlease make sure your camera password is correct\nFetching wifi list from camera..");
                                        setColorToText(2);
                                        GlobalData.isFoundHotspot = true;
                                        progressBar.setVisibility(View.GONE);
                                        // Each tick that sees the hotspot posts one of these
                                        // runnables. The first to run cancels and nulls the timer,
                                        // so later ones skip startCameraConnection. The same
                                        // happens if onPause has already nulled the timer.
                                        if (cdTimeCheckForWifiConnect != null) {
                                            cdTimeCheckForWifiConnect.cancel();
                                            cdTimeCheckForWifiConnect = null;
                                            startCameraConnection();
                                        }
                                    }
                                }, 3000);

                                break;
                            }
                        }
                        if (GlobalData.isFoundHotspot) {
                            try {
                                startCameraConnection();
                                cdTimeCheckForWifiConnect.cancel();

                            }catch (Exception e){
                                startCameraConnection();
                                cdTimeCheckForWifiConnect.cancel();

                                e.printStackTrace();
                            }
                        }
                        // Returning here keeps the "AP mode" hint below from replacing the status
                        // text on a tick where the hotspot was seen.
                        return;
                    }
                }
                statusText.setText("Please make sure that AP mode enable\nChecking....");
            }

            public void onFinish() {
                // Runs only if no tick found the hotspot before the 30 seconds ran out. The dialog
                // names the SSID in bold red through its HTML markup.
                GlobalData.UID = hotspotSsid;
              showDialog("Please goto wifi setting\nconnect with this <font color='#ef4a4a'><b>" + hotspotSsid + "</b></font>\nwifi press below settings");
                progressBar.setVisibility(View.GONE);
            }
        }.start();


    }

    /**
     * Exact, case-sensitive match of each entry against str. An empty list gives false.
     */
    public boolean isSSIDavailableInfoWifiList(ArrayList<String> arrayList, String str) {
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).equals(str))
                return true;
        }
        return false;
    }

    /**
     * initializing view in every time
     */
    public void initView() {
        titleOne = findViewById(R.id.tx_one_title);
        detailOne = findViewById(R.id.tx_one_detail);
        circleLayout = findViewById(R.id.rel_circle);
        loadingImage = findViewById(R.id.img);
        titleTwo = findViewById(R.id.tx_two_title);
        detailTwo = findViewById(R.id.tx_two_detail);
        titleThree = findViewById(R.id.tx_three_title);
        detailThree = findViewById(R.id.tx_three_detail);
        titleFour = findViewById(R.id.tx_four_title);
        detailFour = findViewById(R.id.tx_four_detail);
        wifiListView = findViewById(R.id.wifilist);
        progressBar = findViewById(R.id.progressBar);
        // Starts empty. Item clicks index into it, so it must hold the same list that setWiFiList
        // hands to the adapter.
        wifiInfoList = new ArrayList<>();
        adapter = new WiFiListAdapter(APConfigCamera.this);
        wifiListView.setAdapter(adapter);

        wifiListView .setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes wifiInfoList, and setWiFiList sets that field to the same
                // list as the adapter, so the row and the entry match. The position is also passed
                // on as pos to wifiSettingController.setWiFi.
                WiFiInfo wiFiInfo = wifiInfoList.get(i);
                try {
                    showSetWiFiDialog(bytesToString(APConfigCamera.this, wiFiInfo.ssid), wiFiInfo.enctype, wiFiInfo.signal, i);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });

        TextView tx_title = findViewById(R.id.title_text);
        backImage = findViewById(R.id.im_back);
        backImage.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        // Ends the activity without calling setResult, so the caller gets RESULT_CANCELED.
        finish();
    }

    /**
     * Opening the dialog makes step 3 the current step. str is the decoded SSID, Security is the
     * camera's encryption code and signal is a percentage.
     */
    public void showSetWiFiDialog(String str, int Security, int signal, final int pos) {
        setColorToText(3);
        LayoutInflater inflater;
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        dialog.setTitle(getText(R.string.wifi));
        dialog.setCancelable(false);
        inflater = dialog.getLayoutInflater();
        View view = inflater.inflate(R.layout.manage_device_wifi, null);
        dialog.setView(view);

        final TextView spinWiFiSSID = view.findViewById(R.id.spinWiFiSSID);
        final TextView txtWiFiSignal = view.findViewById(R.id.txtWiFiSignal);
        final TextView txtWiFiSecurity = view.findViewById(R.id.txtWiFiSecurity);
        final EditText edtWiFiPassword = view.findViewById(R.id.edtWiFiPassword);
        final RadioGroup keyCheck = view.findViewById(R.id.keyRadio);
        final RadioGroup authCheck = view.findViewById(R.id.autheticationRadio);
        final RadioGroup keyFmt = view.findViewById(R.id.keyFormatRadio);
        final RadioGroup bitCheck = view.findViewById(R.id.bitRadio);
        final CheckBox chbShowHiddenPassword = view.findViewById(R.id.chbShowHiddenPassword);
        Button btnOK = view.findViewById(R.id.btnOK);
        Button btnCancel = view.findViewById(R.id.btnCancel);

        spinWiFiSSID.setText(str);
        txtWiFiSecurity.setText(getWifiSecurity(Security));
        txtWiFiSignal.setText(signal + "%");
        float scale = this.getResources().getDisplayMetrics().density;
        // Converts 5 dp to pixels. At a density of 3.0 this adds 15 px to the checkbox's left
        // padding.
        int dpAsPixels = (int) (5 * scale);
        chbShowHiddenPassword.setPadding(chbShowHiddenPassword.getPaddingLeft() + dpAsPixels,
                chbShowHiddenPassword.getPaddingTop(),
                chbShowHiddenPassword.getPaddingRight(),
                chbShowHiddenPassword.getPaddingBottom());

        // Only for code 2, mapped to "WEP", does this code show the key-index and authentication
        // groups.
        if (getWifiSecurity(Security).equalsIgnoreCase("WEP")) {
            keyCheck.setVisibility(View.VISIBLE);
            authCheck.setVisibility(View.VISIBLE);
        }

        keyCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.keyOne:
                        keyIndex = 1;
                        break;
                    case R.id.keyTwo:
                        keyIndex = 2;
                        break;
                    case R.id.keyThree:
                        keyIndex = 3;
                        break;
                    case R.id.keyFour:
                        keyIndex = 4;
                        break;
                }
            }
        });

        authCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.openSysterm:
                        authType = 0;
                        break;
                    case R.id.shareSysterm:
                        authType = 1;
                        break;
                }

            }
        });
        chbShowHiddenPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                edtWiFiPassword.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (edtWiFiPassword.getText().toString().trim().length() >= 8) {
                    if (edtWiFiPassword.getText().toString().trim().length() > 63) {
                        Toast.makeText(APConfigCamera.this, "Too long password, must be into 8 to 63 character ", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        try {
                            String pass = edtWiFiPassword.getText().toString();
                            // If setWiFi throws, the catch below shows a toast and the dialog
                            // stays open. Nothing after this call runs in that case.
                            wifiSettingController.setWiFi(pass, pos);
                            setColorToText(4);
                            hideSoftKeyboard(dialog.getCurrentFocus());
                            dialog.dismiss();
                            circleLayout.setVisibility(View.VISIBLE);
                            Animation rotation = AnimationUtils.loadAnimation(APConfigCamera.this, R.anim.custom_rotate);
                            loadingImage.startAnimation(rotation);
                            statusText.setVisibility(View.INVISIBLE);
                            wifiListView.setVisibility(View.INVISIBLE);
                            // From here the activity waits for the phone to regain internet and
                            // then returns the result.
                            connectWithMYNetworkAndAddToServer();


                        } catch (Exception e) {
                            Toast.makeText(APConfigCamera.this, "Something wrong", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                    }

                } else {
                    Toast.makeText(APConfigCamera.this, "Password field must be 8 character", Toast.LENGTH_SHORT).show();
                }

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSoftKeyboard(dialog.getCurrentFocus());
                dialog.dismiss();
                // Cancelling keeps step 3 as the current step, so another network can be picked
                // from the list.
                setColorToText(3);
            }
        });
        dialog.show();
    }

    /**
     * need to checjk if has any internet connection based on that will call
     */
    public void connectWithMYNetworkAndAddToServer() {
        isWaitingForInternet = true;
        // Polls every 5000 ms for 120000 ms, about 24 checks. onPause cancels it, and onResume
        // starts a new one while isWaitingForInternet is true.
        cd_check_server_response = new CountDownTimer(120000, 5000) {
            public void onTick(long millisUntilFinished) {
                if (NetworkUtility.haveNetworkConnection(getApplicationContext())) {
                    // The global flag is read before the task below starts, so a tick acts on
                    // whatever value earlier ticks or other code left there.
                    if (GlobalData.isActiveInternetAvailable) {
                        addCameraToServer();
                    }
                    // Started on every tick that has a network connection, including the tick
                    // where addCameraToServer has just finished the activity.
                    new NetworkUtility.LongOperation().execute();
                }


            }

            public void onFinish() {
                // The Close button finishes without a result, so the caller gets RESULT_CANCELED.
                showMessageDialog("You are not in active internet , please check ");
            }
        }.start();


    }

    /**
     * Maps the camera's encryption code to a label. For example, 6 gives "WPA2 AES", and any code
     * outside 0 to 6 gives "Unknown".
     */
    private String getWifiSecurity(int secType) {
        String SecType = "Unknown";
        switch (secType) {
            case 0:
                SecType = "Invalid";
                break;
            case 1:
                SecType = "None";
                break;
            case 2:
                SecType = "WEP";
                break;
            case 6:
                SecType = "WPA2 AES";
                break;
            case 5:
                SecType = "WPA2 TKIP";
                break;
            case 4:
                SecType = "WPA AES";
                break;
            case 3:
                SecType = "WPA TKIP";
                break;
        }
        return SecType;
    }

    public void hideSoftKeyboard(View view) {
        // dialog.getCurrentFocus can be null when no field has focus. In that case there is no
        // window token and nothing to hide.
        if (view == null)
            return;

        InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The SSIDList extra filters the camera's list. An entry is kept once for each listed name its
     * decoded SSID contains, so names ["Home"] keep "Home" and "Home_5G" but drop "Office". If the
     * extra is missing, the null array's length throws inside the try, the filter stays empty and
     * the full list is shown.
     */
    public void setWiFiList(List<WiFiInfo> wifiList) {
        List<WiFiInfo> wiFiNewList = new ArrayList<WiFiInfo>();
        try {
            if (getIntent() != null) {
                String[] str_wifi_name =
                        getIntent().getStringArrayExtra("SSIDList");
                for (int i = 0; i < str_wifi_name.length; i++) {
                    for (WiFiInfo wfi : wifiList) {
                        String wifiLog = "jdsjdsd: " + getString(wfi.ssid) + " : " + str_wifi_name[i];
                        if (getString(wfi.ssid).contains(str_wifi_name[i])) {
                            wiFiNewList.add(wfi);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty filter result leaves wifiList unchanged. Otherwise the caller's list is cleared
        // and refilled in place.
        if (wiFiNewList.size() != 0) {
            wifiList.clear();
            wifiList.addAll(wiFiNewList);
        }

        if (wifiList.size() == 0) {
            statusText.setText("Status: No wifi found around that device.");
        } else {
            statusText.setVisibility(View.GONE);
        }
        wifiInfoList = wifiList;
        wifiListView.setVisibility(View.VISIBLE);
        adapter.setList(wifiList);
        // Once a list is shown, the controller's notifier is unregistered; the next onResume
        // creates and registers a fresh controller.
        if (wifiSettingController != null)
            wifiSettingController.unregisterNotifier();
    }

    /**
     * Overloads Context.getString(int) to turn a camera SSID byte buffer into text through
     * NetworkUtils.decodeSsid.
     */
    private String getString(byte[] buffer) {
        return NetworkUtils.decodeSsid(buffer);
    }

    public static String bytesToString(APConfigCamera activity, byte[] bytes1) {
        return activity.getString(bytes1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The credentials step takes priority. Once they are sent, a resume restarts the internet
        // poll rather than scanning for the hotspot again.
        if (isWaitingForInternet) {
            connectWithMYNetworkAndAddToServer();
        } else if (isFirstTime) {
            getDecisionToCheckWifiOrNot();
        } else {
            isFirstTime = true;
        }
        // The previous controller is unregistered before a new one is built, so only one notifier
        // is registered at a time. wifiSettingController stays null until the first onResume, and
        // the Wi-Fi dialog's OK button relies on it.
        if (wifiSettingController != null)
            wifiSettingController.unregisterNotifier();
        wifiSettingController = new WiFiSettingControllerAPmode(APConfigCamera.this);
        wifiSettingController.registerNotifier();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (wifiSettingController != null)
                wifiSettingController.unregisterNotifier();
            wifiManager = null;
            // Only asks the runtime for a collection; the runtime may ignore the request.
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show dialog
     */
    public void showDialog(String msg) {
        try {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            // Html.fromHtml renders the markup passed in by checkWifi. The dialog cannot be
            // cancelled, so the user leaves through the Wi-Fi settings button.
            builder.setMessage(Html.fromHtml(msg));
            builder.setPositiveButton("Wifi settings",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK);
                            startActivity(intent);
                        }

                    })
                    .setCancelable(false)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show message dialog
     */
    public void showMessageDialog(String msg) {
        try {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setMessage(Html.fromHtml(msg));
            builder.setCancelable(false);
            builder.setPositiveButton("Close",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Used for the terminal errors and the internet timeout. Closing ends
                            // the activity.
                            finish();
                        }

                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * return the camera details to the calling activity
     */
    public void addCameraToServer() {
        // Both timers are cancelled before finishing, so no later tick calls back into a finished
        // activity.
        if (cd_check_server_response != null) {
            cd_check_server_response.cancel();
            cd_check_server_response = null;
        }
        if (cdTimeCheckForWifiConnect != null) {
            cdTimeCheckForWifiConnect.cancel();
            cdTimeCheckForWifiConnect = null;
        }



        Intent intent = new Intent();
        intent.putExtra("uid", uid);
        intent.putExtra("device_name", cameraName);
        // The password may be the one entered in the wrong-password dialog, which replaces
        // cameraPassword.
        intent.putExtra("password", cameraPassword);
        setResult(Activity.RESULT_OK, intent);
        finish();

    }

    /**
     * disconnect and reconnect with the given password
     */
    public void changePasswordReConnect(String pass) {
        // Requires camera to be non-null. The only caller here is the wrong-password dialog, which
        // appears only through the status callback set in startCameraConnection.
        camera.disconnect();
        camera.password = pass;
        camera.initConnect();
    }

    public void showWrongPasswordDialog() {
        final DialogCreator dialogCreator = new DialogCreator();
        LayoutInflater inflater = LayoutInflater.from(APConfigCamera.this);
        View textEntryView = inflater.inflate(R.layout.password_wrong, null);
        final EditText passwordEdit = (EditText) textEntryView.findViewById(R.id.input_pwd);

        passwordEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // OK is enabled only while the trimmed input has at least five characters.
                if (passwordEdit.getText().toString().trim().length() >= 5) {
                    dialogCreator.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                } else {
                    dialogCreator.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        TextView textView = (TextView) textEntryView.findViewById(R.id.textViewHint);
        textView.setText("If first time here your password may be 'admin' otherwise use your camera last password");

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideSoftKeyboard(passwordEdit);
                dialog.dismiss();
                // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
                if (which == -1) {

                    // The dialog is already dismissed at this point. An empty entry only shows a
                    // toast, while a short one shows a toast and opens the dialog again.
                    if (passwordEdit.getText().toString().trim().length() == 0) {

                        Toast.makeText(APConfigCamera.this, "Password might not be empty", Toast.LENGTH_SHORT).show();
                    } else if (passwordEdit.getText().toString().trim().length() < 5) {
                        Toast.makeText(APConfigCamera.this, "Password might be 5 character", Toast.LENGTH_SHORT).show();
                        showWrongPasswordDialog();
                    } else {
                        // Reconnects with the new password, then keeps it in cameraPassword so
                        // that both later reconnects and the returned result use it.
                        changePasswordReConnect(passwordEdit.getText().toString().trim());
                        cameraPassword = passwordEdit.getText().toString().trim();

                    }
                }
                if (which == -2) {
                    hideSoftKeyboard(passwordEdit);
                    // Cancel abandons the whole setup.
                    finish();
                }
            }
        };
        dialogCreator.showDialog(APConfigCamera.this, getString(R.string.wrong_password), null, textEntryView, getString(R.string.btn_ok), getString(R.string.cancel), dialogClickListener);
        // Runs after showDialog so the button exists. Starting disabled means an empty password
        // cannot be submitted before the watcher enables OK.
        dialogCreator.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
    }

    /**
     * connects to the camera and reacts to its status changes
     */
    public void startCameraConnection() {
        // Drops any earlier connection, so repeated calls from the scan and the decision path do
        // not leave two sessions open.
        if (camera != null)
            camera.disconnect();
        camera = new CPPCamera(uid, cameraName, cameraPassword);
        camera.initConnect();
        camera.setCameraStatus(new CameraStatus() {
            @Override
            public void onCameraStatusChange(Camera camera2, final int status, boolean isOnline) {

                // When online, the camera is marked as selected in the CameraList singleton, and
                // its Wi-Fi list is requested after 2000 ms on the main thread. The reply later
                // reaches setWiFiList.
                if (isOnline) {
                    if (camera == null) {
                        camera = new CPPCamera(uid, cameraName, cameraPassword);
                    }
                    CameraList.getInstance().setSelectCamera(camera);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            camera.getWiFiList();
                        }
                    }, 2000);


                } else {

                    // The offline statuses change toasts and dialogs, so each is posted with
                    // runOnUiThread. Codes 1 to 6 map to the messages below, and other codes do
                    // nothing.
                    switch (status) {
                        case 1:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(APConfigCamera.this, "Connecting", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        case 2:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMessageDialog("Your camera is now Offline");
                                }
                            });

                            break;
                        case 6:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMessageDialog("Your connection is Connection failed, re-initiate your camera AP Mode and come back again");
                                }
                            });
                            break;
                        case 4:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showWrongPasswordDialog();
                                }
                            });
                            break;
                        case 5:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMessageDialog("Your connection is Time out, re-initiate your camera AP Mode and come back again");
                                }
                            });
                            break;
                        case 3:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMessageDialog("Unknown Device, Check back your camera UID and Ap configuration");
                                }
                            });
                            break;
                    }


                }

            }

        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops both timers while paused. onResume restarts the internet poll once credentials
        // were sent, and otherwise can restart the hotspot scan.
        if (cd_check_server_response != null) {
            cd_check_server_response.cancel();
            cd_check_server_response = null;
        }
        if (cdTimeCheckForWifiConnect != null) {
            cdTimeCheckForWifiConnect.cancel();
            cdTimeCheckForWifiConnect = null;
        }
    }
    /**
     * Step n turns red as the current step, and every step before it turns green. For example, 3
     * makes steps 1 and 2 green and step 3 red, and leaves step 4 unchanged. Values outside 1 to 4
     * do nothing.
     */
    public void setColorToText(int element) {
        switch (element) {
            case 1:
                titleOne.setTextColor(ContextCompat.getColor(APConfigCamera.this, R.color.red));
                detailOne.setTextColor(ContextCompat.getColor(APConfigCamera.this, R.color.red));
                break;
            case 2:
                titleOne.setTextColor(ContextCompat.getColor(APConfigCamera.this, R.color.green));
                detailOne.setTextColor(ContextCompat.getColor(APConfigCamera.this, R.color.green));
                titleTwo.setTextColor(ContextCompat.getColor(APConfigCamera.this, R.color.red));
                detailTwo.setTextColor(ContextCompat.getColor(APConfigCamera.this, R.color.red));
                break;
            case 3:
                titleOne.setTextColor(ContextCompat.getColor(APConfigCamera.this, R.color.green));
                detailOne.setTextColor(ContextCompat.getColor(APConfigCamera.this, R.color.green));
                titleTwo.setTextColor(ContextCompat.getColor(APConfigCamera.this, R.color.green));
                detailTwo.setTextColor(ContextCompat.getColor(APConfigCamera.this, R.color.green));
                titleThree.setTextColor(ContextCompat.getColor(APConfigCamera.this, R.color.red));
                detailThree.setTextColor(ContextCompat.getColor(APConfigCamera.this, R.color.red));
                break;
            case 4:
                titleOne.setTextColor(ContextCompat.getColor(APConfigCamera.this, R.color.green));
                detailOne.setTextColor(ContextCompat.getColor(APConfigCamera.this, R.color.green));
                titleTwo.setTextColor(ContextCompat.getColor(APConfigCamera.this, R.color.green));
                detailTwo.setTextColor(ContextCompat.getColor(APConfigCamera.this, R.color.green));
                titleThree.setTextColor(ContextCompat.getColor(APConfigCamera.this, R.color.green));
                detailThree.setTextColor(ContextCompat.getColor(APConfigCamera.this, R.color.green));
                titleFour.setTextColor(ContextCompat.getColor(APConfigCamera.this, R.color.red));
                detailFour.setTextColor(ContextCompat.getColor(APConfigCamera.this, R.color.red));
                break;

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.im_back) {
            quitAlert();
        }
    }

    /**
     * Yes leads to onBackPressed, which finishes without a result. No closes the confirmation and
     * changes nothing.
     */
    public void quitAlert() {
        new AlertDialog.Builder(APConfigCamera.this)
                .setMessage("Your current operation will be interrupt. Would you like to discard?")
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                onBackPressed();
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        }).show();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press, with a repeat count of 0, opens the confirmation and is not passed
        // to super, so the activity does not close straight away.
        if (Integer.parseInt(Build.VERSION.SDK) > 5
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            quitAlert();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
