package psd.braccl.eyedoora.Model;

/**
 * What the reset-password request sends: the user, the PIN from forgot-password and the new password.
 */
public class NewPinVerificationModel extends ModelVerify {
    public String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
