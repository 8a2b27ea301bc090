package psd.braccl.eyedoora.Model;

/**
 * The user whose router SSIDs are asked for.
 */
public class FindSSID {
    public String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
