// Stand-in for Google Play services' TaskCompletionSource (play-services-tasks): the side that
// completes a Task; listeners are called on the main thread, as the real tasks deliver them.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TaskCompletionSource<TResult> {
    private final TaskImpl<TResult> task = new TaskImpl<>();

    public Task<TResult> getTask() {
        return task;
    }

    /**
     * The result is dropped in this stub, while the real source keeps it for Task.getResult().
     */
    public void setResult(TResult result) {
        task.complete(true);
    }

    /**
     * The exception is dropped here, while the real Task hands it back from getException().
     */
    public void setException(Exception e) {
        task.complete(false);
    }

    private static final class TaskImpl<TResult> extends Task<TResult> {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
        private boolean complete;
        private boolean successful;

        @Override
        public synchronized boolean isSuccessful() {
            return complete && successful;
        }

        @NonNull
        @Override
        public synchronized Task<TResult> addOnCompleteListener(@NonNull OnCompleteListener<TResult> listener) {
            if (complete) {
                deliver(listener);
            } else {
                listeners.add(listener);
            }
            return this;
        }

        synchronized void complete(boolean success) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            successful = success;
            for (OnCompleteListener<TResult> listener : listeners) {
                deliver(listener);
            }
            listeners.clear();
        }

        private void deliver(final OnCompleteListener<TResult> listener) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(TaskImpl.this);
                }
            });
        }
    }
}
