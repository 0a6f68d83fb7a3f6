package com.drabeza.kiwi.sdk.api.model.auth;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Status returned after trying to link an account credential with the current logged Account
 */
@Keep
public enum LinkAccountCredentialResultStatus {
    // Execution successful
    SUCCESS(0),

    // Server returned error:
    ERROR_INVALID_TOKEN(1),                 // Invalid or expired token
    /**
     * Ids are unique and run contiguously from 0 to 9. Unlike the other result enums, SUCCESS here
     * is 0 and there is no UNKNOWN_ERROR.
     */
    ERROR_INVALID_CREDENTIAL(2),            // Credential with invalid format
    ERROR_CREDENTIAL_ALREADY_USED(3),       // This credential is already associated with an account of the same platform
    /**
     * Differs from ERROR_CREDENTIAL_ALREADY_USED: here the logged account already has a credential
     * for the platform, there the credential belongs to another account.
     */
    ERROR_ACCOUNT_ALREADY_HAS_CREDENTIAL_FOR_PLATFORM(4),     // Current logged Account is already bound to another credential with the same platform

    // Invalid parameters
    INVALID_PARAMETERS(5),                  // Invalid credential provided or invalid token,

    // Network error (SDK or device)
    SERVER_ERROR_CONNECTION_FAILURE(6),     // Network failure, unable to connect to the server
    SERVER_ERROR_UNEXPECTED_RESPONSE(7),    // Server returned an unexpected HTTP response code
    SERVER_ERROR_PARSING_RESPONSE(8),       // Server returned the valid HTTP status code, but parsing the body of the response produced an unhandled error.

    // Unknown errors on the server
    SERVER_UNKNOWN_ERROR(9);                // Unknown or unexpected error on the server


    private Integer id;

    LinkAccountCredentialResultStatus(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
