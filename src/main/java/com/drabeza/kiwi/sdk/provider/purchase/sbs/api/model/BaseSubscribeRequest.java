/*
 * Shared request body for subscribing to or restoring a subscription. The constructor fixes which
 * of the two the request is, and the with-methods fill the other fields in a chain. The type
 * parameter T stands for the concrete subclass, so each with-method hands back the subclass type
 * and a chain can go on to the subclass's own methods without a cast. Fields without a value stay
 * null, and the two boolean flags start as false.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Base protocol model for subscribe/restore subscription methods
 *
 * @param <T> The concrete subclass of this class
 */
@Keep
@KeepClassMemberNames
public class BaseSubscribeRequest<T> {

    /**
     * Unchecked cast of this to T. Because generics are erased, the cast never fails here; a
     * subclass whose T is not itself would instead get a ClassCastException where a caller uses
     * the returned value as T.
     */
    private T self = (T) this;
    /**
     * Set only by the constructor and has no setter, so SUBSCRIBE or RESTORE is fixed for the life
     * of the request.
     */
    private SubscribeMethod method;
    private String appInstallId;
    private String userId;
    private String sku;
    private Long msisdn;
    private Long carrierId;
    private String pincode;
    private Long requesterLocalTime;
    private MediaInfo sessionMediaInfo;
    private boolean wasSubscriptionCreatedExternally;
    private boolean skipAuth;

    public BaseSubscribeRequest(SubscribeMethod method) {
        this.method = method;
    }

    public SubscribeMethod getMethod() {
        return method;
    }

    public String getAppInstallId() {
        return appInstallId;
    }

    public String getUserId() {
        return userId;
    }

    public String getSku() {
        return sku;
    }

    public Long getMsisdn() {
        return msisdn;
    }

    public Long getCarrierId() {
        return carrierId;
    }

    public String getPincode() {
        return pincode;
    }

    public Long getRequesterLocalTime() {
        return requesterLocalTime;
    }

    public MediaInfo getSessionMediaInfo() {
        return sessionMediaInfo;
    }

    public boolean isWasSubscriptionCreatedExternally() {
        return wasSubscriptionCreatedExternally;
    }

    /**
     * The two boolean flags have both plain setters and chained with-forms. The setters return
     * nothing, so they end a chain.
     */
    public void setWasSubscriptionCreatedExternally(boolean wasSubscriptionCreatedExternally) {
        this.wasSubscriptionCreatedExternally = wasSubscriptionCreatedExternally;
    }

    public boolean isSkipAuth() {
        return skipAuth;
    }

    public void setSkipAuth(boolean skipAuth) {
        this.skipAuth = skipAuth;
    }

    public T withSkipAuth(boolean skipAuth) {
        this.skipAuth = skipAuth;

        return self;
    }

    public T withAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;

        return self;
    }

    public T withUserId(String userId) {
        this.userId = userId;

        return self;
    }

    public T withSku(String sku) {
        this.sku = sku;

        return self;
    }

    public T withMsisdn(final Long msisdn) {
        this.msisdn = msisdn;

        return self;
    }

    public T withCarrierId(Long carrierId) {
        this.carrierId = carrierId;

        return self;
    }

    public T withPincode(String pincode) {
        this.pincode = pincode;

        return self;
    }

    public T withRequesterLocalTime(Long requesterLocalTime) {
        this.requesterLocalTime = requesterLocalTime;

        return self;
    }

    public T withSessionMediaInfo(MediaInfo sessionMediaInfo) {
        this.sessionMediaInfo = sessionMediaInfo;

        return self;
    }

    public T withSubscriptionCreatedExternally(boolean createdExternally) {
        this.wasSubscriptionCreatedExternally = createdExternally;

        return self;
    }

    public enum SubscribeMethod {
        SUBSCRIBE, RESTORE
    }
}
