/*
 * Carries a purchase that is still to be registered: its receipt data, external transaction id,
 * sku, platform, original request time, and a flag telling whether a subscription should be
 * registered. Fields can be set through setters or through with* methods that assign the field and
 * return the same instance, so an object can be built in one chained expression. equals and
 * hashCode agree on five fields and both leave out originalRequestTime, while toString prints all
 * six.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class UnregisteredPurchase {

    private String receiptData;
    private String externalTransactionId;
    private String sku;
    private SubscriptionPlatform monetizationPlatform;
    /**
     * Not part of equals or hashCode, so two purchases that differ only in this time are equal and
     * hash alike.
     */
    private Long originalRequestTime;
    private Boolean shouldRegisterSubscription;

    public String getReceiptData() {
        return receiptData;
    }

    public void setReceiptData(String receiptData) {
        this.receiptData = receiptData;
    }

    public String getExternalTransactionId() {
        return externalTransactionId;
    }

    public void setExternalTransactionId(String externalTransactionId) {
        this.externalTransactionId = externalTransactionId;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public Long getOriginalRequestTime() {
        return originalRequestTime;
    }

    public void setOriginalRequestTime(Long originalRequestTime) {
        this.originalRequestTime = originalRequestTime;
    }

    public SubscriptionPlatform getMonetizationPlatform() {
        return monetizationPlatform;
    }

    public void setMonetizationPlatform(SubscriptionPlatform monetizationPlatform) {
        this.monetizationPlatform = monetizationPlatform;
    }

    public Boolean getShouldRegisterSubscription() {
        return shouldRegisterSubscription;
    }

    public void setShouldRegisterSubscription(Boolean shouldRegisterSubscription) {
        this.shouldRegisterSubscription = shouldRegisterSubscription;
    }

    /**
     * Changes this object and returns it rather than a copy, so chaining on a shared instance
     * changes it for every holder. The with* methods can be called in any order, and a later call
     * overwrites an earlier one for the same field.
     */
    public UnregisteredPurchase withReceiptData(String receiptData) {
        this.receiptData = receiptData;
        return this;
    }

    public UnregisteredPurchase withExternalTransactionId(String externalTransactionId) {
        this.externalTransactionId = externalTransactionId;
        return this;
    }

    public UnregisteredPurchase withSku(String sku) {
        this.sku = sku;
        return this;
    }

    public UnregisteredPurchase withOriginalRequestTime(Long originalRequestTime) {
        this.originalRequestTime = originalRequestTime;
        return this;
    }

    public UnregisteredPurchase withMonetizationPlatform(SubscriptionPlatform monetizationPlatform) {
        this.monetizationPlatform = monetizationPlatform;
        return this;
    }

    public UnregisteredPurchase withShouldRegisterSubscription(Boolean shouldRegisterSubscription) {
        this.shouldRegisterSubscription = shouldRegisterSubscription;
        return this;
    }

    /**
     * Requires the exact same runtime class through getClass, so a subclass instance never equals
     * a plain UnregisteredPurchase.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UnregisteredPurchase that = (UnregisteredPurchase) o;

        if (receiptData != null ? !receiptData.equals(that.receiptData) : that.receiptData != null)
            return false;
        if (externalTransactionId != null ? !externalTransactionId.equals(that.externalTransactionId) : that.externalTransactionId != null)
            return false;
        if (sku != null ? !sku.equals(that.sku) : that.sku != null) return false;
        // Enum constants are singletons, so a reference comparison is exact and also handles two
        // nulls.
        if (monetizationPlatform != that.monetizationPlatform) return false;
        // The doubly negated ternary returns true when both flags are null or both hold the same
        // value; for example, TRUE against null gives false.
        return !(shouldRegisterSubscription != null ? !shouldRegisterSubscription.equals(that.shouldRegisterSubscription) : that.shouldRegisterSubscription != null);

    }

    /**
     * Hashes the same five fields that equals compares, with 0 for each null. Leaving
     * originalRequestTime out keeps equal objects on equal hashes.
     */
    @Override
    public int hashCode() {
        int result = receiptData != null ? receiptData.hashCode() : 0;
        result = 31 * result + (externalTransactionId != null ? externalTransactionId.hashCode() : 0);
        result = 31 * result + (sku != null ? sku.hashCode() : 0);
        result = 31 * result + (monetizationPlatform != null ? monetizationPlatform.hashCode() : 0);
        result = 31 * result + (shouldRegisterSubscription != null ? shouldRegisterSubscription.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Includes receiptData in full and also originalRequestTime, which equality ignores; nulls
        // print as null.
        return "UnregisteredPurchase{" +
                "receiptData='" + receiptData + '\'' +
                ", externalTransactionId='" + externalTransactionId + '\'' +
                ", sku='" + sku + '\'' +
                ", originalRequestTime=" + originalRequestTime +
                ", monetizationPlatform=" + monetizationPlatform +
                ", shouldRegisterSubscription=" + shouldRegisterSubscription +
                '}';
    }
}
