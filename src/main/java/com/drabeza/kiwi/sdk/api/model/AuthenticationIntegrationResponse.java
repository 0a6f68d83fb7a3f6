/*
 * Holds one AuthenticationIntegrationStatus given at construction and hands it back unchanged
 * through the getter.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class AuthenticationIntegrationResponse {
    /**
     * Protected, so subclasses and same-package code can replace it; it is null if the constructor
     * was given null.
     */
    protected AuthenticationIntegrationStatus status;

    public AuthenticationIntegrationResponse(AuthenticationIntegrationStatus status) {
        this.status = status;
    }

    public AuthenticationIntegrationStatus getAuthenticationIntegrationStatus() {
        return status;
    }
}
