package psd.braccl.eyedoora.Utility;

import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

/**
 * Checks on what the login, registration, forgot-password and add-user forms take.
 */
public class ValidationClass {

    public static boolean isValidEmaillId(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A mobile number: 10 to 15 digits, optionally after a leading "+".
     */
    public static boolean isValidPhoneNumber(String phone) {
        return phone != null && phone.matches("\\+?[0-9]{10,15}");
    }

    /**
     * The password must be at least 4 characters.
     */
    public static boolean isValidPassword(EditText password) {
        return password.getText().toString().length() >= 4;
    }
}
