// Stand-in for Fabric Answers' CustomEvent (com.crashlytics.sdk.android:answers, not served): plain.
package com.crashlytics.android.answers;

public class CustomEvent {
    public CustomEvent(String eventName) {
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        return this;
    }
}
