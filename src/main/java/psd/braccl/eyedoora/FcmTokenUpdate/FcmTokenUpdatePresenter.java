/*
 * Declares two ways of sending a user's device token to the server.
 */
package psd.braccl.eyedoora.FcmTokenUpdate;

public interface FcmTokenUpdatePresenter {

    void updateFcmToken(String user_id, String device_token, String type);
    void updateFcmTokenFromService(String user_id, String device_token, String type);
}
