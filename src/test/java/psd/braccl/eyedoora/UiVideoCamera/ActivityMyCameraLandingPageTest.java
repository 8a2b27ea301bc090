package psd.braccl.eyedoora.UiVideoCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.tutk.IOTC.Camera;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import psd.braccl.eyedoora.AuthActivity;
import psd.braccl.eyedoora.Database.MyLocalDatabase;
import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.Model.DeviceModel.DeviceAddModel;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Requests.DeviceAction.DeviceAddRequest;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.SplashScreen;
import psd.braccl.eyedoora.TestHost;
import psd.braccl.eyedoora.URL.BaseURL;
import psd.braccl.eyedoora.Utility.UserData;

/** J16: the camera list, loaded from the server and the cameras, or from the phone's store offline. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMyCameraLandingPageTest {
    static int cameras;

    @Before
    public void setUp() throws Exception {
        Camera.clearDevices();
        TestHost.phone();
        TestHost.signIn();
    }

    @Test
    public void showsMyCamerasOnlineOfflineOrWithAWrongPassword() throws Exception {
        String online = addCamera("Front door", "secret5", "secret5");
        String unplugged = addCamera("Garage", "secret5", "secret5");
        String wrong = addCamera("Garden", "secret5", "other55");
        Camera.setDeviceOnWifi(unplugged, false);

        ActivityMyCameraLandingPage landing = openList().get();
        RecyclerView list = landing.findViewById(R.id.recycler_view);
        TestHost.waitFor(() -> "Wrong Password".equals(status(list, 2)));
        TestHost.waitFor(() -> "Online".equals(status(list, 0)));
        assertEquals("Front door", text(list, 0, R.id.bt_camera_name));
        assertEquals("Garage", text(list, 1, R.id.bt_camera_name));
        assertTrue(status(list, 1), status(list, 1).matches("Connecting|Timeout"));
        // the app proved itself to the camera and told it where to push and upload
        TestHost.waitFor(() -> Camera.getDeviceSetting(online, 61515) != null);
        assertTrue(new String(Camera.getDeviceSetting(online, 61894)).startsWith("BANGLA"));
        assertNotNull(Camera.getDeviceSetting(online, 61621));
        assertNotNull(Camera.getDeviceSetting(online, 61515));

        // the server's list is kept in the phone's store
        MyLocalDatabase db = new MyLocalDatabase(landing).open();
        Cursor rows = db.getAllConnectedCamera();
        assertEquals(3, rows.getCount());
        assertTrue(db.isAdmin(wrong));
        rows.close();
        db.close();

        // a camera that drops off the Wi-Fi leaves "Online" and comes back when it returns
        Camera.setDeviceOnWifi(online, false);
        TestHost.waitFor(() -> status(list, 0).matches("Offline|Connecting|Timeout"));
        Camera.setDeviceOnWifi(online, true);
        TestHost.waitFor(() -> "Online".equals(status(list, 0)));
    }

    @Test
    public void emptyListOfflineListAndExpiredSession() throws Exception {
        ActivityMyCameraLandingPage landing = openList().get();
        assertNotNull(landing.getSupportFragmentManager().findFragmentByTag("my_empty_devices"));

        // without network the cameras stored at the last load show, with a notice
        addCamera("Front door", "secret5", "secret5");
        openList();
        String base = BaseURL.BASEURL;
        BaseURL.BASEURL = "http://127.0.0.1:9/api/";
        try {
            ActivityMyCameraLandingPage offline = openList().get();
            RecyclerView list = offline.findViewById(R.id.recycler_view);
            TestHost.waitFor(() -> "Online".equals(status(list, 0)));
            assertEquals("Front door", text(list, 0, R.id.bt_camera_name));
            assertNotNull(find(offline.getWindow().getDecorView(), "You are offline, showing previous camera list"));
        } finally {
            BaseURL.BASEURL = base;
        }

        // a token the server no longer takes ends the session: the user is sent to log in again
        new MySharedPref(landing).setApiKey("expired");
        ActivityMyCameraLandingPage expired = Robolectric.buildActivity(ActivityMyCameraLandingPage.class,
                new Intent(landing, ActivityMyCameraLandingPage.class)).setup().get();
        AlertDialog dialog = (AlertDialog) dialogShowing("Session expired. Please logout and log in again.");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        assertFalse(new MySharedPref(landing).getLoginStatus());
        assertEquals(AuthActivity.class.getName(), shadowOf(expired).getNextStartedActivity().getComponent().getClassName());
    }

    public static String status(RecyclerView list, int row) {
        return text(list, row, R.id.tv_camera_status);
    }

    /** The text the row shows in the view with this id. */
    public static String text(RecyclerView list, int row, int id) {
        RecyclerView.ViewHolder holder = holder(list, row);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** The row's view with this id, to click. */
    public static View rowView(RecyclerView list, int row, int id) {
        return holder(list, row).itemView.findViewById(id);
    }

    /** The row on the screen; the list scrolls to a row off the screen. */
    static RecyclerView.ViewHolder holder(RecyclerView list, int row) {
        if (list.findViewHolderForAdapterPosition(row) == null) {
            list.scrollToPosition(row);
            TestHost.idle();
        }
        return list.findViewHolderForAdapterPosition(row);
    }

    /** The dialog on screen that shows this text, once it is shown. */
    public static Dialog dialogShowing(String text) throws Exception {
        AtomicReference<Dialog> shown = new AtomicReference<>();
        TestHost.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) {
                    shown.set(d);
                }
            }
            return shown.get() != null;
        });
        return shown.get();
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The camera list as the launcher opens it for a logged-in user, once its first answer is shown. */
    public static ActivityController<ActivityMyCameraLandingPage> openList() throws Exception {
        Application app = TestHost.phone();
        Intent intent = new Intent(app, ActivityMyCameraLandingPage.class);
        intent.putExtra("isRegistration", false);
        intent.putExtra("isFrmLoginOrPin", false);
        intent.putExtra("PositionCamera", "");
        intent.putExtra("FromPage", "Splash");
        ActivityController<ActivityMyCameraLandingPage> controller =
                Robolectric.buildActivity(ActivityMyCameraLandingPage.class, intent).setup();
        ActivityMyCameraLandingPage landing = controller.get();
        TestHost.waitFor(() -> landing.getSupportFragmentManager().findFragmentByTag("my_devices") != null
                || landing.getSupportFragmentManager().findFragmentByTag("my_empty_devices") != null);
        return controller;
    }

    /**
     * A new camera the server knows and that is on the Wi-Fi with cameraPassword, added to the signed-in
     * user's list with the app's own add request under storedPassword; returns its UID.
     */
    public static String addCamera(String name, String cameraPassword, String storedPassword) throws Exception {
        String uid = String.format("CAML%016d", (System.nanoTime() + ++cameras) % 10000000000000000L);
        TestHost.server().addHardware(uid, "1");
        Camera.addDevice(uid, cameraPassword);
        Application app = TestHost.phone();
        DeviceAddModel model = new DeviceAddModel();
        model.setUser_id(new UserData(app).getUser_id());
        model.setConfig_type("2");
        model.setDevice_UID(uid);
        model.setDevice_name(name);
        model.setDevice_password(storedPassword);
        AtomicReference<Boolean> added = new AtomicReference<>();
        new DeviceAddRequest(app, new serverResponse() {
            @Override
            public void onLoading(boolean isLoading) {
            }

            @Override
            public void onSuccessOfServer(JSONObject j, boolean success, String message) {
                added.set(success);
            }
        }).SendDeviceAddData(model);
        TestHost.waitFor(() -> added.get() != null);
        assertTrue(added.get());
        return uid;
    }

    /** The signed-in user's cameras as the server lists them now. */
    public static JSONArray serverCameras() throws Exception {
        Application app = TestHost.phone();
        MySharedPref pref = new MySharedPref(app);
        String userId = new UserData(app).getUser_id();
        HttpURLConnection c = (HttpURLConnection) new URL(BaseURL.BASEURL + "devices/" + userId).openConnection();
        c.setRequestProperty("authorization", SplashScreen.encode(pref.getApiKey() + "/" + userId));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        return new JSONObject(body.toString("UTF-8")).getJSONArray("data");
    }
}

