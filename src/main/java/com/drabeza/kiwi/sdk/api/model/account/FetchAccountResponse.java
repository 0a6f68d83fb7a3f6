package com.drabeza.kiwi.sdk.api.model.account;

import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationResponse;
import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Represents a Response for a fetch account operation
 */
@Keep
public class FetchAccountResponse extends AuthenticationIntegrationResponse {

    /**
     * Set only by the constructor, with no setter; it may be null if null is passed in.
     */
    private FetchAccountStatus fetchAccountStatus;

    /**
     * Create a fetch account response
     *
     * @param fetchAccountStatus               the fetch account status
     * @param authenticationIntegrationStatus  the authentication integration status
     */
    public FetchAccountResponse(FetchAccountStatus fetchAccountStatus, AuthenticationIntegrationStatus
            authenticationIntegrationStatus) {
        // The integration status is held by the superclass and read back through
        // getAuthenticationIntegrationStatus.
        super(authenticationIntegrationStatus);
        this.fetchAccountStatus = fetchAccountStatus;
    }

    /**
     * Gets the {@link FetchAccountStatus}
     *
     * @return the fetch account status
     */
    public FetchAccountStatus getFetchAccountStatus() {
        return fetchAccountStatus;
    }

    @Override
    public String toString() {
        // Combines both statuses so that a log line shows which layer failed.
        return "FetchAccountResponse{" +
                "fetchAccountStatus=" + fetchAccountStatus +
                ", authenticationIntegrationStatus=" + getAuthenticationIntegrationStatus() +
                '}';
    }
}
