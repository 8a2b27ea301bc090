/*
 * Holds the sign-in fields through plain getters and setters. Nothing here checks that the field
 * matching isEmailOrPhone is filled, so that rests with the caller.
 */
package psd.braccl.eyedoora.Model;

/**
 * What the sign-in request sends; isEmailOrPhone is "1" for email, "2" for phone.
 */
public class LoginModel {
    /**
     * Every value, the password included, is stored exactly as given.
     */
    public String email, phone, password, isEmailOrPhone;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIsEmailOrPhone() {
        return isEmailOrPhone;
    }

    public void setIsEmailOrPhone(String isEmailOrPhone) {
        this.isEmailOrPhone = isEmailOrPhone;
    }
}
