/*
 * Collects the sign-up fields through plain setters, and the getters hand each value back
 * unchanged.
 */
package psd.braccl.eyedoora.Model;

/**
 * What the registration request sends; isEmailOrPhone is "1" for email, "2" for phone.
 */
public class RegistrationModel {
    /**
     * dateofbirth, profileimage and verificationstatus have getters but no setters, so they stay
     * null unless the public field is written directly.
     */
    public String fullname, email, mobileno, isEmailOrPhone, password, dateofbirth, profileimage, verificationstatus, gcmid, imei;

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDateofbirth() {
        return dateofbirth;
    }

    public String getProfileimage() {
        return profileimage;
    }

    public String getVerificationstatus() {
        return verificationstatus;
    }

    /**
     * Like every other field here, gcmid and imei are not checked for null or empty before being
     * returned.
     */
    public String getGcmid() {
        return gcmid;
    }

    public void setGcmid(String gcmid) {
        this.gcmid = gcmid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
