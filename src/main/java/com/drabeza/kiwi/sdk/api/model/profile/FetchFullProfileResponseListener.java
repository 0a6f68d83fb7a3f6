package com.drabeza.kiwi.sdk.api.model.profile;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Callbacks for the result of fetching the full profile.
 */
@Keep
@KeepClassMemberNames
public interface FetchFullProfileResponseListener {

	/**
	 * The full profile was fetched and stored
	 * @param fullProfileResponse the full profile
	 */
	void onSuccess(FullProfileResponse fullProfileResponse);

	/**
	 * Fetching the full profile failed
	 * @param message the error message, may be null
	 */
	void onError(String message);
}
