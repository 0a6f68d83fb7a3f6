/*
 * Provides the single entry point for subscription operations, built by getInstance and kept in a
 * static field for every later call. If the SDK object passed on the first call is non-null and
 * reports successful initialization, the real instance is built. It warns when SMS receipt
 * permission is missing, then fetches the SubscriptionImpl and SmtSubscriptionImpl instances it
 * delegates to. Otherwise a NullKiwiPurchaseSbsImpl is cached instead. Each public operation
 * forwards its arguments unchanged to one of the two delegates, and cancelSubscription picks the
 * delegate method from the request's cancel method.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl;

import android.Manifest;
import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.context.system.SystemInformation;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.KiwiPurchaseSbs;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.smt.SmtSubscriptionImpl;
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
import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class KiwiPurchaseSbsImpl implements KiwiPurchaseSbs {

	/**
	 * Same tag value as NullKiwiPurchaseSbsImpl uses, so the real and fallback instances log under
	 * one tag.
	 */
	protected static final String TAG = "KIWI_SDK_PP_SBS";

	final static Integer DEFAULT_AUTH_TIMEOUT = 30;

	/**
	 * Set on the first getInstance call and never reset here, so it may hold either the real or
	 * the fallback implementation.
	 */
	private static KiwiPurchaseSbs instance = null;

	protected final Context context;
	protected final KiwiSDK kiwiSDK;

	/**
	 * Handles the carrier-billing flows: restore, subscribe, pincode and both cancel paths. The
	 * SMT delegate below handles only the two SMT operations.
	 */
	private final SubscriptionImpl subscriptionInstance;
	private final SmtSubscriptionImpl smtSubscriptionInstance;

	/**
	 * Private so instances come only from getInstance, which has already checked that kiwiSDK is
	 * initialized.
	 */
	private KiwiPurchaseSbsImpl(Context context, KiwiSDK kiwiSDK) {
		super();

		this.context = context;
		this.kiwiSDK = kiwiSDK;

		SystemInformation systemInfo = new SystemInformation(context);

		// A missing permission only produces a warning; construction continues and both delegates
		// are still created.
		if(!systemInfo.checkPermission(Manifest.permission.RECEIVE_SMS)) {
			KLog.w(this,TAG,"Missing {} permission. Will not be able to recover pincode automatically",Manifest.permission.RECEIVE_SMS);
		}

		this.subscriptionInstance = SubscriptionImpl.getInstance(context, kiwiSDK);
		this.smtSubscriptionInstance = SmtSubscriptionImpl.getInstance(context, kiwiSDK);
	}

	/**
	 * Arguments matter only on the first call. Once instance is set, later calls return it
	 * whatever context or SDK they pass, so an SDK that was not initialized on that first call
	 * leaves the fallback in place for the rest of the process.
	 */
	public static KiwiPurchaseSbs getInstance(final Context context, final KiwiSDK kiwiSDK) {

		if (instance == null) {

			KLog.i(KiwiPurchaseSbsImpl.class, TAG, "KiwiPurchaseSbs initializing. Version: {0}", "0.4.0-SNAPSHOT");

			// A null SDK and one whose initializedSuccessfuly() returns false take the same
			// fallback branch.
			if (kiwiSDK != null && kiwiSDK.initializedSuccessfuly()) {
				instance = new KiwiPurchaseSbsImpl(context, kiwiSDK);
			} else {
				KLog.e(KiwiPurchaseSbsImpl.class, TAG, "Kiwi SDK was not initialized successfully. Therefore, KiwiPurchaseSbs was cannot start successfully. An ineffective instance of KiwiPurchaseSbs will be used");
				// The fallback implements the same interface, so callers need no null checks, but
				// its methods only log and never invoke the listener.
				instance = new NullKiwiPurchaseSbsImpl();
			}
		}
		return instance;
	}

	@Override
	public void restoreSubscriptionWithAuthentication(RestoreSubscriptionRequest restoreRequest, Long msisdn, Integer timeoutInSeconds, AuthenticatedCarrierBillingOperationCallbackListener<RestoreSubscriptionResponse> listener) {
		subscriptionInstance.restoreSubscriptionWithAuthentication(restoreRequest, msisdn, timeoutInSeconds, listener);
	}

	@Override
	public void restoreSubscriptionWithPinCode(RestoreSubscriptionRequest restoreRequest, String pinCode, Integer timeoutInSeconds, CarrierBillingOperationCallbackListener<RestoreSubscriptionResponse> operationCallbackListener) {
		subscriptionInstance.restoreSubscriptionWithPinCode(restoreRequest, pinCode, timeoutInSeconds, operationCallbackListener);
	}

	@Override
	public void restoreSubscriptionWithoutAuthentication(Long msisdn, Long carrierId, String sku, CarrierBillingOperationCallbackListener<RestoreSubscriptionResponse> operationCallbackListener) {
		// Unlike the other restore paths, msisdn, carrierId and sku are passed directly rather
		// than inside a request object.
		subscriptionInstance.restoreSubscriptionWithoutAutentication(msisdn, carrierId, sku, operationCallbackListener);
	}

	@Override
	public void subscribeWithAuthentication(SubscribeRequest subscribeRequest, Integer timeoutInSeconds, AuthenticatedCarrierBillingOperationCallbackListener<SubscribeResponse> operationCallbackListener) {
		subscriptionInstance.subscribeWithAuthentication(subscribeRequest, timeoutInSeconds, operationCallbackListener);
	}

	@Override
	public void subscribeWithPincode(SubscribeRequest subscribeRequest, String pincode, CarrierBillingOperationCallbackListener<SubscribeResponse> operationCallbackListener) {
		subscriptionInstance.subscribeWithPincode(subscribeRequest, pincode, operationCallbackListener);
	}

	@Override
	public void requestPincode(SubscribeRequest subscribeRequest, CarrierBillingOperationCallbackListener<ResponseStatus> operationCallbackListener) {
		subscriptionInstance.requestPincode(subscribeRequest, operationCallbackListener);
	}

	@Override
	public void cancelSubscription(CancelSubscriptionRequest subscribeRequest, CarrierBillingOperationCallbackListener<SubscribeResponse> operationCallbackListener) {
		// The null check comes first because switching on a null enum value throws
		// NullPointerException, and a null cancel method falls back to the SBS cancel path. A null
		// request itself still throws here when getCancelMethod is called.
		if(subscribeRequest.getCancelMethod() != null) {
			switch (subscribeRequest.getCancelMethod()) {
				case CANCEL_BY_SBS:
					subscriptionInstance.cancelSubscription(subscribeRequest, operationCallbackListener);
					break;
				// Only CANCEL_BY_CARRIER reaches the carrier path; CANCEL_BY_SBS and any other
				// value use cancelSubscription.
				case CANCEL_BY_CARRIER:
					subscriptionInstance.cancelSubscriptionByCarrier(subscribeRequest, operationCallbackListener);
					break;
				default:
					subscriptionInstance.cancelSubscription(subscribeRequest, operationCallbackListener);
			}
		} else {
			subscriptionInstance.cancelSubscription(subscribeRequest, operationCallbackListener);
		}
	}

	/**
	 * SMT operations go to the separate SMT delegate with its own callback type and skip the
	 * cancel-method dispatch above.
	 */
	@Override
	public void cancelSubscriptionBySmt(SmtCancelSubscriptionRequest cancelSubscriptionRequest, SmtSubscriptionOperationCallback<SmtCancelSubscriptionResponse> operationCallback) {
		smtSubscriptionInstance.cancelSubscriptionBySmt(cancelSubscriptionRequest, operationCallback);
	}

	@Override
	public void createSubscriptionBySmt(SmtCreateSubscriptionRequest createSubscriptionsmtRequest, SmtSubscriptionOperationCallback<SmtCreateSubscriptionResponse> operationCallback) {
		smtSubscriptionInstance.createSubscriptionBySmt(createSubscriptionsmtRequest, operationCallback);
	}
}
