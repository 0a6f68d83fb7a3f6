/*
 * Lists the forgot-password outcomes, each tied to a fixed numeric id read through getId.
 */
package com.drabeza.kiwi.sdk.api.model.auth.sbt;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum SbtForgotPasswordResultStatus {
    UNKNOWN_ERROR(0),
    SUCCESS(1),
    ERROR_INVALID_PARAMETERS(2),
    ERROR_USER_DOES_NOT_EXIST(3),
    ERROR_CONNECTING_TO_SBT(4),
    ERROR_NETWORK_ERROR(5),
    ERROR_INVALID_CONFIGURATION(6),
    ERROR_SERVER_UNKNOWN(7),
    ERROR_PARSING_SERVER_RESPONSE(8),
    ERROR_SERVER_UNEXPECTED_RESPONSE(9);

    /**
     * Ids are set explicitly and run 0 to 9 in declaration order today; inserting a constant would
     * shift ordinal() but not these ids.
     */
    private Integer id;

    SbtForgotPasswordResultStatus(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
