// Stand-in for Google Play services' Task (play-services-tasks): the result of an asynchronous call;
// listeners run on the main thread once it completes.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public abstract class Task<TResult> {
    public abstract boolean isSuccessful();

    @NonNull
    public abstract Task<TResult> addOnCompleteListener(@NonNull OnCompleteListener<TResult> listener);
}
