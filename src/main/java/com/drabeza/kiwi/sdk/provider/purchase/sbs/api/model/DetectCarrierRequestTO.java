/*
 * Transport object for asking which carrier serves a user, holding an install id, a user id, a
 * phone number and the requester's local time. It has getters and chaining with-methods but no
 * setters, so fields can only be assigned through the with-methods.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

/**
 * Transport object for the DetectCarrier request
 */
public class DetectCarrierRequestTO {

    private String appInstallId;
    private String userId;
    private Long msisdn;
    private Long requesterLocalTime;

    public String getAppInstallId() {
        return appInstallId;
    }

    public DetectCarrierRequestTO withAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public DetectCarrierRequestTO withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public Long getMsisdn() {
        return msisdn;
    }

    public DetectCarrierRequestTO withMsisdn(Long msisdn) {
        this.msisdn = msisdn;
        return this;
    }

    public Long getRequesterLocalTime() {
        return requesterLocalTime;
    }

    public DetectCarrierRequestTO withRequesterLocalTime(Long requesterLocalTime) {
        this.requesterLocalTime = requesterLocalTime;
        return this;
    }


    @Override
    public String toString() {
        // No value is quoted, so a null user id and a user id holding the text null print the same
        // way.
        return "DetectCarrierRequestTO{" +
                "appInstallId=" + appInstallId +
                ", userId=" + userId +
                ", msisdn=" + msisdn +
                ", requesterLocalTime=" + requesterLocalTime +
                '}';
    }
}
