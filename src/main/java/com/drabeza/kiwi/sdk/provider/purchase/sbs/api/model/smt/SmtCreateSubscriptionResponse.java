/*
 * Carries the status and message returned by a create-subscription call; either can be set through
 * a setter or through a chainable with-method that returns this same instance.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class SmtCreateSubscriptionResponse {

    /**
     * Stays null until set; nothing defaults it to UNKNOWN, so readers must handle null.
     */
    private SmtCreateSubscriptionStatus status;
    private String message;

    public SmtCreateSubscriptionStatus getStatus() {
        return status;
    }

    public void setStatus(SmtCreateSubscriptionStatus status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    /**
     * Mutates and returns this object, so new
     * SmtCreateSubscriptionResponse().withStatus(s).withMessage(m) builds one instance.
     */
    public SmtCreateSubscriptionResponse withStatus(final SmtCreateSubscriptionStatus status) {
        this.status = status;
        return this;
    }

    public SmtCreateSubscriptionResponse withMessage(final String message) {
        this.message = message;
        return this;
    }

    @Override
    public String toString() {
        // The message is quoted and the status is not; a missing message prints as message='null'.
        return "SmtCreateSubscriptionResponse{" +
                "status=" + status +
                ", message='" + message + '\'' +
                '}';
    }
}
