/*
 * Contract for checking and requesting runtime permissions. Results come back through
 * onRequestPermissionsResult and are handed on to a RequestPermissionListener.
 */
package com.drabeza.carrierbilling.permissions;

import android.support.annotation.NonNull;

public interface RuntimePermissions {

    boolean hasPermission(@NonNull final Permission permission);

    /**
     * Throws instead of requesting when the user should first see an explanation.
     */
    void checkRationaleAndRequestPermission(@NonNull final Permission permission)
            throws ShouldShowRequestPermissionRationaleException;

    void requestPermission(@NonNull final Permission permission);

    void requestPermissions(@NonNull final Permission... permissions);

    void requestNotGrantedPermissions(@NonNull final Permission... permissions);

    /**
     * Takes the arguments of the host's own result callback.
     */
    void onRequestPermissionsResult(final int requestCode, @NonNull final String permissions[],
            @NonNull final int[] grantResults,
            @NonNull final RequestPermissionListener requestPermissionListener);

    void showApplicationsDetailsSettings();
}
