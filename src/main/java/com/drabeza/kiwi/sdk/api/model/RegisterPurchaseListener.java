package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Callbacks for the result of registering a purchase.
 */
@Keep
@KeepClassMemberNames
public interface RegisterPurchaseListener {

	/**
	 * Purchase is being processed
	 */
	void onProcessingPurchase();

	/**
	 * Purchase was registered
	 * @param feedback a short feedback message
	 */
	void onRegisteredPurchase(String feedback);

	/**
	 * Registering the purchase failed
	 * @param message a short error message
	 */
    void onError(java.lang.String message);
}
