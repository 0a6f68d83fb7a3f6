package com.drabeza.kiwi.sdk.api.model.auth;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Type of result for the sign-in operation
 */
@Keep
public enum SignInResultStatus {

    // SDK errors
    UNKNOWN_ERROR(0),

    // Execution successful
    SUCCESS(1),

    // Invalid parameters
    INVALID_PARAMETERS(2),
    /**
     * Ids are unique and run contiguously from 0 to 13; adding a value should take 14 to keep ids
     * distinct.
     */
    SERVER_ERROR_INVALID_CREDENTIAL(3),             // Credential with invalid format
    SERVER_ERROR_CREDENTIAL_NOT_VALIDATED(4),       // Credential with valid format, but with still not validated

    // Network error (SDK or device)
    SERVER_ERROR_CONNECTION_FAILURE(5),             // Network failure, unable to connect to the server
    SERVER_ERROR_UNEXPECTED_RESPONSE(6),            // Server returned an unexpected HTTP response code
    SERVER_ERROR_PARSING_RESPONSE(7),               // Server returned the valid HTTP status code, but parsing the body of the response produced an unhandled error.

    /**
     * Counts as a success even though the credential is still not validated; callers checking only
     * SUCCESS will miss it.
     */
    SUCCESS_CREDENTIAL_NOT_VALIDATED(8),              // Success, but this credential was still not validated

    /**
     * This and the next id are failures of the wait for confirmation of a 'not validated'
     * credential.
     */
    ERROR_TIMEOUT_WAITING_CREDENTIAL_CONFIRMATION(9), // Timed out of waiting for the 'not validated' credential confirmation
    ERROR_HANDLING_CREDENTIAL_CONFIRMATION(10),       // Error has happened during intermediate stages of the waiting process

    ERROR_CREDENTIAL_EXPIRED(11),                     // This credential has expired, and cannot be used for authentication anymore
    ERROR_BLOCKED_BY_LIMIT(12),                       // This account is blocked because it exceeded a certain maximum limit for something

    ERROR_CREDENTIAL_DOES_NOT_EXIST(13),              // The credential does not exist.
    /**
     * A trailing comma before the semicolon is legal, so new constants can go directly above this
     * line.
     */
    ;

    private Integer id;

    SignInResultStatus(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

}
