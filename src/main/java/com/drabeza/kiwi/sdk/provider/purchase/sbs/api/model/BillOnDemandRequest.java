/*
 * Plain mutable holder for a bill-on-demand request with an install id, a user id, a carrier, a
 * sku and a force-origin flag, filled only through setters.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

/**
 * BillOnDemand request
 */
public class BillOnDemandRequest {
    private String appInstallId;
    private String userId;
    /**
     * The carrier is an Integer here, not a Long as in the subscription requests, so its values
     * must fit in 32 bits.
     */
    private Integer carrierId;
    private String sku;
    /**
     * Boxed Boolean, so it can be null when never set, as well as true or false.
     */
    private Boolean forceOrigin;

    public String getAppInstallId() {
        return appInstallId;
    }

    public void setAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(Integer carrierId) {
        this.carrierId = carrierId;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public Boolean getForceOrigin() {
        return forceOrigin;
    }

    public void setForceOrigin(Boolean forceOrigin) {
        this.forceOrigin = forceOrigin;
    }
}
