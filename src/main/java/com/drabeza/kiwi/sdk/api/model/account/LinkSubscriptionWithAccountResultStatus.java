package com.drabeza.kiwi.sdk.api.model.account;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Represents a link subscription with account operation result status
 */
@Keep
public enum LinkSubscriptionWithAccountResultStatus {

    /**
     * Unknown error
     */
    UNKNOWN_ERROR(0),

    /**
     * Success
     */
    SUCCESS(1),

    /**
     * success, the linked account already had the subscription linked
     */
    SUCCESS_SUBSCRIPTION_ALREADY_LINKED(2),

    /**
     * Error on client side, invalid parameters
     */
    ERROR_INVALID_PARAMETERS(3),

    /**
     * Error when trying to connect to Kiwi Server
     */
    SERVER_ERROR_CONNECTION_FAILURE(4),

    /**
     * Error when the server rejects the token as invalid
     */
    SERVER_ERROR_INVALID_TOKEN(5),

    /**
     * Error when the subscription is not found
     */
    SERVER_ERROR_SUBSCRIPTION_NOT_FOUND(6),

    /**
     * Error when the user is not authorized to the subscription
     */
    SERVER_ERROR_USER_NOT_AUTHORIZED_TO_SUBSCRIPTION(7),

    /**
     * Error linking a subscription that is already linked to another account
     */
    SERVER_ERROR_SUBSCRIPTION_LINKED_TO_OTHER_ACCOUNT(8),

    /**
     * Error when the server returns an unexpected response
     */
    SERVER_ERROR_UNEXPECTED_RESPONSE(9),

    /**
     * Error when trying to parse the server response
     */
    SERVER_ERROR_PARSING_RESPONSE(10),

    /**
     * Error when linking is blocked by a limit
     */
    ERROR_LINK_BLOCKED_BY_LIMIT(11),

    /**
     * Error linking the subscription
     */
    FAILED_TO_LINK_SUBSCRIPTION(12);

    /**
     * Ids run 0 to 12 in declaration order. Both SUCCESS (1) and
     * SUCCESS_SUBSCRIPTION_ALREADY_LINKED (2) are success outcomes, so a check for success only by
     * comparing to SUCCESS misses the second.
     */
    private Integer statusId;

    LinkSubscriptionWithAccountResultStatus(Integer statusId) {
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
