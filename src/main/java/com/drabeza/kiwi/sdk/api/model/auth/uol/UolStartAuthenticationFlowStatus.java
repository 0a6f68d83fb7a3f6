/*
 * Outcomes of starting the Uol authentication flow, each with an integer id; the ids 0 to 6 follow
 * declaration order, so getId() equals ordinal().
 */
package com.drabeza.kiwi.sdk.api.model.auth.uol;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum UolStartAuthenticationFlowStatus {

    UNKNOWN_ERROR(0),
    SUCCESS(1),
    INVALID_CONFIGURATION(2),
    SERVER_ERROR_NETWORK_FAILURE(3),
    SERVER_ERROR_PARSING_RESPONSE(4),
    SERVER_ERROR_UNEXPECTED_RESPONSE(5),
    SERVER_ERROR_UNKNOWN(6);


    private Integer id;

    UolStartAuthenticationFlowStatus(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
