package psd.braccl.eyedoora.AddDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevel.camera.model.CPPCamera;
import com.belnevel.camera.model.CameraList;
import com.tutk.IOTC.Camera;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import psd.braccl.eyedoora.SplashScreen;
import psd.braccl.eyedoora.TestHost;
import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;

/**
 * The phone's part in adding a camera: its Wi-Fi (the network it is on and the ones it sees), its
 * clock running with real time, the screens it starts and the results they hand back, and what
 * its dialogs show.
 */
public final class AddCameraHost {

    /** The phone's own timers run, and its media player plays the scanner's beep (300 ms). */
    public static void phone() throws Exception {
        TestHost.phone();
        System.setProperty("robolectric.useRealCountDownTimer", "true");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    public static void fakeTimers() {
        System.clearProperty("robolectric.useRealCountDownTimer");
    }

    /** TestHost's new camera, the only one, and the home network it sees. */
    public static String newCamera(String password) throws Exception {
        Camera.clearDevices();
        String uid = TestHost.newCamera(password);
        Camera.addWifiNetwork("HomeNet", 4, 90);
        return uid;
    }

    /** The phone on the Wi-Fi network ssid (mobile data off), seeing the given networks around. */
    public static void onWifi(String ssid, String... around) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.State.CONNECTED);
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1), wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                network(ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setActiveNetworkInfo(wifi);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wm).setConnectionInfo(info);
        List<ScanResult> scan = new ArrayList<>();
        scan.add(ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", "[WPA2-PSK-CCMP]", -40, 2412));
        for (String s : around) {
            scan.add(ShadowScanResult.newInstance(s, "00:11:22:33:44:66", "[ESS]", -50, 2437));
        }
        shadowOf(wm).setScanResults(scan);
    }

    public static NetworkInfo network(int type, String name, NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, state);
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    /**
     * Lets the phone's clock run with real time (delayed posts and timers fire) until the condition
     * holds. A network the phone joins on the app's request is named as a phone names it.
     */
    public static void run(Callable<Boolean> condition, int seconds) throws Exception {
        long[] last = {System.currentTimeMillis()};
        TestHost.waitFor(() -> {
            long now = System.currentTimeMillis();
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            for (NetworkInfo info : cm.getAllNetworkInfo()) {
                if (info.getTypeName() == null) {
                    ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last[0]));
            last[0] = now;
            return condition.call();
        }, seconds);
    }

    /** The camera with this UID in the app's camera list, or null. */
    public static CPPCamera listed(String uid) {
        for (CPPCamera camera : CameraList.getInstance()._cameraList) {
            if (camera.getUID().equals(uid)) {
                return camera;
            }
        }
        return null;
    }

    /** The landing page of a logged-in user, as the launcher opens it. */
    public static ActivityMyCameraLandingPage landing() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("psd.braccl.eyedoora", SplashScreen.class.getName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        Intent started = shadowOf(splash).getNextStartedActivity();
        ActivityMyCameraLandingPage landing = Robolectric.buildActivity(ActivityMyCameraLandingPage.class, started).setup().get();
        while (shadowOf(landing).getNextStartedActivityForResult() != null) {
            // forget the screens started so far
        }
        return landing;
    }

    public static <T extends Activity> T start(Class<T> type, ShadowActivity.IntentForResult next) {
        assertNotNull(next);
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, next.intent).setup().get();
    }

    /** The texts the latest dialog shows, or "" when none was shown. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder text = new StringBuilder();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), text);
        }
        return text.toString();
    }

    static void collect(View view, StringBuilder text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Presses a button (DialogInterface.BUTTON_...) of the latest dialog. */
    public static void press(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        TestHost.idle();
    }

    /** The child screen has finished; its result goes back to the screen that started it. */
    public static void back(Activity parent, ShadowActivity.IntentForResult started, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
