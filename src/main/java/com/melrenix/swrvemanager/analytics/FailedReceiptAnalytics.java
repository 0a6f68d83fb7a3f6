package com.melrenix.swrvemanager.analytics;

import java.util.HashMap;

/**
 * Failed receipt event: the product whose purchase receipt failed and the reason, both always
 * sent.
 */
public class FailedReceiptAnalytics extends GameAnalytics {

	/**
	 * Set only by the constructor.
	 */
	private String productId, reason;

	public FailedReceiptAnalytics(String productId, String reason) {
		this.productId = productId;
		this.reason = reason;
	}

	@Override
	public HashMap<String, Object> serialize() {
		HashMap<String, Object> data = new HashMap<String, Object>();
		// Null values are put as they are, since HashMap accepts them.
		data.put("product_id", this.productId);
		data.put("reason", this.reason);
		return data;
	}

	@Override
	public String getSwrveEvent() {
		return "failed_receipt";
	}

}
