package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Callbacks for the result of fetching the shared settings.
 */
@Keep
@KeepClassMemberNames
public interface FetchSharedSettingsListener {

	/**
	 * The shared settings were fetched and stored
	 * @param sharedSettings the settings of the requested namespace
	 */
	void onSuccess(SharedSettings sharedSettings);

	/**
	 * Fetching the shared settings failed
	 */
	void onError();
}
