/*
 * A mutable request bean for registering an on-demand subscription. It holds the user, app
 * install, SKU, store transaction id, receipt data, the requester's local time, the session's
 * MediaInfo and the monetization platform. It starts empty through the public no-argument
 * constructor. It is then filled either through the setters or through the with-methods, which
 * write the same fields and return this for chaining. Nothing is checked here, so any field may
 * still be null when the request is used.
 */
package com.drabeza.kiwi.sdk.billing.model;

import com.drabeza.kiwi.sdk.api.model.SubscriptionPlatform;
import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class RegisterOnDemandSubscriptionRequest {

    private String userId;

    private String appInstallId;

    private String sku;

    private String externalTransactionId;

    private String receiptData;

    /**
     * A boxed Long, so an unset time stays null rather than 0; this class fixes no unit.
     */
    private Long requesterLocalTime;

    private MediaInfo sessionMediaInfo;

    private SubscriptionPlatform monetizationPlatform;

    /**
     * Leaves every field null; a caller must set each value it needs afterwards.
     */
    public RegisterOnDemandSubscriptionRequest() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppInstallId() {
        return appInstallId;
    }

    public void setAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getExternalTransactionId() {
        return externalTransactionId;
    }

    public void setExternalTransactionId(String externalTransactionId) {
        this.externalTransactionId = externalTransactionId;
    }

    public String getReceiptData() {
        return receiptData;
    }

    public void setReceiptData(String receiptData) {
        this.receiptData = receiptData;
    }

    public Long getRequesterLocalTime() {
        return requesterLocalTime;
    }

    public void setRequesterLocalTime(Long requesterLocalTime) {
        this.requesterLocalTime = requesterLocalTime;
    }

    public MediaInfo getSessionMediaInfo() {
        return sessionMediaInfo;
    }

    public void setSessionMediaInfo(MediaInfo sessionMediaInfo) {
        this.sessionMediaInfo = sessionMediaInfo;
    }

    public SubscriptionPlatform getMonetizationPlatform() {
        return monetizationPlatform;
    }

    public void setMonetizationPlatform(SubscriptionPlatform monetizationPlatform) {
        this.monetizationPlatform = monetizationPlatform;
    }

    /**
     * Each with-method writes the same field as its setter and returns this, so a request can be
     * built in one expression. For example, new
     * RegisterOnDemandSubscriptionRequest().withUserId(u).withSku(s) sets both fields, and a
     * repeated call overwrites the earlier value.
     */
    public RegisterOnDemandSubscriptionRequest withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public RegisterOnDemandSubscriptionRequest withAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
        return this;
    }

    public RegisterOnDemandSubscriptionRequest withSku(String sku) {
        this.sku = sku;
        return this;
    }

    public RegisterOnDemandSubscriptionRequest withExternalTransactionId(String externalTransactionId) {
        this.externalTransactionId = externalTransactionId;
        return this;
    }

    public RegisterOnDemandSubscriptionRequest withReceiptData(String receiptData) {
        this.receiptData = receiptData;
        return this;
    }

    public RegisterOnDemandSubscriptionRequest withRequesterLocalTime(Long requesterLocalTime) {
        this.requesterLocalTime = requesterLocalTime;
        return this;
    }

    /**
     * Stores the reference it is given, so later changes to that MediaInfo show through this
     * request.
     */
    public RegisterOnDemandSubscriptionRequest withSessionMediaInfo(MediaInfo sessionMediaInfo) {
        this.sessionMediaInfo = sessionMediaInfo;
        return this;
    }

    /**
     * Last link in a typical chain; like the others it returns this, so the order of with-calls
     * does not matter.
     */
    public RegisterOnDemandSubscriptionRequest withMonetizationPlatform(SubscriptionPlatform monetizationPlatform) {
        this.monetizationPlatform = monetizationPlatform;
        return this;
    }

    /**
     * Builds one line for logging or debugging. String fields are wrapped in single quotes, so a
     * null one prints as 'null'. requesterLocalTime and sessionMediaInfo print unquoted through
     * string conversion, the latter using its own toString.
     */
    @Override
    public String toString() {
        return "RegisterOnDemandSubscriptionRequest{" +
                "userId=\'" + this.userId + '\'' +
                ", appInstallId=\'" + this.appInstallId + '\'' +
                ", sku=\'" + this.sku + '\'' +
                ", externalTransactionId=\'" + this.externalTransactionId + '\'' +
                ", receiptData=\'" + this.receiptData + '\'' +
                ", requesterLocalTime=" + this.requesterLocalTime +
                ", sessionMediaInfo=" + this.sessionMediaInfo +
                '}';
    }

}
