/*
 * Fallback KiwiPurchaseSbs that KiwiPurchaseSbsImpl.getInstance returns when the SDK is null or
 * failed to initialize. Construction logs an error. Each operation then logs an error naming
 * itself through logError and returns without reading its arguments or calling its listener, so a
 * caller waiting on a callback receives none. Because getInstance caches whatever it creates, this
 * state lasts for the rest of the process.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl;

import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.KiwiPurchaseSbs;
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
import com.drabeza.kiwi.sdk.util.log.KLog;

public class NullKiwiPurchaseSbsImpl implements KiwiPurchaseSbs {

	/**
	 * Matches KiwiPurchaseSbsImpl.TAG, so errors from the fallback appear under the same tag as
	 * the real implementation's logs.
	 */
	private static final String LOG_TAG = "KIWI_SDK_PP_SBS";

	/**
	 * getInstance creates this at most once, since it caches the result, so this error normally
	 * appears once and each later call logs through logError.
	 */
	public NullKiwiPurchaseSbsImpl() {
		KLog.e(this,LOG_TAG, "KiwiPurchase SBS initialized with error. Using null implementation");
	}

	/**
	 * The operation text fills the {0} placeholder. For example, logError("cancel subscription")
	 * reports that cancel subscription failed because KiwiPurchaseSbs is not initialized.
	 */
	public void logError(String operation) {
		KLog.e(this, LOG_TAG, "KiwiPurchaseSbs {0} failed. KiwiPurchaseSbs not initialized", operation);
	}

	@Override
	public void restoreSubscriptionWithAuthentication(RestoreSubscriptionRequest restoreRequest, Long msisdn, Integer timeoutInSeconds, AuthenticatedCarrierBillingOperationCallbackListener<RestoreSubscriptionResponse> operationCallbackListener) {
		// Arguments are never read, so null requests, msisdn values or listeners are accepted
		// without error here and in every method below.
		logError("restore subscription with authentication");
	}

	@Override
	public void restoreSubscriptionWithPinCode(RestoreSubscriptionRequest restoreRequest, String pinCode, Integer timeoutInSeconds, CarrierBillingOperationCallbackListener<RestoreSubscriptionResponse> operationCallbackListener) {
		logError("restore subscription with pincode");
	}

	@Override
	public void restoreSubscriptionWithoutAuthentication(Long msisdn, Long carrierId, String sku, CarrierBillingOperationCallbackListener<RestoreSubscriptionResponse> operationCallbackListener) {
		logError("restore subscription without authentication");
	}

	@Override
	public void subscribeWithAuthentication(SubscribeRequest subscribeRequest, Integer timeoutInSeconds, AuthenticatedCarrierBillingOperationCallbackListener<SubscribeResponse> operationCallbackListener) {
		logError("subscribe with authentication");
	}

	@Override
	public void subscribeWithPincode(SubscribeRequest subscribeRequest, String pincode, CarrierBillingOperationCallbackListener<SubscribeResponse> operationCallbackListener) {
		logError("subscribe with pincode");
	}

	@Override
	public void requestPincode(SubscribeRequest subscribeRequest, CarrierBillingOperationCallbackListener<ResponseStatus> operationCallbackListener) {
		logError("reqeust pincode");
	}

	@Override
	public void cancelSubscription(CancelSubscriptionRequest subscribeRequest, CarrierBillingOperationCallbackListener<SubscribeResponse> operationCallbackListener) {
		logError("cancel subscription");
	}

	/**
	 * Logs the same operation text as cancelSubscription, so the two cancel paths cannot be told
	 * apart from this log line alone.
	 */
	@Override
	public void cancelSubscriptionBySmt(SmtCancelSubscriptionRequest cancelSubscriptionRequest, SmtSubscriptionOperationCallback<SmtCancelSubscriptionResponse> operationCallback) {
		logError("cancel subscription");
	}

	/**
	 * The request and SMT callback are ignored; only the error log records that the call was made.
	 */
	@Override
	public void createSubscriptionBySmt(SmtCreateSubscriptionRequest createSubscriptionsmtRequest, SmtSubscriptionOperationCallback<SmtCreateSubscriptionResponse> operationCallback) {
		logError("create subscription");
	}

}
