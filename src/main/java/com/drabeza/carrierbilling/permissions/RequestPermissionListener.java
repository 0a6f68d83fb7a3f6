/*
 * Callback that receives the outcome for each permission once a request completes.
 */
package com.drabeza.carrierbilling.permissions;

import android.support.annotation.NonNull;

import java.util.List;

public interface RequestPermissionListener {

    void onRequestPermissionsResult(@NonNull final List<PermissionResult> permissionResults);
}
