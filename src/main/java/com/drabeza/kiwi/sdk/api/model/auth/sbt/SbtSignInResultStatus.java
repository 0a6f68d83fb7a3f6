/*
 * Enumerates the sign-in outcomes, each with a fixed id read by getId.
 */
package com.drabeza.kiwi.sdk.api.model.auth.sbt;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum SbtSignInResultStatus {
    UNKNOWN_ERROR(0),
    SUCCESS(1),
    ERROR_INVALID_CREDENTIAL(2),
    ERROR_CREDENTIAL_NOT_VALIDATED(3),
    ERROR_CONNECTING_TO_SBT(4),
    ERROR_NETWORK_ERROR(5),
    ERROR_INVALID_PARAMETERS(6),
    ERROR_INVALID_CONFIGURATION(7),
    ERROR_SERVER_UNKNOWN(8),
    ERROR_PARSING_SERVER_RESPONSE(9),
    ERROR_SERVER_UNEXPECTED_RESPONSE(10),
    ERROR_CREDENTIAL_NOT_FOUND(11);

    /**
     * Ids run 0 to 11 in declaration order. ERROR_INVALID_PARAMETERS is 6 here, not the 2 it has
     * for forgot-password, so ids from different enums must not be mixed.
     */
    private Integer id;

    SbtSignInResultStatus(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
