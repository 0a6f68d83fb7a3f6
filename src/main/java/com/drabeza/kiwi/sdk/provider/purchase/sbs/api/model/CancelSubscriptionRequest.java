package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

/**
 * Cancel subscription request model
 */
public class CancelSubscriptionRequest extends SubscribeRequest {

    /**
     * All four fields are null unless set through their with* methods; there are no setters for
     * them.
     */
    private Author author;
    private Origin origin;
    private CancelStatus status;
    private CancelMethod cancelMethod;

    public CancelSubscriptionRequest withAuthor(Author author) {
        this.author = author;

        return this;
    }

    public CancelSubscriptionRequest withOrigin(Origin origin) {
        this.origin = origin;

        return this;
    }

    public CancelSubscriptionRequest withStatus(CancelStatus status) {
        this.status = status;

        return this;
    }

    public CancelSubscriptionRequest withCancelMethod(CancelMethod cancelMethod) {
        this.cancelMethod = cancelMethod;

        return this;
    }

    /**
     * These overrides only narrow the return type to CancelSubscriptionRequest so chains keep
     * access to withAuthor and the others. The cast holds because the super call returns this same
     * instance.
     */
    @Override
    public CancelSubscriptionRequest withAppInstallId(String appInstallId) {
        return (CancelSubscriptionRequest) super.withAppInstallId(appInstallId);
    }

    @Override
    public CancelSubscriptionRequest withUserId(String userId) {
        return (CancelSubscriptionRequest) super.withUserId(userId);
    }

    @Override
    public CancelSubscriptionRequest withSku(String sku) {
        return (CancelSubscriptionRequest) super.withSku(sku);
    }

    @Override
    public CancelSubscriptionRequest withMsisdn(Long msisdn) {
        return (CancelSubscriptionRequest) super.withMsisdn(msisdn);
    }

    @Override
    public CancelSubscriptionRequest withCarrierId(Long carrierId) {
        return (CancelSubscriptionRequest) super.withCarrierId(carrierId);
    }

    /**
     * withPincode, withSessionMediaInfo and withSkipAuth are not overridden, so after calling them
     * the chain is typed by the parent class, not this class.
     */
    @Override
    public CancelSubscriptionRequest withRequesterLocalTime(Long requesterLocalTime) {
        return (CancelSubscriptionRequest) super.withRequesterLocalTime(requesterLocalTime);
    }

    public Author getAuthor() {
        return author;
    }

    public Origin getOrigin() {
        return origin;
    }

    public CancelStatus getStatus() {
        return status;
    }

    public CancelMethod getCancelMethod() {
        return cancelMethod;
    }

    /**
     * Names which side performs the cancellation, separate from who requested it (Author) and the
     * channel it came through (Origin).
     */
    public enum CancelMethod {
        CANCEL_BY_SBS,
        CANCEL_BY_CARRIER
    }

    /**
     * Reason for the cancellation, independent of the Origin channel and the Author.
     */
    public enum CancelStatus {
        CANCELLED_BY_USER, //The subscription was cancelled by user (in sdk or other channels)
        CANCELLED_BY_LIFECYCLE, //The subscription was cancelled during lifecycle
        CANCELLED_BY_SYSTEM, //The subscription was cancelled by any system (like fraud system)
        CANCELLED_BY_CRM, //The subscription was cancelled by CRM
        CANCELLED_BY_INACTIVE, //The subscription was cancelled by inactive mechanism
        CANCELLED_BY_PORTABILITY, //The subscription was cancelled by portability mechanism
        CANCELLED_BY_CARRIER, //The subscription was cancelled by carrier
        CANCELLED_BY_PROMOTION_END, //The subscription was cancelled by promotion end mechanism
        CANCELLED_BY_BLACKLIST  //The subscription was cancelled by blacklist mechanism
    }

    /**
     * Enum constant names may be sent as text, so renaming a constant changes the values produced.
     */
    public enum Origin {
        WEB, //The subscription was cancelled in portal channel.
        WAP, //The subscription was cancelled in cellphone channel.
        SMS, //The subscription was cancelled in sms channel.
        SIMCARD, //The subscription was cancelled in simcard push channel.
        TV, //The subscription was cancelled in digital tv channel.
        SYSTEM, //The subscription was cancelled by some kiwi system (refund, antifraud...).
        MMS, //The subscription was cancelled in mms channel.
        VIDEO_PORTAL, //The subscription was cancelled in video portal channel.
        EXTERNAL_PARTNER, //The subscription was cancelled by some external partner service.
        UNKNOWN_ORIGIN, //The subscription was cancelled by unknown channel for SBS.
        GADGET, //The subscription was cancelled in gadget channel.
        URA, //The subscription was cancelled in point of sale (POS) channel.
        USSD, //The subscription was cancelled in USSD channel.
        WIB, //The subscription was cancelled in WIB channel.
        LIVE_SCREEN, //The subscription was cancelled in live screen channel.
        APP, //The subscription was cancelled in application channel.
        SATPUSH, //The subscription was cancelled in satellite push channel.
        IVR, //The subscription was cancelled in Interactive Voice Response channel.
        MERCHAND, //The subscription was cancelled in merchandising channel.
        BROADCAST, //The subscription was cancelled in broadcast channel.
        SMARTMESSAGE, //The subscription was cancelled in smart message channel.
        BROAD_WIB, //The subscription was cancelled in message in broadcast channel.
        BROAD_SMS //The subscription was cancelled in sms broadcast channel.
    }

    /**
     * SYSTEM here is a separate constant from Origin.SYSTEM, even though the names match.
     */
    public enum Author {
        SYSTEM, //A system carried out this action.
        USER, //The user carried out this action.
        PARTNER, //The partner carried out this action.
        CRM,  //The CRM carried out this action.
        UNKNOWN //Unknown who carried out this action.
    }
}
