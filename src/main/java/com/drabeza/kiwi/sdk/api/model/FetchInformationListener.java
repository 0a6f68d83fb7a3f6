package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Callbacks for the result of fetching the user information.
 */
@Keep
@KeepClassMemberNames
public interface FetchInformationListener {

	/**
	 * The user information was fetched and stored
	 * @param userInfo the user information
	 */
	void onSuccess(UserInfo userInfo);

	/**
	 * Fetching the user information failed
	 */
	void onError();
}
