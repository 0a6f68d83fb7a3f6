package com.drabeza.kiwi.sdk.api.model.auth;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Callbacks for the result of signing in with an authentication token.
 */
@Keep
@KeepClassMemberNames
public interface SignInWithTokenCallback {

	/**
	 * The user was signed in
	 * @param response the response holding the account profile
	 */
	void onSuccess(SignInWithTokenResponse response);

	/**
	 * Signing in failed
	 * @param status the failure status
	 */
	void onError(SignInWithTokenResultStatus status);
}
