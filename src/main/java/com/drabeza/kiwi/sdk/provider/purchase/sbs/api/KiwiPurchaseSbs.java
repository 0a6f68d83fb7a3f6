/*
 * Declares the subscription operations: subscribe, request a pin code, restore, cancel, and a
 * separate SMT create/cancel pair. Every method returns void and reports its outcome through a
 * callback object. Authenticated variants take the richer
 * AuthenticatedCarrierBillingOperationCallbackListener, which AbstractSbsClient also drives with
 * onTimeout and onMissingReceiveSMSPermission. Pin-code variants take the code as a String and use
 * the plain listener. The SMT methods use their own SmtSubscriptionOperationCallback type instead.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api;

import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.AuthenticatedCarrierBillingOperationCallbackListener;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.CancelSubscriptionRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.CarrierBillingOperationCallbackListener;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.ResponseStatus;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.RestoreSubscriptionRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.RestoreSubscriptionResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.SubscribeRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.SubscribeResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt.SmtCancelSubscriptionRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt.SmtCancelSubscriptionResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt.SmtCreateSubscriptionRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt.SmtCreateSubscriptionResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt.SmtSubscriptionOperationCallback;

public interface KiwiPurchaseSbs {
    /**
     * autoPinTimeoutInSecs bounds the wait for a pin code to arrive automatically, so the listener
     * must also handle the timeout and missing-SMS-permission callbacks.
     */
    public void subscribeWithAuthentication(SubscribeRequest aSubscribeRequest,
                                            Integer autoPinTimeoutInSecs,
                                            AuthenticatedCarrierBillingOperationCallbackListener<SubscribeResponse> aListener);

    /**
     * The pin code is supplied by the caller here, so only the plain success, error and network
     * callbacks apply.
     */
    public void subscribeWithPincode(SubscribeRequest aSubscribeRequest,
                                     String aPincode,
                                     CarrierBillingOperationCallbackListener<SubscribeResponse> aListener);


    /**
     * Reports only a ResponseStatus, not a SubscribeResponse, so a success here carries no
     * subscription data.
     */
    public void requestPincode(SubscribeRequest aSubscribeRequest, CarrierBillingOperationCallbackListener<ResponseStatus> aListener);

    /**
     * aSubscriptionRequestId is passed alongside the request object rather than inside it.
     */
    public void restoreSubscriptionWithAuthentication(RestoreSubscriptionRequest aRestoreSubscriptionRequest,
                                                      Long aSubscriptionRequestId,
                                                      Integer autoPinTimeoutInSecs,
                                                      AuthenticatedCarrierBillingOperationCallbackListener<RestoreSubscriptionResponse> aListener);

    public void restoreSubscriptionWithPinCode(RestoreSubscriptionRequest aRestoreSubscriptionRequest,
                                               String aPincode,
                                               Integer aDebugMode,
                                               CarrierBillingOperationCallbackListener<RestoreSubscriptionResponse> aListener);

    /**
     * The result is typed as SubscribeResponse, the same type the subscribe methods report.
     */
    public void cancelSubscription(CancelSubscriptionRequest aCancelSubscriptionRequest, CarrierBillingOperationCallbackListener<SubscribeResponse> aListener);

    /**
     * Takes plain identifiers and a pin code instead of a RestoreSubscriptionRequest.
     */
    public void restoreSubscriptionWithoutAuthentication(Long aSubscriptionId,
                                                         Long aTransactionID,
                                                         String aPinCode,
                                                         CarrierBillingOperationCallbackListener<RestoreSubscriptionResponse> aListener);


    /**
     * SMT create and cancel each pair a request type with a matching response type carried by
     * SmtSubscriptionOperationCallback.
     */
    public void createSubscriptionBySmt(SmtCreateSubscriptionRequest aRequest, SmtSubscriptionOperationCallback<SmtCreateSubscriptionResponse> listener);

    public void cancelSubscriptionBySmt(SmtCancelSubscriptionRequest aRequest, SmtSubscriptionOperationCallback<SmtCancelSubscriptionResponse> aListener);
}
