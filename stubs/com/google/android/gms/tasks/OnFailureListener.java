// Stand-in for Google Play services' OnFailureListener (com.google.android.gms.tasks).
package com.google.android.gms.tasks;

/**
 * Told the exception when a {@link Task} fails.
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
