/*
 * Stand-in for Play services' Task (com.google.android.gms.tasks): Google Play services is not here.
 * A finished result that is handed to success listeners later on the main thread, as the real one does.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        return this;
    }

    /** The stand-in's tasks always finish with their result, so there is no failure to hand on. */
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return this;
    }
}
