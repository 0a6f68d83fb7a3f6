/*
 * Immutable pair of a permission and whether it was granted, built for each entry of a permission
 * result and handed to RequestPermissionListener in a list.
 */
package com.drabeza.carrierbilling.permissions;

import android.support.annotation.NonNull;

public class PermissionResult {

    //region Members
    private final Permission permission;
    private final boolean granted;
    //endregion

    public PermissionResult(@NonNull final Permission permission, final boolean granted) {
        this.permission = permission;
        this.granted = granted;
    }

    //region Getters
    @NonNull
    public Permission permission() {
        return permission;
    }

    public boolean isGranted() {
        return granted;
    }
    //endregion
}
