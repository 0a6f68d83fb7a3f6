package com.drabeza.kiwi.sdk.api.model.auth.email;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * The possible values of result for a change password request.
 */
@Keep
public enum ChangePasswordStatus {
    //Generic status
    UNKNOWN_ERROR(0),

    SUCCESS(1),
    INVALID_PARAMETERS(2),
    SERVER_ERROR_CONNECTION_FAILURE(3),
    SERVER_ERROR_PARSING_RESPONSE(4),

    //Server errors
    SERVER_ERROR_UNEXPECTED_RESPONSE(5),
    SERVER_ERROR_INVALID_TOKEN(6),

    ERROR_NOT_SIGNED_IN(7);


    private Integer statusId;

    /**
     * Ids are fixed per constant rather than taken from ordinal(), so reordering constants keeps
     * the numeric codes stable.
     */
    ChangePasswordStatus(Integer id) {
        this.statusId = id;
    }

    public Integer getId() {
        return statusId;
    }
}
