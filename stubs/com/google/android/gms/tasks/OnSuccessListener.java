// Stand-in for Google Play services' OnSuccessListener (com.google.android.gms.tasks).
package com.google.android.gms.tasks;

/**
 * Told the result when a {@link Task} succeeds.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
