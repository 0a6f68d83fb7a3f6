package com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model;

import java.util.Map;

/**
 * The subscription a gift card redemption created, as the gift card service returns it. Platform and
 * status are the numeric ids that {@code SubscriptionPlatform.create} and
 * {@code SubscriptionStatus.create} turn into the Kiwi enums.
 */
public class KiwiSubscription {
    /**
     * Every field is a boxed type, so a value missing from the response stays null instead of 0 or
     * false. Check for null before unboxing.
     */
    private Long id;
    private String sku;
    private String externalTransactionId;
    /**
     * Numeric id; SubscriptionPlatform.create turns it into the enum.
     */
    private Integer subscriptionPlatform;
    /**
     * Numeric id; SubscriptionStatus.create turns it into the enum.
     */
    private Integer subscriptionStatus;
    private Integer price;
    private String currencyCode;
    private Boolean createdAsTrial;
    private Integer trialDurationInDays;
    private Long activatedAt;
    private Long expiresAt;
    private Long lastRenewAt;
    private Map<String, String> extraData;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Integer getSubscriptionPlatform() {
        return subscriptionPlatform;
    }

    public void setSubscriptionPlatform(Integer subscriptionPlatform) {
        this.subscriptionPlatform = subscriptionPlatform;
    }

    public Integer getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public void setSubscriptionStatus(Integer subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public Boolean getCreatedAsTrial() {
        return createdAsTrial;
    }

    public void setCreatedAsTrial(Boolean createdAsTrial) {
        this.createdAsTrial = createdAsTrial;
    }

    public Integer getTrialDurationInDays() {
        return trialDurationInDays;
    }

    public void setTrialDurationInDays(Integer trialDurationInDays) {
        this.trialDurationInDays = trialDurationInDays;
    }

    public Long getActivatedAt() {
        return activatedAt;
    }

    public void setActivatedAt(Long activatedAt) {
        this.activatedAt = activatedAt;
    }

    public Long getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(Long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public Long getLastRenewAt() {
        return lastRenewAt;
    }

    public void setLastRenewAt(Long lastRenewAt) {
        this.lastRenewAt = lastRenewAt;
    }

    /**
     * Returns the stored map itself, so changes made by a caller show up in this object. It may be
     * null.
     */
    public Map<String, String> getExtraData() {
        return extraData;
    }

    public void setExtraData(Map<String, String> extraData) {
        this.extraData = extraData;
    }
}
