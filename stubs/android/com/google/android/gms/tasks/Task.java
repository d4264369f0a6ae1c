// Stand-in for Google Play services' Task (not served for a support-library app): a task already
// completed successfully with its result. Success listeners run on the main thread, posted through
// a main-looper Handler, so they run after the caller returns, as with the real one.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        return this;
    }
}
