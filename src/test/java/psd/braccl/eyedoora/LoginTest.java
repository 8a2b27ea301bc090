/*
 * Tests AuthActivity's login form against the test server, reached as on a fresh install through
 * the splash screen. Email accounts come from TestHost.signIn; mobile accounts come from
 * mobileAccount, which registers a new number and can verify it with the PIN the server holds.
 * logIn sets the email/mobile toggle, fills the form and taps Login. answer() then waits until a
 * screen is started or a new message dialog appears, and reports which. The tests check the
 * landing intent, the stored login status, the push-token upload, the PIN screen for an unverified
 * account, and the messages for bad input.
 */
package psd.braccl.eyedoora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;

/** Log in by email or mobile number, the push token upload that follows. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    AuthActivity auth;
    MySharedPref pref;

    @Before
    public void setUp() throws Exception {
        TestHost.phone();
        // auth() runs first, so the prefs are bound to the login activity's context.
        pref = new MySharedPref(auth());
    }

    /** The login screen as the launcher opens it on a fresh install. */
    AuthActivity auth() {
        // The splash is built from the launcher intent and the login screen from the intent the
        // splash started, so the login screen gets the extras that path gives it.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, SplashScreenTest.launcher()).setup().get();
        auth = Robolectric.buildActivity(AuthActivity.class, SplashScreenTest.next(splash)).setup().get();
        TestHost.idle();
        return auth;
    }

    /** A new account registered by mobile number, verified or not; returns the number. */
    static String mobileAccount(boolean verified) throws Exception {
        String n = String.valueOf(System.nanoTime());
        // The last eight digits of nanoTime follow 017 to give an 11-digit number: a nanoTime
        // ending 12345678 gives 01712345678. Each call therefore registers a fresh number.
        String mobile = "017" + n.substring(n.length() - 8);
        // email_or_phone=2 registers by mobile. The returned user_id is what the verify call
        // needs.
        String userId = TestHost.call("POST", "registration", "full_name=Mobile+User&email_or_phone=2&mobile_no=" + mobile
                + "&password=secret1&gender=1").getAsJsonObject("data").get("user_id").getAsString();
        if (verified) {
            // The PIN comes from the test server's record for that number.
            TestHost.call("POST", "verify", "user_id=" + userId + "&pin_code=" + TestHost.server().pin(mobile));
        }
        return mobile;
    }

    /** Types into the login form (the toggle checked means by email) and taps Login. */
    void logIn(boolean byEmail, String account, String password) throws Exception {
        // The toggle is clicked only when its state differs, so the form ends in the wanted mode
        // whatever it showed before.
        if (byEmail != ((ToggleButton) auth.findViewById(R.id.toggleButton)).isChecked()) {
            auth.findViewById(R.id.toggleButton).performClick();
        }
        ((EditText) auth.findViewById(R.id.input_email)).setText(account);
        ((EditText) auth.findViewById(R.id.input_password)).setText(password);
        auth.findViewById(R.id.bt_next_first).performClick();
        TestHost.idle();
    }

    /** Waits for the app to start a screen or show a new message dialog; returns the dialog's title and text. */
    public static String answer(Activity activity, Dialog before) throws Exception {
        ShadowActivity screen = shadowOf(activity);
        // A dialog ends the wait only when it differs from the one passed in and has a message
        // view. A dialog left from an earlier attempt, or one without a message, keeps the wait
        // going.
        TestHost.waitFor(() -> screen.peekNextStartedActivity() != null || (ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null));
        Dialog d = ShadowDialog.getLatestDialog();
        // If the latest dialog is still the one passed in, a screen was started instead and null
        // is returned. Otherwise the result is the title, a colon and the message, e.g. "Failed:
        // These credentials do not match our records."
        return d == before ? null : ((TextView) d.findViewById(R.id.title)).getText() + ": "
                + ((TextView) d.findViewById(R.id.message)).getText();
    }

    @Test
    public void logInByEmailOpensTheCameraListAndUploadsThePushToken() throws Exception {
        String email = TestHost.signIn();
        // The status is cleared first, so the true checked later can only come from this login.
        pref.setLoginStatus(false);
        logIn(true, email, "secret1");
        // Null means a screen was started with no message dialog in between.
        assertNull(answer(auth, ShadowDialog.getLatestDialog()));
        Intent landing = shadowOf(auth).getNextStartedActivity();
        assertEquals(ActivityMyCameraLandingPage.class.getName(), landing.getComponent().getClassName());
        assertTrue(landing.getBooleanExtra("isFrmLoginOrPin", false));
        assertEquals("Login", landing.getStringExtra("FromPage"));
        // A successful login finishes the login screen and stores a login status of true.
        assertTrue(auth.isFinishing());
        assertTrue(pref.getLoginStatus());

        // the camera list, opened from the login, hands the phone's push token to the server
        Robolectric.buildActivity(ActivityMyCameraLandingPage.class, landing).setup();
        String token = FirebaseInstanceId.getInstance().getToken();
        TestHost.waitFor(() -> "a".equals(TestHost.server().deviceTokens(email).get(token)));
    }

    @Test
    public void logInByMobileOpensTheCameraList() throws Exception {
        logIn(false, mobileAccount(true), "secret1");
        assertNull(answer(auth, ShadowDialog.getLatestDialog()));
        assertEquals(ActivityMyCameraLandingPage.class.getName(),
                shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pref.getLoginStatus());
    }

    @Test
    public void anUnverifiedAccountGoesToThePinScreen() throws Exception {
        String mobile = mobileAccount(false);
        logIn(false, mobile, "secret1");
        assertNull(answer(auth, ShadowDialog.getLatestDialog()));
        ShadowActivity.IntentForResult pin = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(PinNumberSendActivity.class.getName(), pin.intent.getComponent().getClassName());
        // The PIN screen is started for a result with request code 104. The unverified account is
        // not logged in, but the registration data kept in prefs holds its number.
        assertEquals(104, pin.requestCode);
        assertEquals("register", pin.intent.getStringExtra("comes_from"));
        assertFalse(pref.getLoginStatus());
        assertTrue(pref.getRegistrationData().contains(mobile));
    }

    @Test
    public void mistakesShowAMessageAndLogNobodyIn() throws Exception {
        String email = TestHost.signIn();
        pref.setLoginStatus(false);
        // Each row gives the toggle (1 email, 2 mobile), the account, the password, and the
        // expected title and message. The last two rows use a wrong password and an unregistered
        // number.
        String[][] cases = {
                {"1", "", "secret1", "Alert: Please fill all the required field."},
                {"1", "user.example.com", "secret1", "Information: Email address seems wrong"},
                {"2", "12ab", "secret1", "Information: Mobile No. is not valid"},
                {"1", email, "abc", "Information: The password must be at least 4 characters."},
                {"1", email, "wrong-password", "Failed: These credentials do not match our records."},
                {"2", "01700000000", "secret1", "Failed: These credentials do not match our records."},
        };
        for (String[] c : cases) {
            // The dialog showing before each attempt is passed in, so the previous row's message
            // is not taken for this row's.
            Dialog before = ShadowDialog.getLatestDialog();
            logIn(c[0].equals("1"), c[1], c[2]);
            assertEquals(c[3], answer(auth, before));
        }
        // After all six rows no screen has started and nobody is logged in.
        assertNull(shadowOf(auth).getNextStartedActivity());
        assertFalse(pref.getLoginStatus());
    }
}
