package com.drabeza.kiwi.sdk.api.model.auth.msisdn;

import com.drabeza.kiwi.sdk.api.model.auth.SignInResponse;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Callbacks for the result of signing in with a msisdn and a pincode.
 */
@Keep
@KeepClassMemberNames
public interface MsisdnPinAuthenticationSignInListener {

	/**
	 * The user was signed in
	 * @param signInResponse the response, with status SUCCESS
	 */
	void onSuccess(SignInResponse signInResponse);

	/**
	 * Signing in failed
	 * @param signInResponse the response holding the failure status
	 */
	void onError(SignInResponse signInResponse);
}
