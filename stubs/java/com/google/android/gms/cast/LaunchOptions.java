// Stand-in for Google Play services' LaunchOptions (play-services-cast 11): how a receiver application is
// launched; the app only turns relaunching a running one off, which nothing reads here.
package com.google.android.gms.cast;

public class LaunchOptions {
    public void setRelaunchIfRunning(boolean relaunchIfRunning) {
    }
}
