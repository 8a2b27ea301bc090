package psd.braccl.eyedoora.Model;

/**
 * The profile fields typed on the profile screen.
 */
public class MyProfileModel {
    public String fullname, email, password;

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
