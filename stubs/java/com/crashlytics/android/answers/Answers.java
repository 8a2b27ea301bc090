// Stand-in for Fabric Answers (com.crashlytics.sdk.android:answers, not served): plain, events are
// dropped. getInstance() is the kit given to Fabric.with, as in the real one.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Answers extends Kit<Boolean> {
    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    public void logCustom(CustomEvent event) {
    }
}
