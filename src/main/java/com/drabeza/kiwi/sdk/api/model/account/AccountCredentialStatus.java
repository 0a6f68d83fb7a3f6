package com.drabeza.kiwi.sdk.api.model.account;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

/**
 * Aggregates the possible status values for a {@link AccountCredentialInfo}
 */
@Keep
public enum AccountCredentialStatus {

    /**
     * The numeric ids, not the constant names or ordinals, are what JSON reads and writes, so they
     * must stay unique and stable; reordering constants is harmless.
     */
    VALID(1), NOT_VERIFIED(2), EXPIRED(3);

    private final int statusId;

    /**
     * Creates a AccountCredentialStatus enum value using its internal status
     *
     * @param statusId the status id
     */
    AccountCredentialStatus(int statusId) {
        this.statusId = statusId;
    }

    /**
     * Return the internal json value as an int, considering json serialization
     *
     * @return an int representing the json value
     */
    @JsonValue
    public int getId() {
        return statusId;
    }

    /**
     * Find a {@link AccountCredentialStatus} by a given id, considering json deserialization
     *
     * @param id the account credential status id
     * @return the AccountCredentialStatus instance
     */
    @JsonCreator
    public static AccountCredentialStatus findById(Integer id) {
        // A null JSON value maps to a null status rather than an error.
        if (id == null) {
            return null;
        }

        int value = id;
        // Linear scan over the three constants.
        for (AccountCredentialStatus status : AccountCredentialStatus.values()) {
            if (status.statusId == value) {
                return status;
            }
        }

        // An id matching no constant, such as 4, also yields null, so callers must handle a null
        // status from both paths.
        return null;
    }
}
