/*
 * Walks the change-password page the way a user reaches it: signed in, the settings screen's
 * change-password row is tapped, and the intent that tap starts builds the page. Rejected
 * submissions are checked by the message each brings back. A valid one must then close the page,
 * and the server's login must accept the new password and refuse the old one.
 */
package psd.braccl.eyedoora;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import psd.braccl.eyedoora.Temp.ActivitySeemoSettings;

/** Change the account password from the settings page. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    /**
     * Fills all three fields and replaces whatever an earlier submission left in them, so one page
     * can take several submissions in a row.
     */
    static void type(ChangePasswordActivity page, String old, String password, String confirm) {
        ((EditText) page.findViewById(R.id.change_pass_old)).setText(old);
        ((EditText) page.findViewById(R.id.change_pass_new)).setText(password);
        ((EditText) page.findViewById(R.id.change_pass_confirm)).setText(confirm);
    }

    static String submit(ChangePasswordActivity page, String old, String password, String confirm) throws Exception {
        type(page, old, password, confirm);
        // The dialog showing before the click is passed with the page to LoginTest.answer, and
        // what that returns is the message the callers assert.
        Dialog before = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.change_pass_submit).performClick();
        return LoginTest.answer(page, before);
    }

    @Test
    public void changeThePasswordFromTheSettings() throws Exception {
        TestHost.phone();
        String email = TestHost.signIn();
        ActivitySeemoSettings settings = Robolectric.buildActivity(ActivitySeemoSettings.class).setup().get();
        settings.findViewById(R.id.lin_change_pass).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), started.getComponent().getClassName());
        ChangePasswordActivity page = Robolectric.buildActivity(ChangePasswordActivity.class, started).setup().get();

        // Each case breaks one rule only: an empty current password, then a confirmation of
        // newpass against newpass1, then a three-character password under the four-character
        // minimum, and last a form that is valid except that wrong1 is not the current password.
        assertEquals("Alert: Please fill the all the required field.", submit(page, "", "newpass1", "newpass1"));
        assertEquals("Alert: Password and Confirm password not matched", submit(page, "secret1", "newpass1", "newpass"));
        assertEquals("Alert: The password must be at least 4 characters.", submit(page, "secret1", "abc", "abc"));
        assertEquals("Alert: The current password is not correct.", submit(page, "wrong1", "newpass1", "newpass1"));

        type(page, "secret1", "newpass1", "newpass1");
        page.findViewById(R.id.change_pass_submit).performClick();
        // A successful change shows no dialog but closes the page, so the test waits for it to
        // finish before reading the toast.
        TestHost.waitFor(page::isFinishing);
        assertEquals("Your password has been changed.", ShadowToast.getTextOfLatestToast());
        // Login form with the password appended. The new password must sign in, and secret1, which
        // the cases above treat as current, must now fail.
        String login = "email_or_phone=1&email=" + URLEncoder.encode(email, "UTF-8") + "&password=";
        assertEquals("success", TestHost.call("POST", "login", login + "newpass1").get("status").getAsString());
        assertEquals("failed", TestHost.call("POST", "login", login + "secret1").get("status").getAsString());
    }
}
