/*
 * Lists token sign-in outcomes with a numeric id and a success flag; ids differ from declaration
 * order, as INVALID_TOKEN has ordinal 3 but id 5.
 */
package com.drabeza.kiwi.sdk.api.model.auth;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum SignInWithTokenResultStatus {
    UNKNOWN_ERROR(0),
    SUCCESS(1, true),
    SUCCESS_ALREADY_LOGGED_TO_TOKEN(2, true),
    INVALID_TOKEN(5),
    SERVER_ERROR(3),
    NETWORK_UNAVAILABLE(4),
    ;

    private Integer id;
    private Boolean success;

    /**
     * The one-argument form marks the constant as a failure by setting success to false.
     */
    SignInWithTokenResultStatus(Integer id) {
        this.id = id;
        this.success = false;
    }

    SignInWithTokenResultStatus(Integer id, Boolean success) {
        this.id = id;
        this.success = success;
    }

    public Integer getId() {
        return id;
    }

    public Boolean isSuccess() {
        return success;
    }
}
