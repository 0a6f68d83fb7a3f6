/*
 * Body of the redeem POST, built by GiftCardRequestBuilder from the gift card code and the KiwiSDK
 * and serialized by JsonBodyMarshaller; plain mutable fields with getters and setters.
 */
package com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model;

import com.drabeza.kiwi.sdk.media.model.MediaInfo;

import java.util.UUID;

public class GiftCardCreateSubscriptionRequest {
    /**
     * Each field stays null until the builder or a setter assigns it.
     */
    private String userId;
    private String appInstallId;
    private UUID accountUuid;
    private String giftCardCode;
    private MediaInfo sessionMediaInfo;

    public MediaInfo getSessionMediaInfo() {
        return sessionMediaInfo;
    }

    public void setSessionMediaInfo(MediaInfo sessionMediaInfo) {
        this.sessionMediaInfo = sessionMediaInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppInstallId() {
        return appInstallId;
    }

    public void setAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
    }

    public UUID getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(UUID accountUuid) {
        this.accountUuid = accountUuid;
    }

    public String getGiftCardCode() {
        return giftCardCode;
    }

    public void setGiftCardCode(String giftCardCode) {
        this.giftCardCode = giftCardCode;
    }

    /**
     * Renders all five fields, the gift card code included, quoting the string fields in single
     * quotes and printing the UUID and media info through their own toString.
     */
    @Override
    public String toString() {
        return "GiftCardCreateSubscriptionRequest{" +
                "userId='" + userId + '\'' +
                ", appInstallId='" + appInstallId + '\'' +
                ", accountUuid=" + accountUuid +
                ", giftCardCode='" + giftCardCode + '\'' +
                ", sessionMediaInfo=" + sessionMediaInfo +
                '}';
    }
}
