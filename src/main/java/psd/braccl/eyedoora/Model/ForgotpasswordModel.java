package psd.braccl.eyedoora.Model;

/**
 * What the forgot-password request sends; email holds the typed email or phone number.
 */
public class ForgotpasswordModel {
    public String email, isEmailOrPhone;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIsEmailOrPhone() {
        return isEmailOrPhone;
    }

    public void setIsEmailOrPhone(String isEmailOrPhone) {
        this.isEmailOrPhone = isEmailOrPhone;
    }
}
