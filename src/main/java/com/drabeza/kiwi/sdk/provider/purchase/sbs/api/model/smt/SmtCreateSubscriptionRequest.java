/*
 * Holds the fields of a create-subscription request: SKU, subscriber number and carrier id, plus
 * origin and ad partner. Of the two constructors, the shorter one leaves origin and adPartner
 * null, and the setters can fill them later.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt;

import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.common.SbsOrigin;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class SmtCreateSubscriptionRequest {

    private String sku;
    private Long msisdn;
    private Long carrierId;
    /**
     * SbsOrigin constants each map to a numeric id through getId().
     */
    private SbsOrigin origin;
    private String adPartner;

    /**
     * Argument order is sku, msisdn, carrierId, origin, adPartner; msisdn and carrierId are both
     * Long, so swapping them still compiles.
     */
    public SmtCreateSubscriptionRequest(String sku
            , Long msisdn
            , Long carrierId
            , SbsOrigin origin
            , String adPartner) {
        this.sku = sku;
        this.carrierId = carrierId;
        this.origin = origin;
        this.adPartner = adPartner;
        this.msisdn = msisdn;
    }

    /**
     * Leaves origin and adPartner null, so toString then prints origin=null and adPartner='null'.
     */
    public SmtCreateSubscriptionRequest(String sku
            , Long msisdn
            , Long carrierId) {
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

    public SbsOrigin getOrigin() {
        return origin;
    }

    public void setOrigin(SbsOrigin origin) {
        this.origin = origin;
    }

    public String getAdPartner() {
        return adPartner;
    }

    public void setAdPartner(String adPartner) {
        this.adPartner = adPartner;
    }

    public Long getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(Long msisdn) {
        this.msisdn = msisdn;
    }

    @Override
    public String toString() {
        // Prints carrierId before msisdn, the reverse of the constructor order, so read the output
        // by label rather than position.
        return "SmtCreateSubscriptionRequest{" +
                "sku='" + sku + '\'' +
                ", carrierId=" + carrierId +
                ", msisdn=" + msisdn +
                ", origin=" + origin +
                ", adPartner='" + adPartner + '\'' +
                '}';
    }
}
