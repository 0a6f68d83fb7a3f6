package com.drabeza.kiwi.sdk.api.model.auth.tim;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Result of starting a TIM authentication.
 */
@Keep
public enum TimStartAuthenticationStatus {

    /**
     * Declaration order fixes the ordinals; add new statuses after ERROR_CONNECTION_FAILURE.
     */
    UNKNOWN_ERROR,
    SUCCESS,
    SERVER_UNKNOWN_ERROR,
    SERVER_ERROR_INVALID_PARAMETERS,
    SERVER_ERROR_MISSING_CONFIGURATION,
    SERVER_ERROR_UNEXPECTED_RESPONSE,
    ERROR_PARSING_SERVER_RESPONSE,
    ERROR_CONNECTION_FAILURE
}
