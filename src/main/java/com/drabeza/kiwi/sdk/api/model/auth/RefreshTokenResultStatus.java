/*
 * Lists the token refresh outcomes, each with a fixed numeric id, from 0 to 3, that getId returns.
 */
package com.drabeza.kiwi.sdk.api.model.auth;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Type of result for the token refresh operation
 */
@Keep
public enum RefreshTokenResultStatus {
    UNKNOWN_ERROR(0),
    SUCCESS(1),
    NOT_LOGGED_IN(2),
    SERVER_REJECTED_REQUEST(3)
    ;

    private Integer id;

    RefreshTokenResultStatus(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
