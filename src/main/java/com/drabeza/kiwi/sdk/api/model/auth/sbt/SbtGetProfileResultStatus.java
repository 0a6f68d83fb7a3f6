/*
 * Enumerates the profile-fetch outcomes, each with a fixed id from getId.
 */
package com.drabeza.kiwi.sdk.api.model.auth.sbt;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum SbtGetProfileResultStatus {
    UNKNOWN_ERROR(0),
    SUCCESS(1),
    ERROR_NOT_LOGGED_IN(2),
    ERROR_INVALID_TOKEN(3),
    ERROR_CONNECTING_TO_SBT(4),
    ERROR_NETWORK_ERROR(5),
    ERROR_INVALID_CONFIGURATION(6),
    ERROR_SERVER_UNKNOWN(7),
    ERROR_PARSING_SERVER_RESPONSE(8),
    ERROR_SERVER_UNEXPECTED_RESPONSE(9);

    /**
     * Ids 0 to 9 match declaration order. Here 2 and 3 are ERROR_NOT_LOGGED_IN and
     * ERROR_INVALID_TOKEN, while other status enums in this package use those ids for different
     * cases.
     */
    private Integer id;

    SbtGetProfileResultStatus(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
