/*
 * Immutable result of validating a pincode: a ValidatePincodeStatus and a free-text message, both
 * final.
 */
package com.drabeza.kiwi.sdk.api.model.auth.msisdn;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class ValidatePincodeResponse {
    /**
     * Shared fallback built by the private constructor with UNKNOWN_ERROR and a message asking to
     * check SDK initialization; being one static object, every use returns the same instance.
     */
    public static final ValidatePincodeResponse ERROR_INSTANCE = new ValidatePincodeResponse();

    private final ValidatePincodeStatus status;
    private final String statusMessage;

    public ValidatePincodeResponse(ValidatePincodeStatus status, String statusMessage) {
        this.status = status;
        this.statusMessage = statusMessage;
    }

    private ValidatePincodeResponse() {
        this(ValidatePincodeStatus.UNKNOWN_ERROR, "Unknown failure. Verify that SDK was properly initialized.");
    }

    public ValidatePincodeStatus getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
