/*
 * Drives the last step of adding a camera: it starts the smart-connection broadcast of the Wi-Fi
 * name and password passed in the intent, then waits for the camera with the given uid to appear
 * by two routes at once. A Datagram thread listens on UDP port 8888 for a packet carrying the uid,
 * while a 5-second CountDownTimer repeatedly runs a LAN search through the camera library.
 * Whichever route matches first posts message 200 to UIHandler, which finishes with RESULT_OK and
 * the uid. MyThread ticks a percentage every 2 seconds; reaching 101 with no match, pausing the
 * screen, or cancelling ends with RESULT_CANCELED. The shared flags isRunning, isReciveUID and
 * isSearching are what stop the loops.
 */
package psd.braccl.eyedoora.UiAddCamera;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.MulticastLock;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.belnevel.camera.utilities.NetworkUtils;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.mediatek.elian.ElianNative;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.st_LanSearchInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import psd.braccl.eyedoora.Model.SearchResult;
import psd.braccl.eyedoora.R;

public class ConfigCamera extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so every instance shares one list; each LAN search clears and refills it from its
     * background thread.
     */
    public static List<SearchResult> cameras;
    /**
     * Replaced in onCreate by the intent's uid extra; both the UDP route and the LAN route compare
     * against it, and it is returned with either result.
     */
    public String uid = "1LASDUCMVM74YF17111A";
    public ImageView img, backImage;
    public TextView ssidText, tvProgress, ssidPassText, titleText, cameraPassText, uidText, handConfirmText;
    /**
     * Gate for the timer: true means no LAN search is running, so the next tick may start one.
     */
    public boolean isSearching = true;
    public MyThread updateUI;
    public Datagram datagramThread;
    /**
     * Keeps the Datagram receive loop going; cleared on a match from either route or on pause.
     */
    public boolean isReciveUID = true;
    /**
     * Keeps MyThread ticking; cleared on any match, on timeout and on pause.
     */
    public boolean isRunning = true;
    /**
     * Progress counter that MyThread increments about every 2 seconds and the handler shows as a
     * percentage; 101 means give up.
     */
    public int value = 0;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, which is the main
     * thread for an activity the framework creates, so every message below is handled on the UI
     * thread.
     */
    public ConfigCamera() {
        isRunning = true;
        isReciveUID = true;
        uiHandler = new UIHandler();
    }

    /**
     * Opened by the Datagram thread; closing it from another thread makes a blocked receive throw,
     * which is how a LAN match also ends the UDP loop.
     */
    public DatagramSocket data_socket = null;
    public DatagramPacket datagramPacket = null;
    /**
     * Created in checkIsVideoIsComingOrNot and null until then, hence the null checks before most
     * cancels.
     */
    public CountDownTimer timeoutTimer;
    /**
     * Held from onCreate until onDestroy so the Wi-Fi interface does not filter out multicast
     * packets while the camera is being found.
     */
    private MulticastLock multicastLock;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connect_wifi_to_device);
        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        multicastLock = wifi.createMulticastLock("seemowifi");
        multicastLock.acquire();
        DonutProgress donutProgress = (DonutProgress) findViewById(R.id.donut_progress);
        ssidText = (TextView) findViewById(R.id.tv_ssid);
        uidText = (TextView) findViewById(R.id.tv_uid_show);
        ssidPassText = (TextView) findViewById(R.id.tv_ssid_pass);
        cameraPassText = (TextView) findViewById(R.id.tv_camera_pass);
        titleText = (TextView) findViewById(R.id.title_text);
        handConfirmText = (TextView) findViewById(R.id.tx_hand_confirm);
        backImage = findViewById(R.id.im_back);
        backImage.setOnClickListener(this);
        handConfirmText.setOnClickListener(this);
        img = (ImageView) findViewById(R.id.img);
        tvProgress = (TextView) findViewById(R.id.tvProgress);

        titleText.setText("Configuration Device");
        cameras = new ArrayList<SearchResult>();
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);// hide the title
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.custom_rotate);
        img.startAnimation(animation);
        try {
            String ssid;
            String ssid_pass;
            String password;
            NetworkUtils networkUtils = new NetworkUtils(ConfigCamera.this);

            // A null connection type means no network; returning inside the try also skips
            // checkIsVideoIsComingOrNot, so no threads or timer start and only the toast appears.
            if (networkUtils.isConnectingToInternet() == null) {
                Toast.makeText(this, "No network available", Toast.LENGTH_SHORT).show();
                return;
            } else if (networkUtils.isConnectingToInternet().equalsIgnoreCase("mobile")) {
                Toast.makeText(this, "Mobile network connected please connect with wifi ", Toast.LENGTH_SHORT).show();
                return;
            } else if (getIntent() != null) {
                ssid = getIntent().getStringExtra("ssid");
                ssid_pass = getIntent().getStringExtra("ssid_pass");
                password = getIntent().getStringExtra("password");
                uid = getIntent().getStringExtra("uid");
                uidText.setText(uid);
                ssidText.setText(ssid);
                ssidPassText.setText(ssid_pass);
                cameraPassText.setText(password);
                // The library is loaded and initialised before starting; the SSID and Wi-Fi
                // password go out with an empty third string and a zero byte.
                ElianNative.LoadLib();
                ElianNative.InitSmartConnection(null, 0, 1);
                ElianNative.StartSmartConnection(ssid, ssid_pass, "", (byte) 0x00);
                // Both watchers start only once the broadcast is running: MyThread drives progress
                // and timeout, Datagram waits for the uid over UDP.
                updateUI = new MyThread();
                updateUI.start();
                datagramThread = new Datagram();
                datagramThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts the periodic LAN search; the early returns above skip this.
        checkIsVideoIsComingOrNot();
    }

    /**
     * Hands the uid back with RESULT_OK to the activity that started this one for a result.
     */
    private void finishWithResultSuccess() {
        Intent intent = new Intent();
        intent.putExtra("uid", uid);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Clearing isSearching stops timer ticks from starting a second search while this one runs.
     * Ticks start searches again once this search has returned.
     */
    private synchronized void getSearchResult() {
        isSearching = false;
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                cameras.clear();
                // Blocking LAN query of the camera library; a null or empty answer just ends this
                // round with no match.
                st_LanSearchInfo[] lanSearchInfo = Camera.SearchLAN();
                if (null != lanSearchInfo && lanSearchInfo.length > 0) {
                    for (st_LanSearchInfo info : lanSearchInfo) {
                        // UID and IP arrive as byte arrays; String.trim drops every char up to
                        // U+0020 at both ends, so a padded name such as "ABC\0\0" compares equal
                        // to "ABC".
                        String strName = new String(info.UID).trim();
                        String strIpAddr = new String(info.IP).trim();
                        cameras.add(new SearchResult(strName, strIpAddr, info.port));
                        if (uid.trim().equals(strName)) {
                            // On a match, the UDP route is torn down too: stop the broadcast,
                            // close the socket so Datagram's receive throws, clear both loop
                            // flags, and post 200 so the main thread finishes with success.
                            ElianNative.StopSmartConnection();
                            data_socket.close();
                            isReciveUID = false;
                            isRunning = false;
                            Message msg = new Message();
                            msg.what = 200;
                            uiHandler.sendMessage(msg);
                            if (datagramThread != null) {
                                datagramThread.interrupt();
                            }
                            // The timer has to stop as well, or later ticks would keep launching
                            // searches after the match.
                            timeoutTimer.cancel();
                            break;
                        }
                    }
                }
                // Re-arms the gate so the next tick can search again; after a match the cancelled
                // timer sends no more ticks.
                isSearching = true;

                callSearch(ConfigCamera.this);
            }
        });
        thread.start();
    }

    /**
     * Matches zero or more ASCII digits across the whole string: "123" gives true, "12a" false,
     * and the empty string true; a null argument throws.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Posts a runnable to the main looper that renders the camera list to a string;
     * getSearchResult calls it after each round.
     */
    private void search() {
        Handler mainHandler = new Handler(getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                cameras.toString();
            }
        };
        mainHandler.post(myRunnable);
    }

    public void checkIsVideoIsComingOrNot() {
        // Runs for 300000 ms with a tick every 5000 ms, so at most 60 ticks; a tick starts a
        // search only if the previous one has returned. onFinish does nothing, because the timeout
        // comes from MyThread.
        timeoutTimer = new CountDownTimer(300000, 5000) {
            public void onTick(long millisUntilFinished) {
                String text = String.valueOf(millisUntilFinished);
                if (isSearching)
                    callGetSearchResult(ConfigCamera.this);
            }

            public void onFinish() {
            }
        }.start();
    }


    @Override
    protected void onDestroy() {
        // The isHeld check keeps a lock that is no longer held from being released a second time.
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause, such as leaving the app, ends configuration through message 201, which stops
        // every loop and finishes with RESULT_CANCELED.
        Message msg = new Message();
        msg.what = 201;
        uiHandler.sendMessage(msg);
    }

    @Override
    public void onBackPressed() {
        // Interrupts both worker threads; finish then pauses the activity, and message 201 clears
        // the loop flags and closes the socket.
        if (datagramThread != null) {
            datagramThread.interrupt();
        }
        if (updateUI != null) {
            updateUI.interrupt();
        }
        finish();
    }

    public Handler uiHandler;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back icon asks before cancelling; the manual confirm lets the user report success by
        // ear and bypasses both automatic matches.
        if (id != R.id.im_back) {
            if (id == R.id.tx_hand_confirm) {
                new AlertDialog.Builder(this).setMessage("Are you sure you hear that camera said ' Wifi Connected'?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (timeoutTimer != null)
                            timeoutTimer.cancel();
                        // Cancel the timer first so no new search starts while the activity
                        // finishes.
                        callFinishWithResultSuccess(ConfigCamera.this);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }
        } else {
            new AlertDialog.Builder(this).setMessage("Are you sure want to cancel progress of configuring camera?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        }
    }

    /**
     * Listens on UDP port 8888 for 26-byte packets and takes characters 5 to 24 as the uid the
     * camera announces.
     */
    public class Datagram extends Thread {

        @Override
        public void run() {
            super.run();
            String result = null;
            byte m_byte[] = new byte[26];
            StringBuffer sbBuffer = new StringBuffer();
            try {
                // If binding fails, the outer catch ends the thread and the LAN search is left as
                // the only route.
                data_socket = new DatagramSocket(8888);
                datagramPacket = new DatagramPacket(m_byte, m_byte.length);

                while (isReciveUID) {

                    // Blocks until a packet arrives; closing the socket from another thread makes
                    // this throw, which jumps to the outer catch.
                    data_socket.receive(datagramPacket);
                    // each packet is parsed on its own
                    sbBuffer.setLength(0);
                    // Bytes map one to one onto chars, and all 26 are read no matter how many the
                    // packet carried.
                    for (int i = 0; i < 26; i++) {
                        sbBuffer.append((char) m_byte[i]);
                    }
                    String StrResult = new String(sbBuffer);
                    // substring(5, 25) yields the 20 characters at indices 5 through 24, which
                    // must equal uid exactly.
                    result = StrResult.substring(5, 25);

                    if (result.equals(uid)) {
                        data_socket.close();
                        isReciveUID = false;
                        isRunning = false;

                        Message msg = new Message();
                        msg.what = 200;
                        uiHandler.sendMessage(msg);

                        // The interrupt flag set here makes the sleep below throw at once, so the
                        // thread ends without the 5-second wait.
                        interrupt();
                    }

                }
                // Reached only when the loop ends on its flag, not when a closed socket throws out
                // of receive.
                ElianNative.StopSmartConnection();
                try {
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles three messages on the main thread: 1 is a progress tick from MyThread, 200 is a
     * match from either route, and 201 is the pause sent by onPause.
     */
    public class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // After 101 ticks of about 2 seconds each, roughly 202 seconds with no match,
                    // give up with RESULT_CANCELED.
                    if (value == 101) {
                        if (data_socket != null) {
                            data_socket.close();
                        }
                        isRunning = false;
                        if (timeoutTimer != null)
                            timeoutTimer.cancel();
                        Toast.makeText(ConfigCamera.this, "Not found ", Toast.LENGTH_SHORT).show();
                        finishWithResultFailed();
                    } else {
                        // handleMessage already runs on the UI thread, so this only queues the
                        // update; the manual confirm link appears once value passes 5, about 12
                        // seconds in.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvProgress.setText(value + "%");
                                if (value > 5) {
                                    handConfirmText.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }
                break;
                case 200:
                    Toast.makeText(ConfigCamera.this, "Connected", Toast.LENGTH_SHORT).show();
                    if (timeoutTimer != null)
                        timeoutTimer.cancel();
                    callFinishWithResultSuccess(ConfigCamera.this);

                    break;
                case 201:
                    isReciveUID = false;
                    isRunning = false;

                    if (datagramThread != null) {
                        datagramThread.interrupt();
                    }
                    if (updateUI != null) {
                        updateUI.interrupt();
                    }
                    if (data_socket != null) {
                        data_socket.close();
                    }
                    if (timeoutTimer != null)
                        timeoutTimer.cancel();
                    finishWithResultFailed();
                    break;
            }
            super.handleMessage(msg);
        }

        /**
         * Stops the broadcast, then returns RESULT_CANCELED together with the uid.
         */
        private void finishWithResultFailed() {
            ElianNative.StopSmartConnection();
            Intent intent = new Intent();
            intent.putExtra("uid", uid);
            ConfigCamera.this.setResult(RESULT_CANCELED, intent);
            ConfigCamera.this.finish();
        }

    }

    /**
     * Posts message 1 every 2 seconds while isRunning holds. value is incremented after each pass,
     * including an interrupted sleep, which skips that pass's message.
     */
    public class MyThread extends Thread {

        @Override
        public void run() {
            while (isRunning) {
                try {
                    Thread.sleep(2000);
                    Message msg = new Message();
                    msg.what = 1;
                    uiHandler.sendMessage(msg);
                } catch (Exception e) {
                }
                value++;
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the back key opens the dialog; returning false without calling
        // super skips the default back handling, and Yes goes through onBackPressed.
        if (Integer.parseInt(Build.VERSION.SDK) > 5
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            new AlertDialog.Builder(this).setMessage("Are you sure want to cancel progress of configuring camera?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static relays to the private methods, called from the anonymous classes and threads that
     * hold the activity reference.
     */
    public static void callSearch(ConfigCamera activity) {
        activity.search();
    }

    public static void callGetSearchResult(ConfigCamera activity) {
        activity.getSearchResult();
    }

    public static void callFinishWithResultSuccess(ConfigCamera activity) {
        activity.finishWithResultSuccess();
    }
}
