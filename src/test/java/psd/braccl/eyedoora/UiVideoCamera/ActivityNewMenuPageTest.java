/*
 * Drives the app's menu page and the camera list's navigation drawer under Robolectric, checking
 * which activity each entry starts. Both tests first set up TestHost's phone and sign-in. The
 * first also adds two cameras so the account page opened from the menu has rows to list, and uses
 * opened to click a view and read the class of the started activity. The second reaches the
 * landing page the way the launcher does, through the intent the splash screen starts, then fires
 * drawer items straight at its listener.
 */
package psd.braccl.eyedoora.UiVideoCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import psd.braccl.eyedoora.AboutMine;
import psd.braccl.eyedoora.EmergencyPhoneNumberActivity;
import psd.braccl.eyedoora.HelpTitle;
import psd.braccl.eyedoora.PackageSettings;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.SplashScreen;
import psd.braccl.eyedoora.SplashScreenTest;
import psd.braccl.eyedoora.Temp.ActivitySeemoSettings;
import psd.braccl.eyedoora.Temp.ViewInWebViewActivity;
import psd.braccl.eyedoora.TestHost;

@RunWith(RobolectricTestRunner.class)
public class ActivityNewMenuPageTest {

    /**
     * Clicks the view with viewId and returns the class name of the activity that click started.
     * getNextStartedActivity consumes that intent, so each call sees only its own click. A click
     * that starts nothing fails the test with a NullPointerException on getComponent.
     */
    static String opened(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuPagesOpenFromTheMenuAndCallTheSupportCentre() throws Exception {
        TestHost.phone();
        String email = TestHost.signIn();
        TestHost.addCamera("Porch", "cam12345");
        TestHost.addCamera("Garage", "cam12345");
        // setup() runs the activity through create, start and resume, so click listeners and the
        // header text exist before the test reads or clicks them.
        ActivityNewMenuPage menu = Robolectric.buildActivity(ActivityNewMenuPage.class).setup().get();
        // The header must show the email that TestHost.signIn returned for this account.
        assertEquals(email, ((TextView) menu.findViewById(R.id.accInfo)).getText().toString());

        menu.findViewById(R.id.accLayout).performClick();
        // The whole intent is kept, not just its class, because it is passed below to build the
        // settings activity with the same extras.
        Intent account = shadowOf(menu).getNextStartedActivity();
        assertEquals(ActivitySeemoSettings.class.getName(), account.getComponent().getClassName());

        // the account page lists the account's cameras under "Device Settings"
        ActivitySeemoSettings settings = Robolectric.buildActivity(ActivitySeemoSettings.class, account).setup().get();
        // The device list is only opened once the page's isDataLoaded flag is set, so the rows
        // checked below come from loaded data.
        TestHost.waitFor(() -> settings.isDataLoaded);
        settings.findViewById(R.id.lin_dev_settings).performClick();
        assertEquals(View.VISIBLE, settings.recycleViewLayout.getVisibility());
        assertEquals(View.GONE, settings.progressDialogLayout.getVisibility());
        // Rows are counted after TestHost.idle lets pending main-thread work run. The expected 2
        // matches the two cameras added above.
        TestHost.idle();
        assertEquals(2, settings.deviceRecyclerView.getChildCount());
        String[] names = {"Porch", "Garage"};
        // Rows are expected in the order the cameras were added. Each shown name has "-" and more
        // text after the camera's name, so only the prefix is compared.
        for (int i = 0; i < names.length; i++) {
            TextView row = settings.deviceRecyclerView.getChildAt(i).findViewById(R.id.tx_device_name);
            assertTrue(row.getText().toString().startsWith(names[i] + "-"));
        }
        assertEquals(EmergencyPhoneNumberActivity.class.getName(), opened(menu, R.id.contactLayout));
        assertEquals(AboutMine.class.getName(), opened(menu, R.id.aboutLayout));
        assertEquals(HelpTitle.class.getName(), opened(menu, R.id.helpLayout));

        menu.findViewById(R.id.packageLayout).performClick();
        Intent pay = shadowOf(menu).getNextStartedActivity();
        assertEquals(ViewInWebViewActivity.class.getName(), pay.getComponent().getClassName());
        // The package page opens in a web view activity and must carry the "userUUID" extra. That
        // extra is compared with the UUID UserData reads for the same context.
        assertEquals(new psd.braccl.eyedoora.Utility.UserData(menu).getUser_UUID(), pay.getStringExtra("userUUID"));

        menu.findViewById(R.id.callCenterLayout).performClick();
        Intent dial = shadowOf(menu).getNextStartedActivity();
        // The support centre uses ACTION_DIAL, which fills the number into the dialer without
        // placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15555550100", dial.getDataString());
    }

    @Test
    public void theCameraListsDrawerOpensTheAccountPages() throws Exception {
        TestHost.phone();
        TestHost.signIn();
        // For a signed-in user, the intent the splash screen starts is the one that opens the
        // landing page here.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, SplashScreenTest.launcher()).setup().get();
        ActivityMyCameraLandingPage landing = Robolectric.buildActivity(ActivityMyCameraLandingPage.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        NavigationView drawer = landing.findViewById(R.id.nav_view);

        // items and pages are parallel arrays: entry i of items must start entry i of pages, so
        // both must keep the same length and order.
        int[] items = {R.id.nav_settings, R.id.nav_help, R.id.nav_about, R.id.nav_package};
        Class<?>[] pages = {ActivitySeemoSettings.class, HelpTitle.class, AboutMine.class, PackageSettings.class};
        for (int i = 0; i < items.length; i++) {
            MenuItem item = drawer.getMenu().findItem(items[i]);
            // Calls the listener directly instead of opening the drawer, so only the routing of
            // each item is covered.
            landing.onNavigationItemSelected(item);
            assertEquals(pages[i].getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
