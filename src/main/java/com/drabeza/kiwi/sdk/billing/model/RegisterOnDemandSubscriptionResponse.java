/*
 * A mutable response bean for an on-demand subscription registration. It carries the
 * OperationStatus, the resulting Subscription and a status message. Its public no-argument
 * constructor and setters let it be filled field by field. Every field starts as null, and none of
 * the getters substitutes a default.
 */
package com.drabeza.kiwi.sdk.billing.model;

import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class RegisterOnDemandSubscriptionResponse {

    /**
     * No default is applied here, so a response whose status was never set returns null from
     * getOperationStatus rather than UNKNOWN.
     */
    private OperationStatus operationStatus;
    private Subscription subscription;
    private String statusMessage;

    public RegisterOnDemandSubscriptionResponse() {
    }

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

    public String getStatusMessage() {
        return this.statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    /**
     * Only statusMessage is quoted; the status and subscription print through string conversion,
     * so a missing subscription appears as null.
     */
    @Override
    public String toString() {
        return "RegisterOnDemandSubscriptionResponse{" +
                "operationStatus=" + this.operationStatus +
                ", subscription=" + this.subscription +
                ", statusMessage=\'" + this.statusMessage + '\'' +
                '}';
    }

}
