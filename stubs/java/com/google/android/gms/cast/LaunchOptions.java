// Stand-in for Google Play services' LaunchOptions (play-services-cast 11): how a receiver application is
// launched; only whether a running one is relaunched.
package com.google.android.gms.cast;

public class LaunchOptions {
    private boolean relaunchIfRunning;

    public void setRelaunchIfRunning(boolean relaunchIfRunning) {
        this.relaunchIfRunning = relaunchIfRunning;
    }
}
