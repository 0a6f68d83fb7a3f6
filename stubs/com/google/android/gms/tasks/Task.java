// Stand-in for Google Play services' Task (com.google.android.gms.tasks), written from this project's callers.
package com.google.android.gms.tasks;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * A result to come: it completes once, with a result or an exception, and then calls its
 * listeners. A listener added after completion is called at once, on the caller's thread.
 */
public class Task<TResult> {
    private boolean complete;
    private TResult result;
    private Exception exception;
    private final List<OnCompleteListener<TResult>> completeListeners = new ArrayList<>();
    private final List<OnSuccessListener<? super TResult>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();

    /** A task already completed with this result. */
    public static <T> Task<T> forResult(T result) {
        Task<T> task = new Task<>();
        task.setResult(result);
        return task;
    }

    /** A task already failed with this exception. */
    public static <T> Task<T> forException(Exception exception) {
        Task<T> task = new Task<>();
        task.setException(exception);
        return task;
    }

    public void setResult(TResult result) {
        synchronized (this) {
            checkNotComplete();
            this.result = result;
            complete = true;
        }
        notifyListeners();
    }

    public void setException(Exception exception) {
        synchronized (this) {
            checkNotComplete();
            this.exception = exception;
            complete = true;
        }
        notifyListeners();
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    /**
     * The result; a failure of the given type is thrown as it is, any other failure wrapped.
     */
    public synchronized <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            if (exceptionType.isInstance(exception)) {
                throw exceptionType.cast(exception);
            }
            // Plain RuntimeException here; Play services throws RuntimeExecutionException.
            throw new RuntimeException(exception);
        }
        return result;
    }

    /**
     * The activity is ignored, unlike Play services, which drops the listener when the activity
     * stops.
     */
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        synchronized (this) {
            completeListeners.add(listener);
        }
        notifyListeners();
        return this;
    }

    /**
     * Listeners run on the caller's thread, not the main thread as in Play services.
     */
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        synchronized (this) {
            successListeners.add(listener);
        }
        notifyListeners();
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        synchronized (this) {
            failureListeners.add(listener);
        }
        notifyListeners();
        return this;
    }

    private void checkNotComplete() {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    /** Calls, once each, the listeners waiting for completion, if the task is complete. */
    private void notifyListeners() {
        List<OnCompleteListener<TResult>> onComplete;
        List<OnSuccessListener<? super TResult>> onSuccess;
        List<OnFailureListener> onFailure;
        synchronized (this) {
            if (!complete) {
                return;
            }
            onComplete = new ArrayList<>(completeListeners);
            onSuccess = new ArrayList<>(successListeners);
            onFailure = new ArrayList<>(failureListeners);
            completeListeners.clear();
            successListeners.clear();
            failureListeners.clear();
        }
        for (OnCompleteListener<TResult> listener : onComplete) {
            listener.onComplete(this);
        }
        if (exception == null) {
            for (OnSuccessListener<? super TResult> listener : onSuccess) {
                listener.onSuccess(result);
            }
        } else {
            for (OnFailureListener listener : onFailure) {
                listener.onFailure(exception);
            }
        }
    }
}
