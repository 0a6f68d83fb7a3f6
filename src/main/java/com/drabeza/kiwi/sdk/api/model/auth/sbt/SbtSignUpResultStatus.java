/*
 * Enumerates the sign-up outcomes, each with a fixed id from getId.
 */
package com.drabeza.kiwi.sdk.api.model.auth.sbt;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum SbtSignUpResultStatus {
    UNKNOWN_ERROR(0),
    SUCCESS(1),
    ERROR_INVALID_CREDENTIAL(2),
    ERROR_CREDENTIAL_ALREADY_EXISTS(3),
    ERROR_CONNECTING_TO_SBT(4),
    ERROR_NETWORK_ERROR(5),
    ERROR_INVALID_PARAMETERS(6),
    ERROR_INVALID_CONFIGURATION(7),
    ERROR_SERVER_UNKNOWN(8),
    ERROR_PARSING_SERVER_RESPONSE(9),
    ERROR_SERVER_UNEXPECTED_RESPONSE(10);

    /**
     * Ids 0 to 10 match declaration order today, but comparisons should use getId, since ordinal()
     * would shift if a constant were inserted.
     */
    private Integer id;

    SbtSignUpResultStatus(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
