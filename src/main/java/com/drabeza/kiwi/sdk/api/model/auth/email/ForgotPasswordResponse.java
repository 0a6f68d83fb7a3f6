/*
 * Wraps the result of a forgot-password request: the ForgotPasswordResultStatus specific to this
 * request, plus the shared AuthenticationIntegrationStatus that the superclass constructor
 * receives and toString later reads through its getter. Each instance is built in one step and
 * only read afterwards.
 */
package com.drabeza.kiwi.sdk.api.model.auth.email;

import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationResponse;
import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Information related to the result of sending a forgot password request.
 *
 * @see com.drabeza.kiwi.sdk.api.model.auth.email.ForgotPasswordResultStatus
 */
@Keep
public class ForgotPasswordResponse extends AuthenticationIntegrationResponse {

    /**
     * Final, so the specific result is fixed once the constructor runs.
     */
    private final ForgotPasswordResultStatus forgotPasswordResultStatus;

    public ForgotPasswordResponse(ForgotPasswordResultStatus forgotPasswordResultStatus, AuthenticationIntegrationStatus authenticationIntegrationStatus) {
        super(authenticationIntegrationStatus);
        this.forgotPasswordResultStatus = forgotPasswordResultStatus;
    }

    public ForgotPasswordResultStatus getForgotPasswordResultStatus() {
        return forgotPasswordResultStatus;
    }

    @Override
    public String toString() {
        // An enum constant prints as its name, so a failed lookup shows
        // forgotPasswordResultStatus=CREDENTIAL_NOT_FOUND; a null prints as null.
        return "ForgotPasswordResponse{" +
                "forgotPasswordResultStatus=" + forgotPasswordResultStatus +
                ", authenticationIntegrationStatus=" + getAuthenticationIntegrationStatus() +
                '}';
    }

}
