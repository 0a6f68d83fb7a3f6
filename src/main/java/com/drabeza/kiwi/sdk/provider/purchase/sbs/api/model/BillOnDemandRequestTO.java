/*
 * Transport form of a bill-on-demand request, adding the phone number, a pincode and the
 * requester's local time to the fields of BillOnDemandRequest. It can be filled through setters or
 * through with-methods that return this instance for chaining. It implements Serializable, so Java
 * object serialization can write it out. Every field is a String or a boxed number or Boolean, and
 * each of those types is serializable itself.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

import java.io.Serializable;

/**
 * BillOnDemand transport object
 */
public class BillOnDemandRequestTO implements Serializable {

    private String appInstallId;
    private String userId;
    /**
     * Msisdn and the requester time are boxed Long and the carrier is an Integer, so each can be
     * null when the caller never set it.
     */
    private Long msisdn;
    private Integer carrierId;
    private String sku;
    private String pincode;
    private Long requesterLocalTime;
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

    public Long getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(Long msisdn) {
        this.msisdn = msisdn;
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

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public Long getRequesterLocalTime() {
        return requesterLocalTime;
    }

    public void setRequesterLocalTime(Long requesterLocalTime) {
        this.requesterLocalTime = requesterLocalTime;
    }

    public Boolean getForceOrigin() {
        return forceOrigin;
    }

    public void setForceOrigin(Boolean forceOrigin) {
        this.forceOrigin = forceOrigin;
    }

    /**
     * Each with-method overwrites its field and returns this same object, so a repeated call keeps
     * only the last value and no new object is made.
     */
    public BillOnDemandRequestTO withAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
        return this;
    }

    public BillOnDemandRequestTO withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public BillOnDemandRequestTO withMsisdn(final Long msisdn) {
        this.msisdn = msisdn;
        return this;
    }

    public BillOnDemandRequestTO withCarrierId(Integer carrierId) {
        this.carrierId = carrierId;
        return this;
    }

    public BillOnDemandRequestTO withSku(String sku) {
        this.sku = sku;
        return this;
    }

    public BillOnDemandRequestTO withPincode(String pincode) {
        this.pincode = pincode;
        return this;
    }

    public BillOnDemandRequestTO withForceOrigin(Boolean forceOrigin) {
        this.forceOrigin = forceOrigin;
        return this;
    }
}
