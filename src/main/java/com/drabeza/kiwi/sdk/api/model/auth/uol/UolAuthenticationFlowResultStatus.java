/*
 * Outcomes of the Uol authentication flow, each paired with a fixed integer id.
 */
package com.drabeza.kiwi.sdk.api.model.auth.uol;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum UolAuthenticationFlowResultStatus {

    UNKNOWN_ERROR(0),
    SUCCESS(1),
    INVALID_CONFIGURATION(2),
    SERVER_INVALID_PARAMETERS(3),
    ERROR_CREATING_ACCOUNT(4),
    ERROR_REGISTERING_SUBSCRIPTION(5),
    ERROR_SERVER_UNKNOWN(6),

    /**
     * These two take ids 9 and 10 while the next two take 7 and 8, so for
     * SERVER_ERROR_PARSING_RESPONSE ordinal() is 7 but getId() is 9.
     */
    SERVER_ERROR_PARSING_RESPONSE(9),
    SERVER_ERROR_UNEXPECTED_RESPONSE(10),

    INVALID_RESULT_URI(7),
    ERROR_USER_NOT_SUBSCRIBED(8);


    private Integer id;

    UolAuthenticationFlowResultStatus(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
