/*
 * A Java-serializable wrapper around the single Subscription that a sync returns, with a fixed
 * serialVersionUID and a toString that prints that subscription.
 */
package com.drabeza.kiwi.sdk.billing.model;

import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.io.Serializable;

@Keep
public class SyncSubscriptionResponse implements Serializable {
    private static final long serialVersionUID = 68454170431959672L;

    /**
     * A non-null value is written along with this object, so its class must be Serializable for
     * writeObject to succeed.
     */
    private Subscription subscription;

    public Subscription getSubscription() {
        return this.subscription;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public String toString() {
        return "SyncSubscriptionResponse{" +
                "subscription=" + this.subscription +
                '}';
    }

}
