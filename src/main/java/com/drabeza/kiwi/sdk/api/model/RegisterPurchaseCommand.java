/*
 * Carries the data needed to register a purchase: a transaction id, a SKU, receipt data and the
 * platform it was bought on. Values can be set through plain setters or through the with… methods,
 * which write the same protected fields and return this for chaining. No field is checked, so a
 * command may reach its user with any of them null.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class RegisterPurchaseCommand {
    // --------------------------------------
    // Fields - No Public access
    // --------------------------------------
    protected String transactionId;
    protected String sku;
    /**
     * Kept as an opaque string; nothing in this class parses or checks it.
     */
    protected String receiptData;
    /**
     * Uses the SubscriptionPlatform type, the same type RegisterSubscriptionCommand uses for its
     * platform.
     */
    protected SubscriptionPlatform monetizationPlatform;

    // --------------------------------------
    // Constructors
    // --------------------------------------
    public RegisterPurchaseCommand() {}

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

    public SubscriptionPlatform getMonetizationPlatform() {
        return monetizationPlatform;
    }

    public void setMonetizationPlatform(SubscriptionPlatform monetizationPlatform) {
        this.monetizationPlatform = monetizationPlatform;
    }

    // --------------------------------------
    // Public methods
    // --------------------------------------

    public RegisterPurchaseCommand withTransactionId(String transactionId) {
        // Writes the same field as setTransactionId, then returns this so further with… calls can
        // follow in one expression.
        this.transactionId = transactionId;

        return this;
    }

    public RegisterPurchaseCommand withSku(String sku) {
        this.sku = sku;

        return this;
    }

    public RegisterPurchaseCommand withReceiptData(String receiptData) {
        this.receiptData = receiptData;

        return this;
    }

    public RegisterPurchaseCommand withMonetizationPlatform(SubscriptionPlatform monetizationPlatform) {
        this.monetizationPlatform = monetizationPlatform;

        return this;
    }

    // --------------------------------------
    // toString Override
    // --------------------------------------
    @Override
    public String toString() {
        // Includes all four fields; null ones print as the text null.
        return "RegisterPurchaseCommand{" +
                "transactionId='" + transactionId + '\'' +
                ", sku='" + sku + '\'' +
                ", receiptData='" + receiptData + '\'' +
                ", monetizationPlatform=" + monetizationPlatform +
                '}';
    }
}
