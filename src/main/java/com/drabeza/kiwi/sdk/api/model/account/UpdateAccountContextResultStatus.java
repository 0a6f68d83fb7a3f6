package com.drabeza.kiwi.sdk.api.model.account;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Type of result for the account context update operation
 */
@Keep
public enum UpdateAccountContextResultStatus {
    // SDK errors
    UNKNOWN_ERROR(0),

    // Execution successful
    SUCCESS(1),

    // Server returned error:
    SERVER_ERROR_INVALID_TOKEN(2),                 // Invalid or expired token

    // Network error (SDK or device)
    SERVER_ERROR_CONNECTION_FAILURE(3),             // Network failure, unable to connect to the server
    /**
     * Ids are contiguous from 0 to 6 and unique, so getId() can serve as a stable numeric code for
     * each constant.
     */
    SERVER_ERROR_UNEXPECTED_RESPONSE(4),            // Server returned an unexpected HTTP response code
    SERVER_ERROR_PARSING_RESPONSE(5),               // Server returned the valid HTTP status code, but parsing the body of the response produced an unhandled error.

    /**
     * Last constant, so the semicolon ending the constant list sits here; appending a value means
     * moving it.
     */
    ERROR_INVALID_PARAMETERS(6);                    // Invalid parameters

    private Integer id;

    UpdateAccountContextResultStatus(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
