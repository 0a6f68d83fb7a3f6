package com.drabeza.kiwi.sdk.api.model.auth.tim;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Result of a TIM authentication, read from the callback URI.
 */
@Keep
public enum TimAuthenticationFlowResultStatus {

    /**
     * UNKNOWN_ERROR is first, so its ordinal is zero; reordering shifts every ordinal.
     */
    UNKNOWN_ERROR,
    SUCCESS,
    SERVER_UNKNOWN_ERROR,
    SERVER_ERROR_INVALID_PARAMETERS,
    SERVER_ERROR_MISSING_CONFIGURATION,
    SERVER_ERROR_UNEXPECTED_RESPONSE,
    ERROR_PERFORMING_AUTH,
    INVALID_RESULT_URI
}
