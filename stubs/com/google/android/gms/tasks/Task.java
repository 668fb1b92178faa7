// Stand-in for Google Play services' Task: a result or an exception, handed to listeners on the main looper.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    /**
     * Returns null before completion or after failure, where Play services' Task throws
     * IllegalStateException or RuntimeExecutionException.
     */
    public synchronized T getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    /** Completes the task with a result (null) or an exception and calls the listeners. */
    public void finish(T value, Exception error) {
        // Completion comes from this public finish, which Play services' Task lacks; there a
        // TaskCompletionSource completes it.
        List<Runnable> run;
        synchronized (this) {
            if (complete) {
                return;
            }
            complete = true;
            result = value;
            exception = error;
            run = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : run) {
            deliver(r);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        return when(() -> ((OnCompleteListener) listener).onComplete(this));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        return when(() -> {
            if (isSuccessful()) {
                ((OnSuccessListener) listener).onSuccess(getResult());
            }
        });
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return when(() -> {
            if (!isSuccessful()) {
                listener.onFailure(getException());
            }
        });
    }

    private Task<T> when(Runnable r) {
        synchronized (this) {
            if (!complete) {
                pending.add(r);
                return this;
            }
        }
        deliver(r);
        return this;
    }

    private static void deliver(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
