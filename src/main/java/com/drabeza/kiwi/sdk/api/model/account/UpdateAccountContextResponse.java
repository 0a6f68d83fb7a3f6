/*
 * Pairs the result of an account-context update with the authentication integration status kept by
 * the parent class, so a caller reads both from one object.
 */
package com.drabeza.kiwi.sdk.api.model.account;

import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationResponse;
import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Response for the UpdateAccountContext operation, with its result status
 */
@Keep
public class UpdateAccountContextResponse extends AuthenticationIntegrationResponse {

    /**
     * Not final, but no setter exists, so the value given to the constructor is the only one it
     * ever holds; passing null leaves it null.
     */
    private UpdateAccountContextResultStatus updateAccountContextResultStatus;

    public UpdateAccountContextResponse(UpdateAccountContextResultStatus updateAccountContextResultStatus,
                                        AuthenticationIntegrationStatus authenticationIntegrationStatus) {
        super(authenticationIntegrationStatus);
        this.updateAccountContextResultStatus = updateAccountContextResultStatus;
    }

    public UpdateAccountContextResultStatus getUpdateAccountContextResultStatus() {
        return updateAccountContextResultStatus;
    }

    @Override
    public String toString() {
        // Reads the parent's status through its getter, so the text shows whatever that getter
        // returns next to this class's result.
        return "UpdateAccountContextResponse{" +
                "updateAccountContextResultStatus=" + updateAccountContextResultStatus +
                ", authenticationIntegrationStatus=" + getAuthenticationIntegrationStatus() +
                '}';
    }
}
