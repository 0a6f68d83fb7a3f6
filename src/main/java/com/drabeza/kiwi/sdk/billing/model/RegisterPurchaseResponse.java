/*
 * A response bean for a purchase registration, holding the external transaction id, a Status and a
 * message. It can be filled through setters or chainable with-methods over the same fields.
 * getStatus never returns null: a status that was never set, or was set to null, reads back as
 * UNKNOWN.
 */
package com.drabeza.kiwi.sdk.billing.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class RegisterPurchaseResponse {
    private String externalTransactionId;
    private Status status;
    private String message;

    public RegisterPurchaseResponse() {
    }

    public String getExternalTransactionId() {
        return this.externalTransactionId;
    }

    public void setExternalTransactionId(String externalTransactionId) {
        this.externalTransactionId = externalTransactionId;
    }

    public Status getStatus() {
        // The fallback applies only on read; the field itself stays null, so new
        // RegisterPurchaseResponse().getStatus() gives UNKNOWN.
        return this.status != null ? this.status : Status.UNKNOWN;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public RegisterPurchaseResponse withExternalTransactionId(String externalTransactionId) {
        this.externalTransactionId = externalTransactionId;
        return this;
    }

    /**
     * Passing null is accepted and stored; getStatus still reports UNKNOWN afterwards.
     */
    public RegisterPurchaseResponse withStatus(Status status) {
        this.status = status;
        return this;
    }

    public RegisterPurchaseResponse withMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Unlike the code-based enums, these five constants carry no numeric id, only their names.
     */
    public static enum Status {
        SUCCESS,
        INVALID_PURCHASE,
        VERIFICATION_ERROR,
        INTERNAL_ERROR,
        UNKNOWN;

        private Status() {
        }
    }
}
