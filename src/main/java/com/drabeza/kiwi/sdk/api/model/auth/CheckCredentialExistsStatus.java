package com.drabeza.kiwi.sdk.api.model.auth;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Status to check if a credential exists with the given information
 */
@Keep
public enum CheckCredentialExistsStatus {
    // Unknown Error
    UNKNOWN_ERROR(0),

    // Success
    CREDENTIAL_EXISTS(1),
    /**
     * Only CREDENTIAL_EXISTS and CREDENTIAL_DOES_NOT_EXIST describe a completed check; the other
     * ids are failures.
     */
    CREDENTIAL_DOES_NOT_EXIST(2),
    INVALID_PARAMETERS(3),
    SERVER_ERROR_UNKNOWN(4),
    NETWORK_ERROR(5);

    private Integer id;

    CheckCredentialExistsStatus(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
