package com.drabeza.kiwi.sdk.api.model.auth.email;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * The possible values of result for a re-send confirmation email request.
 */
@Keep
public enum ReSendConfirmationEmailResultStatus {
    //Generic status
    UNKNOWN_ERROR(0),

    SUCCESS(1),
    INVALID_PARAMETERS(2),
    SERVER_ERROR_CONNECTION_FAILURE(3),
    SERVER_ERROR_PARSING_RESPONSE(4),

    //Server errors
    SERVER_ERROR_UNEXPECTED_RESPONSE(5),
    SERVER_ERROR_CREDENTIAL_NOT_FOUND(6),
    SERVER_ERROR_CREDENTIAL_ALREADY_VALIDATED(7),
    SERVER_ERROR_UNKNOWN(8);

    private Integer statusId;

    /**
     * Codes 0 to 8 are assigned explicitly; SERVER_ERROR_UNKNOWN (8) is separate from the generic
     * UNKNOWN_ERROR (0).
     */
    ReSendConfirmationEmailResultStatus(Integer id) {
        this.statusId = id;
    }

    public Integer getId() {
        return statusId;
    }
}
