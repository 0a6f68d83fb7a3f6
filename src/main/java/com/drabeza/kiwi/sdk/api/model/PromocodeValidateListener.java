package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Callbacks for the result of validating a promocode.
 */
@Keep
@KeepClassMemberNames
public interface PromocodeValidateListener {

	/**
	 * The promocode is valid
	 * @param appData the application data that the promocode unlocks
	 */
	void onSuccess(String appData);

	/**
	 * The promocode is not valid
	 */
	void onInvalid();

	/**
	 * The validation failed
	 */
	void onError();
}
