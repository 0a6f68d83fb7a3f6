package com.drabeza.kiwi.sdk.api.model.auth.email;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * The possible values of result for a forgot password request.
 */
@Keep
public enum ForgotPasswordResultStatus {
    //Generic status
    UNKNOWN_ERROR(0),

    SUCCESS(1),
    INVALID_PARAMETERS(2),
    SERVER_ERROR_CONNECTION_FAILURE(3),
    SERVER_ERROR_PARSING_RESPONSE(4),

    //Server errors
    SERVER_ERROR_UNEXPECTED_RESPONSE(5),
    CREDENTIAL_NOT_FOUND(6);

    private Integer statusId;

    /**
     * Ids run 0 to 6 with UNKNOWN_ERROR at 0; new constants should take the next free id instead
     * of reusing one.
     */
    ForgotPasswordResultStatus(Integer id) {
        this.statusId = id;
    }

    public Integer getId() {
        return statusId;
    }
}
