/*
 * Enumerates the email-check outcomes, each with a fixed id from getId.
 */
package com.drabeza.kiwi.sdk.api.model.auth.sbt;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum SbtVerifyEmailResponseStatus {
    UNKNOWN_ERROR(0),
    EMAIL_EXISTS(1),
    EMAIL_DOES_NOT_EXIST(2),
    ERROR_INVALID_PARAMETERS(3),
    ERROR_CONNECTING_TO_SBT(4),
    ERROR_NETWORK_ERROR(5),
    ERROR_INVALID_CONFIGURATION(6),
    ERROR_SERVER_UNKNOWN(7),
    ERROR_PARSING_SERVER_RESPONSE(8),
    ERROR_SERVER_UNEXPECTED_RESPONSE(9);

    /**
     * Ids 0 to 9 follow declaration order. Both 1 (EMAIL_EXISTS) and 2 (EMAIL_DOES_NOT_EXIST) are
     * non-error answers, while 0 and 3 to 9 are failures.
     */
    private Integer id;

    SbtVerifyEmailResponseStatus(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

}
