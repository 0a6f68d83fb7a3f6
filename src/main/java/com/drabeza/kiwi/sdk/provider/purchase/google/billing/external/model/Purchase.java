package com.drabeza.kiwi.sdk.provider.purchase.google.billing.external.model;

/**
 * A purchase the Play Store account owns.
 */
public class Purchase {

    private final String orderId;
    private final String sku;
    private final String purchaseToken;

    public Purchase(String orderId, String sku, String purchaseToken) {
        this.orderId = orderId;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    @Override
    public String toString() {
        // Leaves out the purchase token, so logging a Purchase never writes the token.
        return "Purchase{orderId='" + orderId + "', sku='" + sku + "'}";
    }
}
