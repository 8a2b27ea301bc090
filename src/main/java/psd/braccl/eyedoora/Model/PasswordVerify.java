/*
 * Pairs a user id with a typed password for the confirmation request. Both values are held as
 * given and read back unchanged through the getters.
 */
package psd.braccl.eyedoora.Model;

/**
 * The account password to confirm, with its user.
 */
public class PasswordVerify {
    public String userId, passWord;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
