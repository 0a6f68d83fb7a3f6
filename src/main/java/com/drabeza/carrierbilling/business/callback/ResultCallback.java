/*
 * Generic callback with a success result of type T and an error of type E; both paths default to
 * calling the empty onComplete hook.
 */
package com.drabeza.carrierbilling.business.callback;

import android.support.annotation.Nullable;

@SuppressWarnings("unused")
public abstract class ResultCallback<T, E> {

    public void onSuccess(@Nullable T result) {
        onComplete();
    }

    public void onError(@Nullable E error) {
        onComplete();
    }

    public void onComplete() {
        // Give the default implementation for onComplete
    }

}
