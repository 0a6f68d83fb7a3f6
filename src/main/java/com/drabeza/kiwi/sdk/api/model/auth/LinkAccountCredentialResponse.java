/*
 * Pairs the result of linking a credential to the logged account with the authentication
 * integration status kept by the parent class; both are fixed when the object is built.
 */
package com.drabeza.kiwi.sdk.api.model.auth;

import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationResponse;
import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Typed wrapper for an account credential linking response
 */
@Keep
public class LinkAccountCredentialResponse extends AuthenticationIntegrationResponse {

    /**
     * Final and assigned only in the constructor, so an instance never changes its link result
     * after creation.
     */
    private final LinkAccountCredentialResultStatus linkAccountCredentialResultStatus;

    public LinkAccountCredentialResponse(final LinkAccountCredentialResultStatus linkAccountCredentialResultStatus,
                                         final AuthenticationIntegrationStatus authenticationIntegrationStatus) {
        super(authenticationIntegrationStatus);
        this.linkAccountCredentialResultStatus = linkAccountCredentialResultStatus;
    }

    public LinkAccountCredentialResultStatus getLinkAccountCredentialResultStatus() {
        return linkAccountCredentialResultStatus;
    }

    @Override
    public String toString() {
        // Reads the parent's status through its getter rather than a field, so the text mirrors
        // what that getter returns.
        return "LinkAccountCredentialResponse{" +
                "linkAccountCredentialResultStatus=" + linkAccountCredentialResultStatus +
                ", authenticationIntegrationStatus=" + getAuthenticationIntegrationStatus() +
                '}';
    }
}
