/*
 * Holds one subscription record: its identifiers, platform, status, pricing, trial details,
 * lifecycle timestamps, free-form extra data, cancel reason and renew period, each reached through
 * a plain getter and setter pair. Every field is a boxed type or a reference, so an unset value
 * stays null instead of defaulting to 0 or false. Identity rests on four fields only: equals and
 * hashCode both use id, sku, externalTransactionId and subscriptionPlatform, while toString prints
 * every field. The class implements Serializable. Its enum-typed fields use sibling enums that map
 * to and from numeric ids through Jackson annotations.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.io.Serializable;
import java.util.Map;

@Keep
@KeepClassMemberNames
public class Subscription implements Serializable {

    /**
     * Part of equality together with sku, externalTransactionId and subscriptionPlatform. It may
     * be null, and two records with null ids still match if the other three fields match.
     */
    private Long id;
    private String sku;
    private String externalTransactionId;
    private SubscriptionPlatform subscriptionPlatform;
    private SubscriptionStatus subscriptionStatus;
    private Boolean converted;
    private Long convertedAt;
    private Integer price;
    private String currencyCode;
    private Boolean createdAsTrial;
    private Integer trialDurationInDays;
    private Long activatedAt;
    private Long expiresAt;
    private Long expiredAt;
    private Long cancelledAt;
    private Long lastRenewAt;
    /**
     * The getter and setter pass the same map reference through, so changes made to the map
     * returned by getExtraData show in this object and in its toString output.
     */
    private Map<String, String> extraData;
    private SubscriptionCancelReason cancelReason;
    private SubscriptionRenewPeriod renewPeriod;

    public SubscriptionRenewPeriod getRenewPeriod() {
        return renewPeriod;
    }

    public void setRenewPeriod(SubscriptionRenewPeriod renewPeriod) {
        this.renewPeriod = renewPeriod;
    }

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

    public SubscriptionPlatform getSubscriptionPlatform() {
        return subscriptionPlatform;
    }

    public void setSubscriptionPlatform(SubscriptionPlatform subscriptionPlatform) {
        this.subscriptionPlatform = subscriptionPlatform;
    }

    public SubscriptionStatus getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public void setSubscriptionStatus(SubscriptionStatus subscriptionStatus) {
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

    public Map<String, String> getExtraData() {
        return extraData;
    }

    public void setExtraData(Map<String, String> extraData) {
        this.extraData = extraData;
    }

    public Long getLastRenewAt() {
        return lastRenewAt;
    }

    public void setLastRenewAt(Long lastRenewAt) {
        this.lastRenewAt = lastRenewAt;
    }

    public SubscriptionCancelReason getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(SubscriptionCancelReason cancelReason) {
        this.cancelReason = cancelReason;
    }

    public Boolean getConverted() {
        return converted;
    }

    public void setConverted(Boolean converted) {
        this.converted = converted;
    }

    public Long getConvertedAt() {
        return convertedAt;
    }

    public void setConvertedAt(Long convertedAt) {
        this.convertedAt = convertedAt;
    }

    public Long getExpiredAt() {
        return expiredAt;
    }

    public void setExpiredAt(Long expiredAt) {
        this.expiredAt = expiredAt;
    }

    public Long getCancelledAt() {
        return cancelledAt;
    }

    public void setCancelledAt(Long cancelledAt) {
        this.cancelledAt = cancelledAt;
    }

    /**
     * Uses instanceof, so an instance of a subclass can compare equal to a plain Subscription.
     * Status, timestamps, price and the other fields are ignored: two records with id 5, sku "a",
     * the same transaction id and platform GOOGLE are equal even if one is ACTIVE and the other
     * EXPIRED.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !(o instanceof Subscription)) return false;

        Subscription that = (Subscription) o;

        // Each null-safe check treats two nulls as equal and a null against a non-null as
        // different.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (externalTransactionId != null ? !externalTransactionId.equals(that.externalTransactionId) : that.externalTransactionId != null)
            return false;
        if (sku != null ? !sku.equals(that.sku) : that.sku != null) return false;
        // Enum constants are singletons, so a reference comparison is exact and also covers the
        // case where both are null.
        if (subscriptionPlatform != that.subscriptionPlatform) return false;

        return true;
    }

    /**
     * Combines the same four fields that equals compares, so equal records always share a hash.
     * Each null field contributes 0, so a record with all four fields null hashes to 0. The
     * platform term uses the enum's identity-based hashCode, so the result can differ between JVM
     * runs.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (sku != null ? sku.hashCode() : 0);
        result = 31 * result + (externalTransactionId != null ? externalTransactionId.hashCode() : 0);
        result = 31 * result + (subscriptionPlatform != null ? subscriptionPlatform.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints every field, not only the identity fields. String values are wrapped in single
        // quotes, nulls appear as null, and extraData uses the map's own toString.
        final StringBuilder sb = new StringBuilder("Subscription{");
        sb.append("id=").append(id);
        sb.append(", sku='").append(sku).append('\'');
        sb.append(", externalTransactionId='").append(externalTransactionId).append('\'');
        sb.append(", subscriptionPlatform=").append(subscriptionPlatform);
        sb.append(", subscriptionStatus=").append(subscriptionStatus);
        sb.append(", converted=").append(converted);
        sb.append(", convertedAt=").append(convertedAt);
        sb.append(", price=").append(price);
        sb.append(", currencyCode='").append(currencyCode).append('\'');
        sb.append(", createdAsTrial=").append(createdAsTrial);
        sb.append(", trialDurationInDays=").append(trialDurationInDays);
        sb.append(", activatedAt=").append(activatedAt);
        sb.append(", expiresAt=").append(expiresAt);
        sb.append(", expiredAt=").append(expiredAt);
        sb.append(", cancelledAt=").append(cancelledAt);
        sb.append(", lastRenewAt=").append(lastRenewAt);
        sb.append(", extraData=").append(extraData);
        sb.append(", cancelReason=").append(cancelReason);
        sb.append(", renewPeriod=").append(renewPeriod);
        sb.append('}');
        return sb.toString();
    }
}
