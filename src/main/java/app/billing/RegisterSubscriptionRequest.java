/*
 * Serializable request body for the subscription register and restore calls. It is filled through
 * chained with-methods and read back through getters by the JSON marshaller. requesterLocalTime is
 * set once, when the object is created, from TimeUtils.currentSeconds. No method in this class
 * assigns currencyCode, price or expiresAt, so they keep whatever value they are given at
 * construction, which is null.
 */
package app.billing;

import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.io.Serializable;

@KeepGettersSetters
public class RegisterSubscriptionRequest implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization of this class stable when its fields
     * change.
     */
    private static final long serialVersionUID = 4006201275444045745L;

    private String userId;
    private String appInstallId;
    /**
     * Evaluated once at construction, so the value records when the request object was built
     * rather than when it was sent, and no with-method replaces it.
     */
    private Long requesterLocalTime = TimeUtils.currentSeconds();
    private String sku;
    private String currencyCode;
    private String price;
    private String externalTransactionId;
    private Long expiresAt;
    private String receiptData;
    /**
     * Holds the numeric id of the subscription type, taken from
     * subscription.getSubscriptionType().getId() in RegisterSubscriptionTask.
     */
    private Integer subscriptionType;
    private MediaInfo sessionMediaInfo;

    public RegisterSubscriptionRequest withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public RegisterSubscriptionRequest withAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
        return this;
    }

    public RegisterSubscriptionRequest withSku(String sku) {
        this.sku = sku;
        return this;
    }

    public RegisterSubscriptionRequest withExternalTransactionId(String externalTransactionId) {
        this.externalTransactionId = externalTransactionId;
        return this;
    }

    public RegisterSubscriptionRequest withReceiptData(String receiptData) {
        this.receiptData = receiptData;
        return this;
    }

    public RegisterSubscriptionRequest withSubscriptionType(Integer subscriptionType) {
        this.subscriptionType = subscriptionType;
        return this;
    }

    public RegisterSubscriptionRequest withSessionMediaInfo(MediaInfo sessionMediaInfo) {
        this.sessionMediaInfo = sessionMediaInfo;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppInstallId() {
        return appInstallId;
    }

    public Long getRequesterLocalTime() {
        return requesterLocalTime;
    }

    public String getSku() {
        return sku;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getPrice() {
        return price;
    }

    public String getExternalTransactionId() {
        return externalTransactionId;
    }

    public Long getExpiresAt() {
        return expiresAt;
    }

    public String getReceiptData() {
        return receiptData;
    }

    public Integer getSubscriptionType() {
        return subscriptionType;
    }

    /**
     * Has the same effect as withSubscriptionType but returns void, so it cannot be chained.
     */
    public void setSubscriptionType(Integer subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public MediaInfo getSessionMediaInfo() {
        return sessionMediaInfo;
    }
}
