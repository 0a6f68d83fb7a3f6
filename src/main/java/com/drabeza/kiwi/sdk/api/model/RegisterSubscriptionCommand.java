/*
 * Describes a subscription to register: transaction id, SKU, receipt data, store platform and
 * subscription type. The fields are protected so subclasses such as RestoreSubscriptionCommand can
 * reuse them. The with… methods set a field and return this, while the plain setters do the same
 * without chaining. Nothing is validated, so any field may still be null when the command is used.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class RegisterSubscriptionCommand {
    // --------------------------------------
    // Fields - No Public access
    // --------------------------------------
    protected String transactionId;
    protected String sku;
    protected String receiptData;
    protected SubscriptionPlatform subscriptionPlatform;
    /**
     * The field this command has on top of the purchase command's set; it stays null unless
     * withSubscriptionType or setSubscriptionType is called.
     */
    protected SubscriptionType subscriptionType;

    // --------------------------------------
    // Constructors
    // --------------------------------------
    public RegisterSubscriptionCommand() {}

    // --------------------------------------
    // Fluent Interface setters
    // --------------------------------------

    public RegisterSubscriptionCommand withTransactionId(String transactionId) {
        // Each with… method is declared to return RegisterSubscriptionCommand, so a subclass must
        // override it to keep its own type through a chain, as RestoreSubscriptionCommand does.
        this.transactionId = transactionId;
        return this;
    }

    public RegisterSubscriptionCommand withSku(String sku) {
        this.sku = sku;
        return this;
    }

    public RegisterSubscriptionCommand withReceiptData(String receiptData) {
        this.receiptData = receiptData;
        return this;
    }

    public RegisterSubscriptionCommand withSubscriptionPlatform(SubscriptionPlatform subscriptionPlatform) {
        this.subscriptionPlatform = subscriptionPlatform;
        return this;
    }

    /**
     * Like the other with… methods, it accepts null and returns the same instance.
     */
    public RegisterSubscriptionCommand withSubscriptionType(SubscriptionType subscriptionType){
        this.subscriptionType = subscriptionType;
        return this;
    }

    // --------------------------------------
    // Getters and Setters
    // --------------------------------------

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getReceiptData() {
        return receiptData;
    }

    public void setReceiptData(String receiptData) {
        this.receiptData = receiptData;
    }

    public SubscriptionPlatform getSubscriptionPlatform() {
        return subscriptionPlatform;
    }

    public void setSubscriptionPlatform(SubscriptionPlatform subscriptionPlatform) {
        this.subscriptionPlatform = subscriptionPlatform;
    }

    public SubscriptionType getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(SubscriptionType subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    // --------------------------------------
    // toString Override
    // --------------------------------------

    @Override
    public String toString() {
        return "RegisterSubscriptionCommand{" +
                "sku='" + sku + '\'' +
                ", receiptData='" + receiptData + '\'' +
                ", subscriptionPlatform=" + subscriptionPlatform +
                ", subscriptionType=" + subscriptionType +
                '}';
    }
}
