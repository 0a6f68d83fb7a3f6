package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

/**
 * Callback listener that is used to notify classes about the outcome of a carrier operation
 * <p/>
 *
 * @param <T> The response class extension
 */
public interface CarrierBillingOperationCallbackListener<T> {
    /**
     * The same response type is handed to both onSuccess and onError, so the callback decides the
     * outcome, not the payload type.
     */
    void onSuccess(T response);

    void onNetworkUnavailable();

    void onError(T response);
}
