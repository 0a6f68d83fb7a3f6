package com.drabeza.kiwi.sdk.provider.purchase.google.api.model;

/**
 * Outcome of a Google Play purchase flow.
 */
public interface GooglePlaySubscriptionFlowFinishedListener {

    /**
     * Unlike the restore callback, there is no processing outcome; the flow ends in one of three
     * calls.
     */
    void onSuccess(SubscriptionResult subscriptionResult);

    /**
     * Kiwi found the purchase invalid.
     */
    void onInvalid(SubscriptionResult subscriptionResult);

    /**
     * Not paid, or the purchase could not be registered.
     */
    void onError();
}
