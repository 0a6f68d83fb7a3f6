/*
 * Carries the outcome of a change-password call as two values: the specific ChangePasswordStatus
 * kept here and the general AuthenticationIntegrationStatus passed to the superclass, which
 * toString reads back through getAuthenticationIntegrationStatus.
 */
package com.drabeza.kiwi.sdk.api.model.auth.email;

import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationResponse;
import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Information related to the result of changing the password of an account.
 *
 * @see ChangePasswordStatus
 */
@Keep
public class ChangePasswordResponse extends AuthenticationIntegrationResponse {

    /**
     * The class has no setter, so the value given to the constructor stays for the object's whole
     * life.
     */
    private ChangePasswordStatus changePasswordStatus;

    public ChangePasswordResponse(ChangePasswordStatus changePasswordStatus, AuthenticationIntegrationStatus authenticationIntegrationStatus) {
        super(authenticationIntegrationStatus);
        this.changePasswordStatus = changePasswordStatus;
    }

    public ChangePasswordStatus getChangePasswordStatus() {
        return changePasswordStatus;
    }

    @Override
    public String toString() {
        // Prints both statuses, for example ChangePasswordResponse{changePasswordStatus=SUCCESS,
        // authenticationIntegrationStatus=...}; a null status prints as null.
        return "ChangePasswordResponse{" +
                "changePasswordStatus=" + changePasswordStatus +
                ", authenticationIntegrationStatus=" + getAuthenticationIntegrationStatus() +
                '}';
    }
}
