/*
 * Declares the two push-settings requests a presenter makes for a user id: fetch and send.
 */
package psd.braccl.eyedoora.PushNSettings;

import android.content.Context;

import org.json.JSONObject;

/**
 * Presenter Section.
 */

public interface PushNotificationPresenter {

    void getPushSettings(Context context, String userId);

    void sendPushSettings(Context context, String userId, JSONObject setSettingsJson);

}
