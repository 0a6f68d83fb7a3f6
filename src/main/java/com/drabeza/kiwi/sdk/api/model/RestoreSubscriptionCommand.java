/*
 * Reuses the subscription command's fields for a restore request and changes only the return type
 * of each with… method to RestoreSubscriptionCommand. As a result, a chain started on a restore
 * command stays typed as one.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class RestoreSubscriptionCommand extends RegisterSubscriptionCommand{
    @Override
	public RestoreSubscriptionCommand withTransactionId(String transactionId) {
		// Goes through the inherited setter, which writes the same protected field the parent's
		// with… method would.
		super.setTransactionId(transactionId);
		return this;
	}

	@Override
	public RestoreSubscriptionCommand withSku(String sku) {
		super.setSku(sku);
		return this;
	}

	@Override
	public RestoreSubscriptionCommand withReceiptData(String receiptData) {
		super.setReceiptData(receiptData);
		return this;
	}

	@Override
	public RestoreSubscriptionCommand withSubscriptionPlatform(SubscriptionPlatform subscriptionPlatform) {
		super.setSubscriptionPlatform(subscriptionPlatform);
		return this;
	}

	@Override
	public RestoreSubscriptionCommand withSubscriptionType(SubscriptionType subscriptionType){
		super.setSubscriptionType(subscriptionType);
		return this;
	}

}
