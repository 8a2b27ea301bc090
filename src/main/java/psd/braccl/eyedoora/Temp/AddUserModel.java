/*
 * Holds the add-user form values that AddUserServerRequest reads when it builds its request.
 */
package psd.braccl.eyedoora.Temp;

public class AddUserModel {

    /**
     * isEmailOrPhone is a string code: AddUserServerRequest sends mobileno when it equals "2"
     * (ignoring case) and sends email for any other value.
     */
    public String devicename, email, mobileno, isEmailOrPhone;

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getIsEmailOrPhone() {
        return isEmailOrPhone;
    }

    public void setIsEmailOrPhone(String isEmailOrPhone) {
        this.isEmailOrPhone = isEmailOrPhone;
    }
}
