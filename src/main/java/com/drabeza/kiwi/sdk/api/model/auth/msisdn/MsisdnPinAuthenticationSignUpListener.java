package com.drabeza.kiwi.sdk.api.model.auth.msisdn;

import com.drabeza.kiwi.sdk.api.model.auth.SignUpResponse;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Callbacks for the result of signing up with a msisdn and a pincode.
 */
@Keep
@KeepClassMemberNames
public interface MsisdnPinAuthenticationSignUpListener {

	/**
	 * The user was signed up
	 * @param signUpResponse the response, with status SUCCESS
	 */
	void onSuccess(SignUpResponse signUpResponse);

	/**
	 * Signing up failed
	 * @param signUpResponse the response holding the failure status
	 */
	void onError(SignUpResponse signUpResponse);
}
