package com.drabeza.kiwi.sdk.api.model.auth;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Status type for the account logout operation
 */
@Keep
public enum LogoutResultStatus {
    /**
     * Id 0 is the failure fallback and 1 success, matching the other result enums in this package.
     */
    UNKNOWN_ERROR(0),
    SUCCESS(1),
    /**
     * Denotes that there was no account being locally managed before calling the logout operation
     */
    NOT_LOGGED_IN(2)
    ;

    private Integer id;

    LogoutResultStatus(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
