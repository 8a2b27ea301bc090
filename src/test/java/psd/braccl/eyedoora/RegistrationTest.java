/*
 * Walks registration inside AuthActivity. setUp starts a fresh phone, clears the terms flag
 * GlobalData.isChecked and taps the create-account link, leaving RegistrationFragment shown.
 * register fills the email form and returns the resulting dialog text, or null when a screen
 * opened instead. The tests cover accepting the terms in the in-app page and in the separate terms
 * screen, PIN verification with a wrong PIN and a resend using PINs read back from the test
 * server, and each form check before and after the server is asked.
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
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import psd.braccl.eyedoora.Fragment.LoginFragment;
import psd.braccl.eyedoora.Fragment.RegistrationFragment;
import psd.braccl.eyedoora.Fragment.TermsAndConditionFragment;
import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.Temp.TermsAndConditionActivity;
import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;

/** Register, accept the terms, verify and resend the PIN. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    /**
     * Kept so the terms-link test can pause and resume the login screen around the terms screen.
     */
    ActivityController<AuthActivity> run;
    AuthActivity auth;

    @Before
    public void setUp() throws Exception {
        TestHost.phone();
        // A static the terms screen sets; cleared here so the box starts unticked whatever an
        // earlier test left.
        GlobalData.isChecked = false;
        auth = (run = Robolectric.buildActivity(AuthActivity.class).setup()).get();
        TestHost.idle();
        auth.findViewById(R.id.textView2Create).performClick();
        TestHost.idle();
    }

    /**
     * The fragment currently in the auth screen's container, used to tell which page is shown.
     */
    Object shown() {
        return auth.getSupportFragmentManager().findFragmentById(R.id.framelayout);
    }

    void type(int id, String text) {
        ((EditText) auth.findViewById(id)).setText(text);
    }

    /** Fills the form by email and taps Register; returns the dialog shown, or null when a screen opened. */
    String register(String email, String password, String confirm) throws Exception {
        // Clicked only when unchecked, so repeated register calls keep the email form instead of
        // flipping back and forth.
        if (!((ToggleButton) auth.findViewById(R.id.toggleButton)).isChecked()) {
            auth.findViewById(R.id.toggleButton).performClick();
        }
        type(R.id.input_full_name, "New User");
        type(R.id.input_email_registration, email);
        type(R.id.input_passwordText, password);
        type(R.id.input_confirm_password, confirm);
        // Passed to LoginTest.answer so the dialog this click shows can be told from the one
        // already there.
        Dialog before = ShadowDialog.getLatestDialog();
        auth.findViewById(R.id.btn_register).performClick();
        return LoginTest.answer(auth, before);
    }

    /**
     * nanoTime makes each address new, so the server has never seen it.
     */
    static String email() {
        return "new" + System.nanoTime() + "@example.com";
    }

    @Test
    public void registerAcceptTermsAndVerifyThePin() throws Exception {
        // the terms page ticks the box when confirmed
        auth.findViewById(R.id.tvTermsNCondition).performClick();
        TestHost.idle();
        // Tapping the view itself swaps in the terms fragment; the link's span instead starts a
        // separate screen (next test).
        assertEquals(TermsAndConditionFragment.class, shown().getClass());
        auth.findViewById(R.id.btn_confirm).performClick();
        TestHost.idle();
        assertTrue(shown() instanceof RegistrationFragment);
        assertTrue(((CheckBox) auth.findViewById(R.id.checkBoxTermsAndCondition)).isChecked());

        // the server sends a PIN; the PIN screen opens for result 104
        String email = email();
        // A fresh address with matching six-character passwords passes every check, so a screen
        // opens and no dialog shows.
        assertNull(register(email, "secret1", "secret1"));
        ShadowActivity.IntentForResult started = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(PinNumberSendActivity.class.getName(), started.intent.getComponent().getClassName());
        // 104 is the request code whose result the auth screen later turns into the camera list.
        assertEquals(104, started.requestCode);
        assertEquals("register", started.intent.getStringExtra("comes_from"));
        // Drops the plain start record too, so the landing-page intent read later is the next one.
        shadowOf(auth).getNextStartedActivity();
        MySharedPref pref = new MySharedPref(auth);
        // Registering alone does not sign in; that waits for the PIN.
        assertFalse(pref.getLoginStatus());

        // a wrong PIN is refused; resend is offered after 60 s and sends a new PIN
        PinNumberSendActivity pin = Robolectric.buildActivity(PinNumberSendActivity.class, started.intent).setup().get();
        assertEquals(started.intent.getStringExtra("comes_message"),
                ((TextView) pin.findViewById(R.id.pin_send_message)).getText().toString());
        // Reads the server's real PIN, then types one sure to differ: 1111 if the PIN is 0000,
        // otherwise 0000.
        String first = TestHost.server().pin(email);
        ((EditText) pin.findViewById(R.id.pin_send_input)).setText(first.equals("0000") ? "1111" : "0000");
        pin.findViewById(R.id.pin_send_confirm).performClick();
        assertEquals("Alert: The PIN is not correct.", LoginTest.answer(pin, ShadowDialog.getLatestDialog()));
        // Resend stays hidden until the 60-second wait has run.
        assertEquals(View.GONE, pin.findViewById(R.id.pin_send_resend).getVisibility());
        // Advancing the main looper 61 seconds passes that wait, making resend tappable.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        pin.findViewById(R.id.pin_send_resend).performClick();
        // The resend's success is only seen as a toast, which arrives after the server answers.
        TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("A new verification PIN"));
        ((EditText) pin.findViewById(R.id.pin_send_input)).setText(TestHost.server().pin(email));
        pin.findViewById(R.id.pin_send_confirm).performClick();
        // Only the correct PIN finishes the screen with RESULT_OK and marks the user signed in.
        TestHost.waitFor(pin::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        assertTrue(pref.getLoginStatus());

        // back on the login screen, the result opens the camera list with the welcome
        shadowOf(auth).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(pin).getResultIntent());
        // Handing that result back to the auth screen starts the camera list flagged as a new
        // registration.
        Intent landing = shadowOf(auth).getNextStartedActivity();
        assertEquals(ActivityMyCameraLandingPage.class.getName(), landing.getComponent().getClassName());
        assertTrue(landing.getBooleanExtra("isRegistration", false));
    }

    @Test
    public void theTermsLinkOpensTheTermsScreen() throws Exception {
        TextView link = auth.findViewById(R.id.tvTermsNCondition);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        // The span starts the separate terms screen instead of swapping the fragment.
        Intent terms = shadowOf(auth).getNextStartedActivity();
        assertEquals(TermsAndConditionActivity.class.getName(), terms.getComponent().getClassName());
        // Pausing the login screen lets the resume below re-read the flag the terms screen sets.
        run.pause();
        TermsAndConditionActivity page = Robolectric.buildActivity(TermsAndConditionActivity.class, terms).setup().get();
        page.findViewById(R.id.terms_page_confirm).performClick();
        assertTrue(page.isFinishing());
        assertTrue(GlobalData.isChecked);
        run.resume();
        // Resumed, the login screen ticks its box from GlobalData.isChecked.
        assertTrue(((CheckBox) auth.findViewById(R.id.checkBoxTermsAndCondition)).isChecked());
    }

    @Test
    public void mistakesShowAMessage() throws Exception {
        // The terms check comes first, so it fails even with valid fields.
        assertEquals("Alert: Need to accept our terms and condition", register(email(), "secret1", "secret1"));
        ((CheckBox) auth.findViewById(R.id.checkBoxTermsAndCondition)).setChecked(true);
        // An empty email counts as a missing required field.
        assertEquals("Alert: Please fill all the required field.", register("", "secret1", "secret1"));
        assertEquals("Alert: Password and Confirm Password not matched", register(email(), "secret1", "secret2"));
        // An address without an at sign is refused.
        assertEquals("Alert: Email address seems wrong", register("new.example.com", "secret1", "secret1"));
        // Three characters is below the four-character minimum.
        assertEquals("Alert: The password must be at least 4 characters.", register(email(), "abc", "abc"));
        // None of these refusals started a screen.
        assertNull(shadowOf(auth).getNextStartedActivity());

        // an address already registered and verified: the server says so and the login screen shows
        String taken = TestHost.signIn();
        // signIn returns an address already registered and verified, which only the server can
        // reject.
        assertEquals("Alert: The email has already been taken. Please login.", register(taken, "secret1", "secret1"));
        TestHost.idle();
        // After that refusal the app swaps back to the login page.
        assertTrue(shown() instanceof LoginFragment);
    }
}
