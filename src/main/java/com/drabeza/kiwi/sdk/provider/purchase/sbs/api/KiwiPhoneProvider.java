/*
 * Declares asynchronous carrier-detection and phone-number lookups; neither method returns a
 * value, and each reports its typed response through the CarrierBillingOperationCallbackListener
 * it is given.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api;

import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.CarrierBillingOperationCallbackListener;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.DetectCarrierResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.PhoneNumberRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.PhoneNumberResponse;

public interface KiwiPhoneProvider {
    public void detectCarrier(Long subscriptionId, CarrierBillingOperationCallbackListener<DetectCarrierResponse> aListener);

    public void getPhone(PhoneNumberRequest aPhoneNumberRequest, CarrierBillingOperationCallbackListener<PhoneNumberResponse> aListener);
}
