/*
 * Pairs a sign-up result status with the authentication integration status held by the parent
 * class; both are fixed when the object is built and only read afterwards.
 */
package com.drabeza.kiwi.sdk.api.model.auth;

import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationResponse;
import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class SignUpResponse extends AuthenticationIntegrationResponse {

    private final SignUpResultStatus signUpResultStatus;

    public SignUpResponse(SignUpResultStatus signUpResultStatus,
                          AuthenticationIntegrationStatus authenticationIntegrationStatus) {
        super(authenticationIntegrationStatus);
        this.signUpResultStatus = signUpResultStatus;
    }

    public SignUpResultStatus getSignUpResultStatus() {
        return signUpResultStatus;
    }

    @Override
    public String toString() {
        // Reads the parent's status through its getter, so the text shows both results side by
        // side.
        return "SignUpResponse{" +
                "signUpResultStatus=" + signUpResultStatus +
                ", authenticationIntegrationStatus=" + getAuthenticationIntegrationStatus() +
                '}';
    }
}
