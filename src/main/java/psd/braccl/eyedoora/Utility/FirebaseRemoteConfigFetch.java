/*
 * Runs one remote config refresh. The listener is told when the fetch starts, then gets either an
 * error text or the config object once every value is stored. Nothing is copied unless the fetch
 * succeeds, so a failure leaves the AppConstants values from earlier in place.
 */
package psd.braccl.eyedoora.Utility;

import androidx.annotation.NonNull;

import com.belnevel.camera.core.AppConstants;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import psd.braccl.eyedoora.Listener.FireabaseRemoteConfigUpdateListener;

/**
 * Fetches remote config (no cache), activates it and copies its keys into AppConstants, as the
 * getMessage() methods of the login, landing and player screens do; then tells the listener.
 */
public class FirebaseRemoteConfigFetch {
    /**
     * Called with no null check, so a listener must be given.
     */
    public FireabaseRemoteConfigUpdateListener listener;

    public FirebaseRemoteConfigFetch(FireabaseRemoteConfigUpdateListener listener) {
        this.listener = listener;
    }

    public void fetchFire() {
        // The start callback runs right away, before the fetch is sent, so a progress view can
        // show at once.
        listener.onStartedRemoteConfigFetch();
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.fetch(0).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // On failure nothing is activated or copied.
                if (!task.isSuccessful()) {
                    listener.onErrorRemoteConfigFetch("Remote config fetch failed");
                    return;
                }
                // Activation must come before the reads below; otherwise getString would still
                // return the values active before this fetch.
                remoteConfig.activateFetched();
                // Each value is set through a new AppConstants instance.
                new AppConstants().setcurrentBaseURL(remoteConfig.getString("ftp_server"));
                new AppConstants().setHeatBeatUrl(remoteConfig.getString("heatBeatURLM"));
                new AppConstants().setSERVER_URL(remoteConfig.getString("SERVER_URL"));
                new AppConstants().setSEND_URL_TO_DEVICE(remoteConfig.getString("SEND_URL_TO_DEVICE"));
                new AppConstants().setcurrentFTPUserID(remoteConfig.getString("ftp_username"));
                new AppConstants().setcurrentFTPUserPassword(remoteConfig.getString("ftp_password"));
                new AppConstants().setcurrentAPIBaseURL(remoteConfig.getString("baseURLStringTest"));
                new AppConstants().setcurrentFTPUserFolderName(remoteConfig.getString("ftp_upload_directory"));
                new AppConstants().setPort(remoteConfig.getString("port_no"));
                new AppConstants().setApiKey(remoteConfig.getString("encryptionKey"));
                new AppConstants().setCopyright(remoteConfig.getString("copyright_text"));
                new AppConstants().setProbeUrl(remoteConfig.getString("bandwidthProbeURL"));
                // Runs only after all the copies, so the listener reads the new values from
                // AppConstants.
                listener.onCompletedRemoteConfigFetch(remoteConfig);
            }
        });
    }
}
