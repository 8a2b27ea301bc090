/*
 * Robolectric tests of sharing a camera with another account. The first test signs in a friend
 * account, then a second account that adds two cameras. It moves from the landing page to the
 * menu, the user list and the share form through start(), which reads each screen's started intent
 * and builds the next screen. It shares "Front door" with the friend, then checks that camera 0's
 * roles go from "Admin" to "Admin Admin" once the list resumes. The second test opens the form
 * from a list row and checks the dialog for each invalid input in turn. create() and roles() are
 * local helpers; the row and dialog helpers come from ActivityMyCameraLandingPageTest.
 */
package psd.braccl.eyedoora.Temp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPageTest.dialogShowing;
import static psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPageTest.openList;
import static psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPageTest.rowView;
import static psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPageTest.status;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tutk.IOTC.Camera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.TestHost;
import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;
import psd.braccl.eyedoora.UiVideoCamera.ActivityNewMenuPage;

/** An admin shares a camera with another account and sees who may use it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddNewUserTest {

    @Before
    public void setUp() {
        // Registered devices are cleared before each test, so cameras from an earlier test do not
        // show up in this one.
        Camera.clearDevices();
    }

    @Test
    public void sharesACameraAndListsItsUsers() throws Exception {
        TestHost.phone();
        // The first account's identifier is kept to be typed into the share form; the second
        // signIn is the account that adds and shares the cameras.
        String friend = TestHost.signIn();
        TestHost.signIn();
        TestHost.addCamera("Front door", "secret5");
        TestHost.addCamera("Garage", "admin");
        ActivityMyCameraLandingPage landing = openList().get();

        // the menu's "share device" page lists the users of each camera the user is admin of
        landing.findViewById(R.id.llMenu).performClick();
        Activity menu = start(landing, ActivityNewMenuPage.class).get();
        menu.findViewById(R.id.lin_add_user).performClick();
        ActivityController<ActivityAddUser> users = start(menu, ActivityAddUser.class);
        // The user list's adapter is set asynchronously, so roles() must wait for it.
        TestHost.waitFor(() -> users.get().userListAdapter != null);
        assertEquals("Admin", roles(users.get(), 0));

        users.get().findViewById(R.id.addLayout).performClick();
        ActivityAddNewUser share = start(users.get(), ActivityAddNewUser.class).get();
        // cameras still on the factory password are not offered
        assertEquals(2, share.deviceSpinner.getCount());
        // Index 0 is not a camera: the second test selects it and gets "Please select specified
        // device".
        share.deviceSpinner.setSelection(1);
        share.userTypeSpinner.setSelection(2);
        share.findViewById(R.id.toggleButton).performClick();
        ((EditText) share.findViewById(R.id.input_email_registration)).setText(friend);
        // Posted work runs before the create button is pressed, so the form's state is settled
        // when it is checked.
        TestHost.idle();
        share.findViewById(R.id.bt_create_use).performClick();
        dialogShowing("Test User has been given access to Front door. The camera can now be added from that account.");
        share.findViewById(R.id.im_back).performClick();

        // Pausing and resuming makes the list reload, and the shared account then appears as a
        // second "Admin" under camera 0.
        users.pause().resume();
        TestHost.waitFor(() -> "Admin Admin".equals(roles(users.get(), 0)));
    }

    @Test
    public void checksWhatTheUserTypes() throws Exception {
        TestHost.phone();
        TestHost.signIn();
        TestHost.addCamera("Front door", "secret5");
        ActivityMyCameraLandingPage landing = openList().get();
        RecyclerView rows = landing.findViewById(R.id.recycler_view);
        // The share button is pressed only after row 0 reports "Online".
        TestHost.waitFor(() -> "Online".equals(status(rows, 0)));

        // a row's share button opens the form on that camera
        rowView(rows, 0, R.id.layoutShareDevice).performClick();
        ActivityAddNewUser share = start(landing, ActivityAddNewUser.class).get();
        Spinner device = share.deviceSpinner;
        // Opened from a row, the form preselects that row's camera.
        assertEquals("Front door", device.getSelectedItem());
        EditText number = share.findViewById(R.id.input_email_registration);

        // Each step fixes the previous fault, in this order: empty field, then bad number, then
        // unknown account. The last step still has the unregistered number in the field but gets
        // the device message, so the device check comes before the account lookup.
        create(share, "Please check all field correctly");
        number.setText("123");
        create(share, "Mobile No. is not valid");
        number.setText("01700000000");
        create(share, "No account is registered with 01700000000.");
        device.setSelection(0);
        create(share, "Please select specified device");
    }

    /**
     * idle, click, check the dialog text, then dismiss it, so the next call's dialog is a fresh
     * one and not this one.
     */
    private static void create(ActivityAddNewUser share, String answer) throws Exception {
        TestHost.idle();
        share.findViewById(R.id.bt_create_use).performClick();
        dialogShowing(answer).dismiss();
    }

    /** The roles shown under the camera at this place in the share page's list, space-separated. */
    private static String roles(ActivityAddUser page, int camera) {
        // Each child view is built from the adapter with no view to reuse, and its role text is
        // read. With two users who are both admins, the result is "Admin Admin".
        ExpandableListView list = page.findViewById(R.id.lvExp);
        list.expandGroup(camera);
        StringBuilder roles = new StringBuilder();
        for (int i = 0; i < page.userListAdapter.getChildrenCount(camera); i++) {
            TextView role = page.userListAdapter.getChildView(camera, i, false, null, list).findViewById(R.id.share_user_role);
            roles.append(i == 0 ? "" : " ").append(role.getText());
        }
        return roles.toString();
    }

    /** The screen the given one started last, started with the intent it was given. */
    private static <T extends Activity> ActivityController<T> start(Activity from, Class<T> screen) {
        // This consumes the last intent started by `from` and fails if it targets another class;
        // the new screen is set up and its posted work is run before it is returned.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> next = Robolectric.buildActivity(screen, intent).setup();
        TestHost.idle();
        return next;
    }
}
