/*
 * Mutable transfer object for an authentication request, holding install id, subscriber number,
 * carrier id, SKU and requester local time. Each field has a getter, a setter and a with-method
 * that sets it and returns the same instance, so setup can be written as one chained expression.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

import java.io.Serializable;

/**
 * Implements Serializable with no explicit serialVersionUID, so the JVM derives one from the class
 * shape, and adding or renaming fields breaks reading older serialized instances.
 */
public class SbsAuthRequestTO implements Serializable {

    /**
     * Every field is a boxed type, so any field left unset stays null rather than zero.
     */
    private String appInstallId;
    private Long msisdn;
    private Integer carrierId;
    private String sku;
    private Long requesterLocalTime;

    public String getAppInstallId() {
        return appInstallId;
    }

    public void setAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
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

    public Long getRequesterLocalTime() {
        return requesterLocalTime;
    }

    public void setRequesterLocalTime(Long requesterLocalTime) {
        this.requesterLocalTime = requesterLocalTime;
    }

    /**
     * Mutates this object instead of copying it, so new
     * SbsAuthRequestTO().withSku(s).withMsisdn(n) fills a single instance.
     */
    public SbsAuthRequestTO withAppInstallId(final String appInstallId) {
        this.appInstallId = appInstallId;
        return this;
    }

    public SbsAuthRequestTO withMsisdn(final Long msisdn) {
        this.msisdn = msisdn;
        return this;
    }

    public SbsAuthRequestTO withCarrierId(final Integer carrierId) {
        this.carrierId = carrierId;
        return this;
    }

    public SbsAuthRequestTO withSku(final String sku) {
        this.sku = sku;
        return this;
    }

    public SbsAuthRequestTO withRequesterLocalTime(final Long requesterLocalTime) {
        this.requesterLocalTime = requesterLocalTime;
        return this;
    }
}
