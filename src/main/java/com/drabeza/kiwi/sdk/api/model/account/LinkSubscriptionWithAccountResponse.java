package com.drabeza.kiwi.sdk.api.model.account;

import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationResponse;
import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Represents a Response for a link subscription with account operation
 */
@Keep
public class LinkSubscriptionWithAccountResponse extends AuthenticationIntegrationResponse {

    /**
     * Fixed at construction; no setter exists.
     */
    private LinkSubscriptionWithAccountResultStatus linkSubscriptionWithAccountResultStatus;

    /**
     * Create an link subscription with account response
     *
     * @param linkSubscriptionWithAccountResultStatus the link subscription with account result status
     * @param authenticationIntegrationStatus         the authentication integration status
     */
    public LinkSubscriptionWithAccountResponse(LinkSubscriptionWithAccountResultStatus linkSubscriptionWithAccountResultStatus,
                                               AuthenticationIntegrationStatus authenticationIntegrationStatus) {
        // The authentication integration status is passed up to the superclass; this class adds
        // only the link result.
        super(authenticationIntegrationStatus);
        this.linkSubscriptionWithAccountResultStatus = linkSubscriptionWithAccountResultStatus;
    }

    /**
     * Gets the {@link LinkSubscriptionWithAccountResultStatus}
     *
     * @return the link subscription with account result status
     */
    public LinkSubscriptionWithAccountResultStatus getLinkSubscriptionWithAccountResultStatus() {
        return linkSubscriptionWithAccountResultStatus;
    }

    @Override
    public String toString() {
        // The superclass status is read through its getter, so it appears alongside the link
        // result.
        return "LinkSubscriptionWithAccountResponse{" +
                "linkSubscriptionWithAccountResultStatus=" + linkSubscriptionWithAccountResultStatus +
                ", authenticationIntegrationStatus=" + getAuthenticationIntegrationStatus() +
                '}';
    }

}
