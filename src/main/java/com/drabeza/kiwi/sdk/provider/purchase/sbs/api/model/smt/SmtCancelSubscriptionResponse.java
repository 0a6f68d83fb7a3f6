/*
 * Carries the status and message returned by a cancel-subscription call; either can be set through
 * a setter or through a chainable with-method that returns this same instance.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class SmtCancelSubscriptionResponse {

    /**
     * Stays null until set; nothing defaults it to UNKNOWN, so readers must handle null.
     */
    private SmtCancelSubscriptionStatus status;
    private String message;

    public SmtCancelSubscriptionStatus getStatus() {
        return status;
    }

    public void setStatus(SmtCancelSubscriptionStatus status) {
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
     * SmtCancelSubscriptionResponse().withStatus(s).withMessage(m) builds one instance.
     */
    public SmtCancelSubscriptionResponse withStatus(final SmtCancelSubscriptionStatus status) {
        this.status = status;
        return this;
    }

    public SmtCancelSubscriptionResponse withMessage(final String message) {
        this.message = message;
        return this;
    }

    @Override
    public String toString() {
        // The message is quoted and the status is not; a missing message prints as message='null'.
        return "SmtCancelSubscriptionResponse{" +
                "status=" + status +
                ", message='" + message + '\'' +
                '}';
    }
}
