package com.drabeza.carrierbilling.permissions;

import android.Manifest;
import android.support.annotation.Nullable;

/**
 * Runtime permissions the SDK may ask for; {@link #toString()} gives the Android permission name.
 */
public enum Permission {

    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE),
    READ_SMS(Manifest.permission.READ_SMS),
    RECEIVE_SMS(Manifest.permission.RECEIVE_SMS);

    private final String mPermissionName;

    Permission(String permissionName) {
        mPermissionName = permissionName;
    }

    /**
     * The value whose Android permission name equals the given one; null when none does.
     */
    @Nullable
    public static Permission fromString(String permissionName) {
        for (Permission permission : values()) {
            // Exact, case-sensitive match on the full Android name; a null argument matches
            // nothing and yields null.
            if (permission.mPermissionName.equals(permissionName)) {
                return permission;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Returns the Android name, not the constant name, so name() and toString() differ.
        return mPermissionName;
    }
}
