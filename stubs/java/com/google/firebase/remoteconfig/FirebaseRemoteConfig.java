// Stand-in for Firebase Remote Config (firebase-config; the served 21.x lacks activateFetched()):
// fetch() reads the settings file the app ships, assets/remote_config.properties.
package com.google.firebase.remoteconfig;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.provider.FirebaseInitProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static final String SETTINGS_FILE = "remote_config.properties";

    private static FirebaseRemoteConfig instance;

    private final Context context;
    private Properties fetched;
    private Properties active = new Properties();

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig(FirebaseInitProvider.getApplicationContext());
        }
        return instance;
    }

    /** Fetches the values; they are served only after activateFetched(). */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        Properties values = new Properties();
        // The settings asset is read on the calling thread and cacheExpirationSeconds is ignored;
        // the real fetch asks the Remote Config server and uses that expiry to decide whether to
        // ask again.
        try (InputStream in = context.getAssets().open(SETTINGS_FILE)) {
            values.load(in);
        } catch (IOException e) {
            source.setException(e);
            return source.getTask();
        }
        synchronized (this) {
            fetched = values;
        }
        source.setResult(null);
        return source.getTask();
    }

    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public synchronized String getString(String key) {
        return active.getProperty(key, "");
    }

    public synchronized long getLong(String key) {
        try {
            return Long.parseLong(active.getProperty(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public synchronized boolean getBoolean(String key) {
        String value = active.getProperty(key, "").trim().toLowerCase();
        return value.equals("true") || value.equals("1") || value.equals("yes") || value.equals("y")
                || value.equals("on");
    }
}
