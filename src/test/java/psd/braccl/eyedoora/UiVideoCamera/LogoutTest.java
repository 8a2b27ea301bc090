/*
 * Checks the ways the app leaves an account or exits: logging out from the menu page or the
 * drawer, after the server rejects a stale token, and exiting by back press from the camera list
 * and the login screen. setUp signs in and resets Robolectric's record of killed processes.
 * cameraOnThePhone and noCameraOnThePhone open the app's local database to seed and check the
 * stored camera list. confirm reads the app's custom confirmation dialog and accepts it. Logout
 * tests assert the login flag is off and no camera is stored.
 */
package psd.braccl.eyedoora.UiVideoCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import psd.braccl.eyedoora.AuthActivity;
import psd.braccl.eyedoora.Database.DataModel.AddCameraModel;
import psd.braccl.eyedoora.Database.MyLocalDatabase;
import psd.braccl.eyedoora.LoginTest;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.TestHost;

/** Log out from the menu page and from the drawer, a 401 logs out, exit from the root screens. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    /**
     * One camera as JSON. It is parsed into AddCameraModel and also stored raw, as createDatabase
     * takes both.
     */
    static final String CAMERA = "{\"device_UID\":\"LOGOUT00000000000001\",\"device_core_id\":\"1\","
            + "\"device_name\":\"Door\",\"device_password\":\"admin\",\"is_admin\":\"1\",\"product_id\":\"1\",\"settings\":{},\"package\":{\"is_expired\":\"0\"}}";
    Application app;
    MySharedPref pref;

    @Before
    public void setUp() throws Exception {
        app = TestHost.phone();
        pref = new MySharedPref(app);
        TestHost.signIn();
        // Clearing the record makes wasKilled reflect only kills made during this test.
        ShadowProcess.clearKilledProcesses();
    }

    /** A camera kept on the phone, as the camera list stores it. */
    void cameraOnThePhone() {
        // Each helper opens its own database connection and closes it before returning.
        MyLocalDatabase db = new MyLocalDatabase(app).open();
        db.createDatabase(new Gson().fromJson(CAMERA, AddCameraModel.class), CAMERA);
        db.close();
    }

    boolean noCameraOnThePhone() {
        MyLocalDatabase db = new MyLocalDatabase(app).open();
        boolean empty = db.isCameraListEmpty();
        db.close();
        return empty;
    }

    /** Answers the app's confirmation dialog (title: text) with its OK button. */
    static void confirm(String expected) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Compares title and message joined with ": ", e.g. "Confirmation" and "Do you want to
        // logout?" give "Confirmation: Do you want to logout?".
        assertEquals(expected, ((TextView) d.findViewById(R.id.title)).getText() + ": "
                + ((TextView) d.findViewById(R.id.message)).getText());
        d.findViewById(R.id.okBtn).performClick();
    }

    static void assertLoginScreenOnANewTask(Intent started) {
        assertEquals(AuthActivity.class.getName(), started.getComponent().getClassName());
        // getFlags is compared for equality, so the intent must carry exactly NEW_TASK and
        // CLEAR_TASK and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
    }

    ActivityMyCameraLandingPage landing() throws Exception {
        ActivityMyCameraLandingPage landing = Robolectric.buildActivity(ActivityMyCameraLandingPage.class).setup().get();
        // The signed-in account has no cameras here, so the list has settled once its
        // "my_empty_devices" fragment is added.
        TestHost.waitFor(() -> landing.getSupportFragmentManager().findFragmentByTag("my_empty_devices") != null);
        return landing;
    }

    @Test
    public void logOutFromTheMenuPage() throws Exception {
        cameraOnThePhone();
        ActivityNewMenuPage menu = Robolectric.buildActivity(ActivityNewMenuPage.class).setup().get();
        menu.findViewById(R.id.logoutLayout).performClick();
        confirm("Confirmation: Do you want to logout?");
        assertFalse(pref.getLoginStatus());
        assertTrue(noCameraOnThePhone());
        assertLoginScreenOnANewTask(shadowOf(menu).getNextStartedActivity());
        // Logging out from the menu page also kills the app's own process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void logOutFromTheDrawer() throws Exception {
        ActivityMyCameraLandingPage landing = landing();
        // The camera is stored only after the landing page has settled, so the drawer's logout has
        // a stored camera to delete.
        cameraOnThePhone();
        landing.findViewById(R.id.logout_nev_text).performClick();
        assertFalse(pref.getLoginStatus());
        assertTrue(noCameraOnThePhone());
        assertTrue(landing.isFinishing());
    }

    @Test
    public void anExpiredSessionLogsOut() throws Exception {
        cameraOnThePhone();
        // A token the simulated server doesn't accept makes the landing page's requests fail as
        // unauthorized.
        pref.setApiKey("a-token-the-server-no-longer-knows");
        ActivityMyCameraLandingPage landing = Robolectric.buildActivity(ActivityMyCameraLandingPage.class).setup().get();
        // Waits for the appcompat AlertDialog, not the app's custom confirmation dialog that
        // confirm handles.
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog expired = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Session expired. Please logout and log in again.",
                ((TextView) expired.findViewById(android.R.id.message)).getText().toString());
        expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        assertFalse(pref.getLoginStatus());
        assertTrue(noCameraOnThePhone());
        assertLoginScreenOnANewTask(shadowOf(landing).getNextStartedActivity());
    }

    @Test
    public void exitFromTheCameraListAndFromTheLoginScreen() throws Exception {
        ActivityMyCameraLandingPage landing = landing();
        landing.onBackPressed();
        confirm("Confirmation: Do you want to exit?");
        assertTrue(landing.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // The login flag is cleared first, so the login screen is built for a signed-out user
        // before its back press is tried.
        pref.setLoginStatus(false);
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        TestHost.idle();
        auth.onBackPressed();
        confirm("Confirmation: Do you want to exit?");
        assertTrue(auth.isFinishing());
    }
}
