/*
 * Holds the SKU, subscriber number and carrier id for a cancel-subscription request, with getters,
 * setters and a toString that prints all three fields.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class SmtCancelSubscriptionRequest {

    private String sku;
    private Long msisdn;
    private Long carrierId;

    /**
     * Argument order is sku, msisdn, carrierId; both ids are Long, so swapping them still compiles
     * and goes unnoticed.
     */
    public SmtCancelSubscriptionRequest(String sku, Long msisdn, Long carrierId) {
        this.sku = sku;
        this.carrierId = carrierId;
        this.msisdn = msisdn;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public Long getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(Long carrierId) {
        this.carrierId = carrierId;
    }

    public Long getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(Long msisdn) {
        this.msisdn = msisdn;
    }

    @Override
    public String toString() {
        // Only the SKU is quoted, so a null SKU prints as sku='null' while null ids print bare as
        // null.
        return "SmtCancelSubscriptionRequest{" +
                "sku='" + sku + '\'' +
                ", msisdn=" + msisdn +
                ", carrierId=" + carrierId +
                '}';
    }
}
