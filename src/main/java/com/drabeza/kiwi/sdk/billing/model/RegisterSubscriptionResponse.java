/*
 * A Java-serializable holder for the outcome of a subscription registration: the OperationStatus
 * and the Subscription it produced. Its fields are set through plain setters and have no defaults.
 */
package com.drabeza.kiwi.sdk.billing.model;

import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.io.Serializable;

@Keep
public class RegisterSubscriptionResponse implements Serializable {
    /**
     * The fixed serialVersionUID lets streams written by an earlier form of this class still be
     * read after compatible changes. Changing the value makes those streams fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -9042478800507906026L;

    private OperationStatus operationStatus;
    /**
     * Serialization writes this field too, so a non-null Subscription must itself be Serializable
     * or writeObject throws NotSerializableException.
     */
    private Subscription subscription;

    public OperationStatus getOperationStatus() {
        return this.operationStatus;
    }

    public void setOperationStatus(OperationStatus operationStatus) {
        this.operationStatus = operationStatus;
    }

    public Subscription getSubscription() {
        return this.subscription;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public String toString() {
        return "RegisterSubscriptionResponse{" +
                "subscription=" + this.subscription +
                ", operationStatus=" + this.operationStatus +
                '}';
    }

}
