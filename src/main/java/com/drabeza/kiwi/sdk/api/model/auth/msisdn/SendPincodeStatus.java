package com.drabeza.kiwi.sdk.api.model.auth.msisdn;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * The possible values of result for a send pincode request.
 */
@Keep
public enum SendPincodeStatus {
    //Generic status code
    UNKNOWN_ERROR(0),

    //Client-side status codes
    SUCCESS(1),
    ERROR_INVALID_MSISDN(2),

    //Server-side status codes
    SERVER_ERROR_INVALID_CONFIGURATION(3),
    SERVER_ERROR_SENDING_PINCODE(4),
    SERVER_ERROR_CONNECTION_FAILURE(5),
    SERVER_ERROR_PARSING_RESPONSE(6),
    SERVER_ERROR_UNEXPECTED_RESPONSE(7),
    SERVER_ERROR_UNKNOWN(8),
    SERVER_ERROR_COULD_NOT_DETECT_CARRIER(9);

    private Integer statusId;

    /**
     * Ids 0 to 9 are assigned explicitly, with SUCCESS at 1 and UNKNOWN_ERROR at 0.
     */
    SendPincodeStatus(Integer id) {
        this.statusId = id;
    }

    public Integer getId() {
        return statusId;
    }
}
