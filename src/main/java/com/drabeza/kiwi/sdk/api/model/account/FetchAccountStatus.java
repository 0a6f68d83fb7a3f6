package com.drabeza.kiwi.sdk.api.model.account;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Represents a Fetch operation result status
 */
@Keep
public enum FetchAccountStatus {

    /**
     * Unknown error
     */
    UNKNOWN_ERROR(0),

    /**
     * Success
     */
    SUCCESS(1),

    /**
     * Error when the server rejects the token as invalid
     */
    SERVER_ERROR_INVALID_TOKEN(2),

    /**
     * Error when trying to connect to Kiwi Server
     */
    SERVER_ERROR_CONNECTION_FAILURE(3),

    /**
     * Error when the server returns an unexpected response
     */
    SERVER_ERROR_UNEXPECTED_RESPONSE(4),

    /**
     * Error when trying to parse the server response
     */
    SERVER_ERROR_PARSING_RESPONSE(5),

    /**
     * Error when the network is unavailable
     */
    ERROR_NETWORK_UNAVAILABLE(6);

    /**
     * Ids run 0 to 6, one per constant, and are independent of ordinal; nothing here maps an id
     * back to a constant.
     */
    private Integer statusId;

    FetchAccountStatus(Integer statusId) {
        this.statusId = statusId;
    }

    /**
     * Gets the internal status integer id
     *
     * @return the int id
     */
    public Integer getId() {
        return statusId;
    }

}
