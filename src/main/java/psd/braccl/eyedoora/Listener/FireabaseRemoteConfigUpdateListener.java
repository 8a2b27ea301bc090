/*
 * Receives a notice when a fetch starts, then the fetched FirebaseRemoteConfig on completion or an
 * error text on failure.
 */
package psd.braccl.eyedoora.Listener;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Progress of a remote config fetch.
 */
public interface FireabaseRemoteConfigUpdateListener {
    void onStartedRemoteConfigFetch();

    void onCompletedRemoteConfigFetch(FirebaseRemoteConfig remoteConfig);

    void onErrorRemoteConfigFetch(String errorMessage);
}
