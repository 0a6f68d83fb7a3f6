/*
 * Outcome of a redemption, either unmarshalled from the service's JSON reply or created locally
 * with ERROR_UNKNOWN; the same object is handed to onSuccess or onError.
 */
package com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model;

public class GiftCardCreateSubscriptionResponse {
    /**
     * Decides which callback runs; handleResponse replaces a missing status with ERROR_UNKNOWN.
     */
    private GiftCardCreateSubscriptionStatus status;
    private String message;
    private KiwiSubscription subscription;

    public KiwiSubscription getSubscription() {
        return subscription;
    }

    public void setSubscription(KiwiSubscription subscription) {
        this.subscription = subscription;
    }

    public GiftCardCreateSubscriptionStatus getStatus() {
        return status;
    }

    public void setStatus(GiftCardCreateSubscriptionStatus status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Fluent setters return this for chaining, e.g. new
     * GiftCardCreateSubscriptionResponse().withStatus(ERROR_UNKNOWN).withMessage(m).
     */
    public GiftCardCreateSubscriptionResponse withStatus(GiftCardCreateSubscriptionStatus status) {
        this.status = status;
        return this;
    }

    public GiftCardCreateSubscriptionResponse withMessage(String message) {
        this.message = message;
        return this;
    }

    public GiftCardCreateSubscriptionResponse withKiwiSubscription(KiwiSubscription kiwiSubscription) {
        this.subscription = kiwiSubscription;
        return this;
    }
}
