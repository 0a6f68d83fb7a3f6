/*
 * Carries the fields of one request to the SMT service: an install id, a phone number, a user id,
 * a sku, a carrier, an origin, an ad partner and the requester's local time. Callers can fill it
 * through the setters or by chaining the with-methods. Both set the same fields, and the
 * with-methods return this same instance, so the two styles can be mixed on one object. Nothing is
 * validated, and every field starts as null and stays null until it is set.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.smt.to;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * SMT transport object
 */
@Keep
@KeepClassMemberNames
public class SmtRequestTO {

    private String appInstallId;
    /**
     * Boxed Long rather than long, so a number that was never set stays null instead of reading as
     * 0.
     */
    private Long msisdn;
    private String userId;
    private String sku;
    private Long carrierId;
    private Long origin;
    private String adPartner;
    private Long requesterLocalTime;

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

    public Long getOrigin() {
        return origin;
    }

    public void setOrigin(Long origin) {
        this.origin = origin;
    }

    public String getAdPartner() {
        return adPartner;
    }

    public void setAdPartner(String adPartner) {
        this.adPartner = adPartner;
    }

    public Long getRequesterLocalTime() {
        return requesterLocalTime;
    }

    public void setRequesterLocalTime(Long requesterLocalTime) {
        this.requesterLocalTime = requesterLocalTime;
    }

    public Long getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(Long msisdn) {
        this.msisdn = msisdn;
    }

    /**
     * Each with-method assigns its field and returns this, so a chain such as new
     * SmtRequestTO().withSku(s).withCarrierId(c) builds one object. Calling the same with-method
     * twice keeps only the last value.
     */
    public SmtRequestTO withAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
        return this;
    }

    public SmtRequestTO withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public SmtRequestTO withSku(String sku) {
        this.sku = sku;
        return this;
    }

    public SmtRequestTO withCarrierId(Long carrierId) {
        this.carrierId = carrierId;
        return this;
    }

    public SmtRequestTO withOrigin(Long origin) {
        this.origin = origin;
        return this;
    }

    public SmtRequestTO withAdPartner(String adPartner) {
        this.adPartner = adPartner;
        return this;
    }

    public SmtRequestTO withRequesterLocalTime(Long requesterLocalTime) {
        this.requesterLocalTime = requesterLocalTime;
        return this;
    }

    public SmtRequestTO withMsisdn(Long msisdn) {
        this.msisdn = msisdn;
        return this;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not, so an unset sku prints
        // as sku='null' while an unset carrier prints as carrierId=null.
        return "SmtRequest{" +
                "appInstallId='" + appInstallId + '\'' +
                ", msisdn=" + msisdn +
                ", userId='" + userId + '\'' +
                ", sku='" + sku + '\'' +
                ", carrierId=" + carrierId +
                ", origin=" + origin +
                ", adPartner='" + adPartner + '\'' +
                ", requesterLocalTime=" + requesterLocalTime +
                '}';
    }
}
