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
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevel.camera.model.CameraList;
import com.google.android.gms.vision.barcode.Barcode;
import com.tutk.IOTC.Camera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.SplashScreen;
import psd.braccl.eyedoora.TestHost;
import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;

@RunWith(RobolectricTestRunner.class)
public class ScanQRCodeTest {

    static int cameras;

    /** The phone's own timers run, and its media player plays the scanner's beep (300 ms). */
    @Before
    public void phone() throws Exception {
        TestHost.phone();
        System.setProperty("robolectric.useRealCountDownTimer", "true");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    @After
    public void fakeTimers() {
        System.clearProperty("robolectric.useRealCountDownTimer");
    }

    /** A new camera UID (20 characters) known to the server as hardware and set up as a device. */
    public static String newCamera(String password) throws Exception {
        String uid = String.format("T11C%016d", System.nanoTime() % 10000000000000000L + (++cameras));
        TestHost.server().addHardware(uid, "1");
        Camera.clearDevices();
        Camera.addDevice(uid, password);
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

    static NetworkInfo network(int type, String name, NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, state);
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    /** Lets the phone's clock run with real time (delayed posts and timers fire) until the condition holds. */
    public static void run(Callable<Boolean> condition, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        long last = System.currentTimeMillis();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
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

    static <T extends Activity> T start(Class<T> type, ShadowActivity.IntentForResult next) {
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
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** The child screen has finished; its result goes back to the screen that started it. */
    public static void back(Activity parent, ShadowActivity.IntentForResult started, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void addNewCameraByQrOverItsHotspot() throws Exception {
        TestHost.signIn();
        final String uid = newCamera("admin");
        onWifi("HomeNet", "IB_" + uid);

        final ActivityMyCameraLandingPage landing = landing();
        TestHost.waitFor(() -> landing.getSupportFragmentManager().findFragmentByTag("my_empty_devices") != null);
        landing.findViewById(R.id.lin_add_first).performClick();
        TestHost.idle();
        ShadowActivity.IntentForResult toScan = shadowOf(landing).getNextStartedActivityForResult();
        assertEquals(3, toScan.requestCode);
        final ScanQRCode scan = start(ScanQRCode.class, toScan);

        // the camera's QR code comes into view
        Barcode code = new Barcode();
        code.displayValue = uid;
        SparseArray<Barcode> frame = new SparseArray<>();
        frame.put(0, code);
        scan.barcodeDetector.receiveDetections(frame);
        TestHost.idle();
        assertEquals(uid, scan.uidEditText.getText().toString());
        scan.findViewById(R.id.lin_next).performClick();
        final ShadowActivity scanShadow = shadowOf(scan);
        TestHost.waitFor(() -> scanShadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toWifi = scanShadow.getNextStartedActivityForResult();
        GetWifiPassword wifi = start(GetWifiPassword.class, toWifi);

        assertEquals("HomeNet", ((EditText) wifi.findViewById(R.id.etWifiName)).getText().toString());
        type(wifi, R.id.etWifiPassword, "home-secret");
        wifi.findViewById(R.id.btnNextPage).performClick();
        ShadowActivity.IntentForResult toHotspot = shadowOf(wifi).getNextStartedActivityForResult();
        final HotspotConnection hotspot = start(HotspotConnection.class, toHotspot);
        run(() -> hotspot.nextButton.isEnabled(), 90);
        // the phone went onto the camera's hotspot and the camera took the home Wi-Fi settings
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        assertEquals("\"IB_" + uid + "\"", wm.getConnectionInfo().getSSID());
        assertEquals("HomeNet", new String(Camera.getDeviceSetting(uid, 834), 0, 7));
        assertEquals("home-secret", new String(Camera.getDeviceSetting(uid, 834), 32, 11));
        // the camera leaves its hotspot to join the home network, and so does the phone
        onWifi("HomeNet");
        hotspot.nextButton.performClick();
        ShadowActivity.IntentForResult toName = shadowOf(hotspot).getNextStartedActivityForResult();
        AddCameraToServer name = start(AddCameraToServer.class, toName);
        type(name, R.id.add_server_name, "Front door");
        name.findViewById(R.id.add_server_submit).performClick();
        back(hotspot, toName, name);
        back(wifi, toHotspot, hotspot);
        back(scan, toWifi, wifi);
        back(landing, toScan, scan);

        // the landing page adds the camera once and shows it in the list, with no error
        TestHost.waitFor(() -> landing.getSupportFragmentManager().findFragmentByTag("my_devices") != null);
        assertEquals(1, CameraList.getInstance()._cameraList.size());
        assertEquals(uid, CameraList.getInstance()._cameraList.get(0).getUID());
        assertEquals("Front door", CameraList.getInstance()._cameraList.get(0).getDevice_name());
        assertEquals("", dialogText());
    }
}
