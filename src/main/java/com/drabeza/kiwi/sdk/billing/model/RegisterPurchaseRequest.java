/*
 * A mutable request bean for registering a single purchase. It holds the user, app install,
 * numeric product id, SKU, store transaction id, receipt data and the requester's local time. It
 * starts empty through the public no-argument constructor. Callers fill it through setters or
 * through the chainable with-methods, which write the same fields. No field is checked or
 * defaulted, so a caller must set whatever the receiver needs.
 */
package com.drabeza.kiwi.sdk.billing.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class RegisterPurchaseRequest {
    private String userId;

    private String appInstallId;

    /**
     * Boxed Long, so a product id that was never set stays null instead of 0.
     */
    private Long productId;

    private String sku;

    private String externalTransactionId;

    private String receiptData;

    /**
     * Boxed as well; null means the time was not supplied, and this class fixes no unit.
     */
    private Long requesterLocalTime;

    public RegisterPurchaseRequest() {
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppInstallId() {
        return this.appInstallId;
    }

    public void setAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
    }

    public Long getProductId() {
        return this.productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public String getSku() {
        return this.sku;
    }

    /**
     * The parameter is called aSku, but it is stored in the same sku field that withSku writes.
     */
    public void setSku(String aSku) {
        this.sku = aSku;
    }

    public String getExternalTransactionId() {
        return this.externalTransactionId;
    }

    public void setExternalTransactionId(String externalTransactionId) {
        this.externalTransactionId = externalTransactionId;
    }

    public String getReceiptData() {
        return this.receiptData;
    }

    public void setReceiptData(String receiptData) {
        this.receiptData = receiptData;
    }

    public Long getRequesterLocalTime() {
        return this.requesterLocalTime;
    }

    public void setRequesterLocalTime(Long requesterLocalTime) {
        this.requesterLocalTime = requesterLocalTime;
    }

    /**
     * Each with-method sets one field and returns this. For example, new
     * RegisterPurchaseRequest().withProductId(5L).withSku(s) sets two fields in one expression,
     * and a later call overwrites an earlier value.
     */
    public RegisterPurchaseRequest withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public RegisterPurchaseRequest withAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
        return this;
    }

    public RegisterPurchaseRequest withProductId(Long productId) {
        this.productId = productId;
        return this;
    }

    public RegisterPurchaseRequest withSku(String aSku) {
        this.sku = aSku;
        return this;
    }

    public RegisterPurchaseRequest withExternalTransactionId(String externalTransactionId) {
        this.externalTransactionId = externalTransactionId;
        return this;
    }

    public RegisterPurchaseRequest withReceiptData(String receiptData) {
        this.receiptData = receiptData;
        return this;
    }

    public RegisterPurchaseRequest withRequesterLocalTime(Long requesterLocalTime) {
        this.requesterLocalTime = requesterLocalTime;
        return this;
    }

    /**
     * Joins every field into one line. Strings are wrapped in single quotes, while productId and
     * requesterLocalTime print bare, so a null prints as 'null' in quotes for a string field and
     * as null otherwise.
     */
    @Override
    public String toString() {
        return "RegisterPurchaseRequest{" +
                "userId=\'" + this.userId + '\'' +
                ", appInstallId=\'" + this.appInstallId + '\'' +
                ", productId=" + this.productId +
                ", sku=\'" + this.sku + '\'' +
                ", externalTransactionId=\'" + this.externalTransactionId + '\'' +
                ", receiptData=\'" + this.receiptData + '\'' +
                ", requesterLocalTime=" + this.requesterLocalTime +
                '}';
    }
}
