/*
 * Wraps Android runtime permission calls for one Activity. It checks whether a permission is
 * granted, requests one or several under a fixed request code, and turns the system's result
 * arrays back into PermissionResult objects for a listener. The host Activity must pass the
 * arguments of its own onRequestPermissionsResult to this class, which ignores results carrying
 * another request code. It can also open the app's system settings page so the user can grant
 * permissions by hand.
 */
package com.drabeza.carrierbilling.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class AppRuntimePermissions implements RuntimePermissions {

    //region Constants
    private static final int REQUEST_CODE = 232;
    //endregion

    //region Members
    private final Activity activity;
    //endregion

    @NonNull
    public static AppRuntimePermissions newInstance(@NonNull final Activity activity) {
        return new AppRuntimePermissions(activity);
    }

    public AppRuntimePermissions(@NonNull final Activity activity) {
        this.activity = activity;
    }

    //region RuntimePermissions
    @Override
    public boolean hasPermission(@NonNull final Permission permission) {
        // The string form of Permission is what Android takes as the permission name.
        return ContextCompat.checkSelfPermission(activity, permission.toString()) ==
                PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void checkRationaleAndRequestPermission(@NonNull final Permission permission)
            throws ShouldShowRequestPermissionRationaleException {

        final boolean showRationale= ActivityCompat.shouldShowRequestPermissionRationale(activity,
                permission.toString());

        // Throwing instead of requesting lets the caller show its explanation first and then call
        // requestPermission itself.
        if (showRationale) {
            throw new ShouldShowRequestPermissionRationaleException();
        }

        requestPermission(permission);
    }

    @Override
    public void requestPermission(@NonNull Permission permission) {
        requestPermissions(permission);
    }

    @Override
    public void requestPermissions(@NonNull Permission... permissions) {

        final String[] convertedPermissions = new String[permissions.length];

        for (int i = 0; i < permissions.length; i++) {
            convertedPermissions[i] = permissions[i].toString();
        }

        ActivityCompat.requestPermissions(activity, convertedPermissions, REQUEST_CODE);
    }

    @Override
    public void requestNotGrantedPermissions(@NonNull Permission... permissions) {

        final List<String> notGrantedPermissions = new ArrayList<>();

        // Only permissions not yet granted are collected; if all are granted, the request still
        // goes out with an empty array.
        for (final Permission permission : permissions) {
            if (!hasPermission(permission)) {
                notGrantedPermissions.add(permission.toString());
            }
        }

        ActivityCompat.requestPermissions(activity, notGrantedPermissions
                .toArray(new String[notGrantedPermissions.size()]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
            @NonNull final String[] permissions, @NonNull final int[] grantResults,
            @NonNull final RequestPermissionListener requestPermissionListener) {

        // For any other request code the listener is not called.
        if (requestCode == REQUEST_CODE) {
            final List<PermissionResult> permissionResults = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                // The system's two arrays line up by index, so permissions[i] pairs with
                // grantResults[i].
                permissionResults.add(new PermissionResult(Permission.fromString(permissions[i]),
                        grantResults[i] == PackageManager.PERMISSION_GRANTED));
            }

            requestPermissionListener.onRequestPermissionsResult(permissionResults);
        }
    }

    @Override
    public void showApplicationsDetailsSettings() {

        final Intent intent = new Intent();

        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme URI names this app, so the settings screen opens on its own details
        // page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        activity.startActivity(intent);
    }
    //endregion
}
