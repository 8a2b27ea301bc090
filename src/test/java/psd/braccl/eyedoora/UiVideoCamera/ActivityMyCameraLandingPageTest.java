package psd.braccl.eyedoora.UiVideoCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tutk.IOTC.Camera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import psd.braccl.eyedoora.Database.MyLocalDatabase;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.TestHost;
import psd.braccl.eyedoora.URL.BaseURL;

/** The camera list, loaded from the server and the cameras, or from the phone's store offline. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMyCameraLandingPageTest {
    @Before
    public void setUp() throws Exception {
        Camera.clearDevices();
        TestHost.phone();
        TestHost.signIn();
    }

    @Test
    public void showsMyCamerasOnlineOfflineOrWithAWrongPassword() throws Exception {
        String online = TestHost.addCamera("Front door", "secret5");
        String unplugged = TestHost.addCamera("Garage", "secret5");
        String wrong = TestHost.addCamera("Garden", "other55");
        Camera.addDevice(wrong, "secret5");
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
    public void emptyListAndOfflineList() throws Exception {
        ActivityMyCameraLandingPage landing = openList().get();
        assertNotNull(landing.getSupportFragmentManager().findFragmentByTag("my_empty_devices"));

        // without network the cameras stored at the last load show, with a notice
        TestHost.addCamera("Front door", "secret5");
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
}
