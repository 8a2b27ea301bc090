package psd.braccl.eyedoora;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tutk.IOTC.Camera;

import org.json.JSONArray;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import stubserver.StubServer;

/**
 * Plays the phone's part for the tests: the stub server on this machine, Google services installed,
 * permissions granted, and the main looper turned while the app waits for an answer; and the signed-in
 * user's cameras and requests to the server, made as the app makes them.
 */
public final class TestHost {
    public static StubServer server;
    static int accounts;
    static int cameras;

    /** The stub server, started once for the whole run on the port the app's settings name. */
    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        return server;
    }

    /** A phone with Google services, the app's permissions granted and remote config fetched. */
    public static Application phone() throws Exception {
        server();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        shadowOf(app).grantPermissions(
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_WIFI_STATE,
                android.Manifest.permission.CHANGE_WIFI_STATE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE);
        wifi(app);
        idle();
        return app;
    }

    /** The phone is on a Wi-Fi network, its networks named as a phone names them. */
    static void wifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        shadowOf(cm).setActiveNetworkInfo(info);
        for (NetworkInfo network : cm.getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName",
                    network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the main looper until the condition holds, for at most 15 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, 15);
    }

    public static void waitFor(Callable<Boolean> condition, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }

    /** A new verified account on the server, logged in as the login screen leaves it; returns its e-mail. */
    public static String signIn() throws Exception {
        String email = "user" + (++accounts) + "-" + System.nanoTime() + "@example.com";
        JsonObject reg = call("POST", "registration", "full_name=Test+User&email_or_phone=1&email="
                + URLEncoder.encode(email, "UTF-8") + "&password=secret1&gender=1");
        String userId = reg.getAsJsonObject("data").get("user_id").getAsString();
        call("POST", "verify", "user_id=" + userId + "&pin_code=" + server().pin(email));
        JsonObject login = call("POST", "login", "email_or_phone=1&email=" + URLEncoder.encode(email, "UTF-8")
                + "&password=secret1");
        MySharedPref pref = new MySharedPref(RuntimeEnvironment.getApplication());
        pref.setRegistrationData(login.toString());
        pref.setApiKey(login.getAsJsonObject("data").get("api_token").getAsString());
        pref.setLoginStatus(true);
        return email;
    }

    public static String userId() {
        String registration = new MySharedPref(RuntimeEnvironment.getApplication()).getRegistrationData();
        return new JsonParser().parse(registration).getAsJsonObject().getAsJsonObject("data").get("user_id").getAsString();
    }

    /** A new camera UID (20 characters), known to the server as hardware and on the Wi-Fi with this password. */
    public static String newCamera(String password) throws Exception {
        String uid = String.format("TEST%016d", (System.nanoTime() + ++cameras) % 10000000000000000L);
        server().addHardware(uid, "1");
        Camera.addDevice(uid, password);
        return uid;
    }

    /** A new camera added to the signed-in user's list; returns its UID. */
    public static String addCamera(String name, String password) throws Exception {
        String uid = newCamera(password);
        JsonObject added = call("POST", "device", "user_id=" + userId() + "&device_UID=" + uid
                + "&device_name=" + URLEncoder.encode(name, "UTF-8") + "&device_password=" + password);
        assertEquals(added.toString(), "success", added.get("status").getAsString());
        return uid;
    }

    /** The signed-in user's cameras as the server lists them now. */
    public static JSONArray cameras() throws Exception {
        return new JSONArray(call("GET", "devices/" + userId(), null).get("data").toString());
    }

    /** A form (or none) sent to the server's API, signed as the app signs it once a user is signed in; the answer. */
    public static JsonObject call(String method, String path, String form) throws Exception {
        return call(method, path, "application/x-www-form-urlencoded", form == null ? null : form.getBytes("UTF-8"));
    }

    /** The same with a body of this content type (a multipart upload). */
    public static JsonObject call(String method, String path, String type, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server().port() + "/api/" + path)
                .openConnection();
        c.setRequestMethod(method);
        MySharedPref pref = new MySharedPref(RuntimeEnvironment.getApplication());
        if (pref.getRegistrationData() != null) {
            c.setRequestProperty("authorization", SplashScreen.encode(pref.getApiKey() + "/" + userId()));
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return new JsonParser().parse(in.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }
}
