/*
 * Holds the outcome of asking for the confirmation email to be sent again. The request-specific
 * ReSendConfirmationEmailResultStatus is stored here, while the general
 * AuthenticationIntegrationStatus goes to the superclass constructor and is read back through its
 * getter in toString.
 */
package com.drabeza.kiwi.sdk.api.model.auth.email;

import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationResponse;
import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Information related to the result of re-sending a confirmation email.
 *
 * @see ReSendConfirmationEmailResultStatus
 */
@Keep
public class ReSendConfirmationEmailResponse extends AuthenticationIntegrationResponse {

    /**
     * The class offers no setter, so this keeps the constructor's value; a null passed in stays
     * null.
     */
    private ReSendConfirmationEmailResultStatus reSendConfirmationEmailResultStatus;

    public ReSendConfirmationEmailResponse(ReSendConfirmationEmailResultStatus reSendConfirmationEmailResultStatus, AuthenticationIntegrationStatus authenticationIntegrationStatus) {
        super(authenticationIntegrationStatus);
        this.reSendConfirmationEmailResultStatus = reSendConfirmationEmailResultStatus;
    }

    public ReSendConfirmationEmailResultStatus getReSendConfirmationEmailResultStatus() {
        return reSendConfirmationEmailResultStatus;
    }

    @Override
    public String toString() {
        // For example,
        // ReSendConfirmationEmailResponse{reSendConfirmationEmailResultStatus=SERVER_ERROR_CREDENTIAL_ALREADY_VALIDATED,
        // authenticationIntegrationStatus=...}.
        return "ReSendConfirmationEmailResponse{" +
                "reSendConfirmationEmailResultStatus=" + reSendConfirmationEmailResultStatus +
                ", authenticationIntegrationStatus=" + getAuthenticationIntegrationStatus() +
                '}';
    }
}
