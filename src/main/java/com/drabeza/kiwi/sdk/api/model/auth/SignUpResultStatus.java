package com.drabeza.kiwi.sdk.api.model.auth;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Type of result for the sign-up operation
 */
@Keep
public enum SignUpResultStatus {
    // SDK errors
    UNKNOWN_ERROR(0),

    // Execution successful
    SUCCESS(1),

    // Invalid parameters
    INVALID_PARAMETERS(2),
    /**
     * Ids are unique and run contiguously from 0 to 10, with 0 as the fallback and 1 as success,
     * matching the sign-in enum's scheme.
     */
    SERVER_ERROR_INVALID_CREDENTIAL(3),              // Credential with invalid format
    /**
     * Tells the caller to sign in with this credential instead of creating a new one.
     */
    SERVER_ERROR_CREDENTIAL_ALREADY_EXISTS(4),       // Credential already exists, please sign in with it

    // Network error (SDK or device)
    SERVER_ERROR_CONNECTION_FAILURE(5),              // Network failure, unable to connect to the server
    SERVER_ERROR_UNEXPECTED_RESPONSE(6),             // Server returned an unexpected HTTP response code
    SERVER_ERROR_PARSING_RESPONSE(7),                // Server returned the valid HTTP status code, but parsing the body of the response produced an unhandled error.

    /**
     * These two mirror the sign-in statuses of the same name but carry ids 8 and 9 here, so ids
     * differ between the enums.
     */
    ERROR_TIMEOUT_WAITING_CREDENTIAL_CONFIRMATION(8), // Timed out of waiting for the 'not validated' credential confirmation
    ERROR_HANDLING_CREDENTIAL_CONFIRMATION(9),        // Error has happened during intermediate stages of the waiting process


    /**
     * Catch-all for server codes that match none of the values above; the semicolon follows on its
     * own line.
     */
    SERVER_UNKNOWN_ERROR(10)                    // Server returned a status code that does not match any of the valid SignUpResultStatus.
    ;

    private Integer id;

    SignUpResultStatus(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
