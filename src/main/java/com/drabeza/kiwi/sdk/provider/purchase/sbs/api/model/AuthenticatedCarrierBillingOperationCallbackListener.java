package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

/**
 * Authenticated callback listener that is used to notify classes about the outcome of a carrier billing operation
 * <p/>
 *
 * @param <T> The response class extension
 */
public interface AuthenticatedCarrierBillingOperationCallbackListener<T extends BaseSbsResponse> extends CarrierBillingOperationCallbackListener<T> {

    /**
     * Extends the base listener with two extra outcomes, a missing receive-SMS permission and a
     * timeout.
     */
    void onMissingReceiveSMSPermission();

    void onTimeout();

}
