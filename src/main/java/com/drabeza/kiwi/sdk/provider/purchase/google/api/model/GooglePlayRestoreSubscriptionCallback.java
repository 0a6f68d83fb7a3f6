package com.drabeza.kiwi.sdk.provider.purchase.google.api.model;

/**
 * Outcome of restoring one Google Play purchase with Kiwi.
 */
public interface GooglePlayRestoreSubscriptionCallback {

    void onSuccess(SubscriptionResult subscriptionResult);

    /**
     * Kiwi judged the purchase invalid; the result's subscription may still be null.
     */
    void onInvalid(SubscriptionResult subscriptionResult);

    /**
     * Kiwi has not decided yet; the restore stays queued and is retried later.
     */
    void onProcessing();

    /**
     * There is no such purchase, or it could not be sent.
     */
    void onErrorProcessing();
}
