package com.drabeza.kiwi.sdk.provider.purchase.google.api.model;

import com.drabeza.kiwi.sdk.api.model.Subscription;

/**
 * The Kiwi subscription a Google Play purchase was registered as; null while Kiwi has not
 * registered it yet.
 */
public class SubscriptionResult {

    private final Subscription subscription;

    public SubscriptionResult(Subscription subscription) {
        this.subscription = subscription;
    }

    public Subscription getSubscription() {
        // May return null; callers must check before reading the subscription.
        return subscription;
    }
}
