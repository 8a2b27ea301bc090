/*
 * Walks the forgot-password flow across three activities. The login screen's forgot form asks the
 * server for a PIN, PinNumberSendActivity takes the PIN the test server recorded, and
 * NewPasswordActivity sets the new password. Robolectric records started activities without
 * running them, so each screen is built from the recorded intent and results are passed back by
 * hand with receiveResult. The test then logs in through the server API to show the new password
 * works and the old one no longer does. forgot() and newPassword() fill a form, tap its button and
 * report the message dialog through LoginTest.answer.
 */
package psd.braccl.eyedoora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/** Forgot password, the PIN it sends, set a new password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {
    AuthActivity auth;

    @Before
    public void setUp() throws Exception {
        TestHost.phone();
        // Unlike in LoginTest, the login screen is built without an intent and is switched to the
        // forgot form by tapping its link.
        auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        TestHost.idle();
        auth.findViewById(R.id.textViewforgot_password).performClick();
        TestHost.idle();
    }

    /** Asks for a PIN for the email; returns the dialog shown, or null when a screen opened. */
    String forgot(String email) throws Exception {
        // The toggle must be checked for the email field to be used; it is clicked only when
        // unchecked.
        if (!((ToggleButton) auth.findViewById(R.id.toggleButton)).isChecked()) {
            auth.findViewById(R.id.toggleButton).performClick();
        }
        ((EditText) auth.findViewById(R.id.emailOrPhone)).setText(email);
        // The dialog showing before the tap is kept so that answer() only reports a message shown
        // after it.
        Dialog before = ShadowDialog.getLatestDialog();
        auth.findViewById(R.id.btn_login).performClick();
        return LoginTest.answer(auth, before);
    }

    /** Types the new password twice and confirms; returns the dialog shown. */
    static String newPassword(NewPasswordActivity page, String password, String confirm) throws Exception {
        ((EditText) page.findViewById(R.id.input_password)).setText(password);
        ((EditText) page.findViewById(R.id.input_conf_password)).setText(confirm);
        Dialog before = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.btn_confirm_pin).performClick();
        return LoginTest.answer(page, before);
    }

    @Test
    public void forgotPasswordPinAndNewPassword() throws Exception {
        String email = TestHost.signIn();
        assertNull(forgot(email));
        // A start for a result is recorded both as a for-result entry and as a plain started
        // activity. The plain one is drained so it cannot be taken for a later start.
        ShadowActivity.IntentForResult started = shadowOf(auth).getNextStartedActivityForResult();
        shadowOf(auth).getNextStartedActivity();
        assertEquals(PinNumberSendActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("forgot", started.intent.getStringExtra("comes_from"));

        // the PIN the server sent opens the new password screen
        PinNumberSendActivity pin = Robolectric.buildActivity(PinNumberSendActivity.class, started.intent).setup().get();
        ((EditText) pin.findViewById(R.id.pin_send_input)).setText(TestHost.server().pin(email));
        pin.findViewById(R.id.pin_send_confirm).performClick();
        // The test waits until the next screen has been started for a result, then drains its
        // plain entry the same way.
        TestHost.waitFor(() -> shadowOf(pin).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(pin).getNextStartedActivityForResult();
        shadowOf(pin).getNextStartedActivity();
        assertEquals(NewPasswordActivity.class.getName(), next.intent.getComponent().getClassName());

        // the form checks both entries, then the server takes the new password
        NewPasswordActivity page = Robolectric.buildActivity(NewPasswordActivity.class, next.intent).setup().get();
        // Each case breaks a different rule: an empty field, entries that differ, then matching
        // entries under four characters.
        assertEquals("Alert: Please fill the all the required field.", newPassword(page, "", "newpass1"));
        assertEquals("Alert: Password and Confirm password not matched", newPassword(page, "newpass1", "newpass2"));
        assertEquals("Alert: The password must be at least 4 characters.", newPassword(page, "abc", "abc"));
        ((EditText) page.findViewById(R.id.input_password)).setText("newpass1");
        ((EditText) page.findViewById(R.id.input_conf_password)).setText("newpass1");
        page.findViewById(R.id.btn_confirm_pin).performClick();
        // A new password the server accepts finishes the page with RESULT_OK and a toast asking
        // the user to log in again.
        TestHost.waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("Your password has been reset. Please login with the new password.", ShadowToast.getTextOfLatestToast());

        // the PIN screen hands "restart" to the login screen, which starts afresh
        shadowOf(pin).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        assertTrue(pin.isFinishing());
        assertEquals("restart", shadowOf(pin).getResultIntent().getStringExtra("type"));
        shadowOf(auth).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(pin).getResultIntent());
        assertTrue(auth.isFinishing());
        Intent again = shadowOf(auth).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), again.getComponent().getClassName());

        // Server login parameters for the email account; the password is appended per attempt.
        String login = "email_or_phone=1&email=" + URLEncoder.encode(email, "UTF-8") + "&password=";
        assertEquals("success", TestHost.call("POST", "login", login + "newpass1").get("status").getAsString());
        // The old password secret1 now fails.
        assertEquals("failed", TestHost.call("POST", "login", login + "secret1").get("status").getAsString());
    }

    @Test
    public void mistakesShowAMessage() throws Exception {
        // The last message names the address that was not found, and none of the three attempts
        // starts a screen.
        assertEquals("Alert: Please fill all the required field.", forgot(""));
        assertEquals("Alert: Email address seems wrong", forgot("nobody.example.com"));
        assertEquals("Alert: We can't find an account with nobody@example.org.", forgot("nobody@example.org"));
        assertNull(shadowOf(auth).getNextStartedActivity());
    }
}
