// Stand-in for Google Play services' ResultCallback (play-services-base, common.api): told the result of
// an API call.
package com.google.android.gms.common.api;

import androidx.annotation.NonNull;

public interface ResultCallback<R extends Result> {
    void onResult(@NonNull R result);
}
