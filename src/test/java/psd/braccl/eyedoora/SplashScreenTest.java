/*
 * Robolectric tests that start the splash screen through the launcher intent and follow the screen
 * it opens. With no sign-in, the splash opens AuthActivity, which shows LoginFragment in its frame
 * layout. After TestHost.signIn it opens the camera landing page, which for a new account shows
 * the "my_empty_devices" fragment. The launcher() and next() helpers are shared: each test builds
 * the next activity from the intent the previous one started, so the chain is followed one screen
 * at a time.
 */
package psd.braccl.eyedoora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import psd.braccl.eyedoora.Fragment.LoginFragment;
import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /** The manifest's launcher intent, as the phone's home screen sends it. */
    public static Intent launcher() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The package and class are named explicitly, so the intent targets SplashScreen the way
        // the home screen's launch does, not through an intent resolution.
        return intent.setClassName("psd.braccl.eyedoora", "psd.braccl.eyedoora.SplashScreen");
    }

    static Intent next(Activity splash) {
        // Robolectric removes the intent from the activity's started queue as it returns it, so a
        // second call gives the next one; if nothing was started it gives null and the caller's
        // getComponent() fails.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void freshInstallOpensTheLoginScreen() throws Exception {
        TestHost.phone();
        // setup() runs create, start and resume, so by the time next() reads it the splash has
        // already started its target screen.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher()).setup().get();
        Intent started = next(splash);
        assertEquals(AuthActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<AuthActivity> auth = Robolectric.buildActivity(AuthActivity.class, started).setup();
        // Fragment transactions run on the main looper, so idling first lets the login fragment's
        // commit land before findFragmentById looks for it.
        TestHost.idle();
        assertNotNull(auth.get().getSupportFragmentManager().findFragmentById(R.id.framelayout));
        assertEquals(LoginFragment.class,
                auth.get().getSupportFragmentManager().findFragmentById(R.id.framelayout).getClass());
    }

    @Test
    public void loggedInUserLandsOnTheCameraList() throws Exception {
        TestHost.phone();
        // The user is signed in before the splash is built, because the splash makes its choice
        // during setup.
        TestHost.signIn();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher()).setup().get();
        Intent started = next(splash);
        assertEquals(ActivityMyCameraLandingPage.class.getName(), started.getComponent().getClassName());

        final ActivityMyCameraLandingPage landing =
                Robolectric.buildActivity(ActivityMyCameraLandingPage.class, started).setup().get();
        // a new account has no camera yet: the list answers empty and the "add a camera" page shows
        TestHost.waitFor(() -> landing.getSupportFragmentManager().findFragmentByTag("my_empty_devices") != null);
    }
}
