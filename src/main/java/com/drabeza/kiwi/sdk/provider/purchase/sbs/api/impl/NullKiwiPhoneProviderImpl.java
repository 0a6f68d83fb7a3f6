/*
 * Stands in for KiwiPhoneProvider when no working provider is available. Each method writes an
 * Android warning log and returns without calling the listener, so callers receive no phone number
 * or carrier result.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl;

import android.util.Log;

import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.KiwiPhoneProvider;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.CarrierBillingOperationCallbackListener;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.DetectCarrierResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.PhoneNumberRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.PhoneNumberResponse;

public class NullKiwiPhoneProviderImpl implements KiwiPhoneProvider {

	/**
	 * Tag comes from the class's simple name, unlike the fixed tag string used by the purchase
	 * classes.
	 */
	private static final String LOG_TAG = NullKiwiPhoneProviderImpl.class.getSimpleName();

    public NullKiwiPhoneProviderImpl() {
    }

	@Override
	public void getPhone(PhoneNumberRequest phoneNumberRequest, CarrierBillingOperationCallbackListener<PhoneNumberResponse> operationCallbackListener) {
		Log.w(LOG_TAG, "getPhone - Calling an ineffective instance of KiwiPhoneProvider");
	}

	/**
	 * The msisdn is never read, so a null value is accepted without error.
	 */
	@Override
	public void detectCarrier(Long msisdn, CarrierBillingOperationCallbackListener<DetectCarrierResponse> operationCallbackListener) {
		Log.w(LOG_TAG, "detectCarrier - Calling an ineffective instance of KiwiPhoneProvider");
	}
}
