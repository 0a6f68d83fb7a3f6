/*
 * Reports the result of asking for a pincode to be generated. The SendPincodeStatus specific to
 * this request is stored here, and the general AuthenticationIntegrationStatus goes to the
 * superclass, from which toString reads it back.
 */
package com.drabeza.kiwi.sdk.api.model.auth.msisdn;

import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationResponse;
import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Information related to the result of sending a request to generate a Pincode.
 *
 * @see com.drabeza.kiwi.sdk.api.model.auth.msisdn.SendPincodeStatus
 */
@Keep
public class SendPincodeResponse extends AuthenticationIntegrationResponse {

    /**
     * No setter exists, so the value is fixed after construction.
     */
    private SendPincodeStatus sendPincodeStatus;

    public SendPincodeResponse(SendPincodeStatus sendPincodeStatus, AuthenticationIntegrationStatus authenticationIntegrationStatus) {
        super(authenticationIntegrationStatus);
        this.sendPincodeStatus = sendPincodeStatus;
    }

    public SendPincodeStatus getSendPincodeStatus() {
        return sendPincodeStatus;
    }

    @Override
    public String toString() {
        // For example,
        // SendPincodeResponse{sendPincodeStatus=SERVER_ERROR_COULD_NOT_DETECT_CARRIER,
        // authenticationIntegrationStatus=...}.
        return "SendPincodeResponse{" +
                "sendPincodeStatus=" + sendPincodeStatus +
                ", authenticationIntegrationStatus=" + getAuthenticationIntegrationStatus() +
                '}';
    }
}
