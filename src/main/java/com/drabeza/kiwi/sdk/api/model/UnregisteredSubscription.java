/*
 * Describes a subscription that is not yet registered: its external transaction id, sku, receipt
 * data, platform, subscription type, original request time and a restore flag. Each field has a
 * fluent with* method that sets it on this instance and returns that same instance, alongside
 * ordinary setters. equals and hashCode rest only on externalTransactionId, sku and
 * subscriptionPlatform, so receipt data, type, request time and the restore flag do not affect
 * equality. toString prints all seven fields.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class UnregisteredSubscription {

	private String externalTransactionId;
	private String sku;
	private String receiptData;
	private SubscriptionPlatform subscriptionPlatform;
	private SubscriptionType subscriptionType;
	private Long originalRequestTime;
    private Boolean shouldBeRestored;

	/**
	 * Returns this, not a copy, so chained calls change the instance they start from, and a later
	 * call overwrites the same field.
	 */
	public UnregisteredSubscription withExternalTransactionId(String externalTransactionId) {
		this.externalTransactionId = externalTransactionId;
		return this;
	}

	public UnregisteredSubscription withSku(String sku) {
		this.sku = sku;
		return this;
	}

	public UnregisteredSubscription withReceiptData(String receiptData) {
		this.receiptData = receiptData;
		return this;
	}

	public UnregisteredSubscription withSubscriptionPlatform(SubscriptionPlatform subscriptionPlatform) {
		this.subscriptionPlatform = subscriptionPlatform;
		return this;
	}

	public UnregisteredSubscription withSubscriptionType(SubscriptionType subscriptionType) {
		this.subscriptionType = subscriptionType;
		return this;
	}

	public UnregisteredSubscription withOriginalRequestTime(Long originalRequestTime) {
		this.originalRequestTime = originalRequestTime;
		return this;
	}

    public UnregisteredSubscription withShouldBeRestored(Boolean shouldBeRestored) {
        this.shouldBeRestored = shouldBeRestored;
        return this;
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

	public Long getOriginalRequestTime() {
		return originalRequestTime;
	}

	public void setOriginalRequestTime(Long originalRequestTime) {
		this.originalRequestTime = originalRequestTime;
	}

    public Boolean getShouldBeRestored() {
        return shouldBeRestored;
    }

    public void setShouldBeRestored(Boolean shouldBeRestored) {
        this.shouldBeRestored = shouldBeRestored;
    }

	/**
	 * Uses getClass, so only exact UnregisteredSubscription instances compare equal. Two objects
	 * with the same transaction id, sku and platform are equal even if one carries receipt data
	 * and the other has none.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		UnregisteredSubscription that = (UnregisteredSubscription) o;

		if (externalTransactionId != null ? !externalTransactionId.equals(that.externalTransactionId) : that.externalTransactionId != null)
			return false;
		if (sku != null ? !sku.equals(that.sku) : that.sku != null) return false;
		// Enum constants are singletons, so a reference comparison is exact, including when both
		// platforms are null.
		if (subscriptionPlatform != that.subscriptionPlatform) return false;

		return true;
	}

	/**
	 * Built from the three fields that equals uses, with 0 for each null, so equal objects always
	 * hash alike. Changing receiptData or the other non-identity fields leaves the hash as it was,
	 * so such an update does not move an instance already stored in a HashSet.
	 */
	@Override
	public int hashCode() {
		int result = externalTransactionId != null ? externalTransactionId.hashCode() : 0;
		result = 31 * result + (sku != null ? sku.hashCode() : 0);
		result = 31 * result + (subscriptionPlatform != null ? subscriptionPlatform.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		// Prints every field, including the full receiptData. String values are quoted, and nulls
		// print as null.
		final StringBuilder sb = new StringBuilder("UnregisteredSubscription{");
		sb.append("externalTransactionId='").append(externalTransactionId).append('\'');
		sb.append(", sku='").append(sku).append('\'');
		sb.append(", receiptData='").append(receiptData).append('\'');
		sb.append(", subscriptionPlatform=").append(subscriptionPlatform);
		sb.append(", subscriptionType=").append(subscriptionType);
		sb.append(", originalRequestTime=").append(originalRequestTime);
        sb.append(", shouldBeRestored=").append(shouldBeRestored);
		sb.append('}');
		return sb.toString();
	}
}
