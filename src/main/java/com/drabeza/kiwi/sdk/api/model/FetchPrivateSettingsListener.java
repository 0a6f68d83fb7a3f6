package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Callbacks for the result of fetching the private settings.
 */
@Keep
@KeepClassMemberNames
public interface FetchPrivateSettingsListener {

	/**
	 * The private settings were fetched and stored
	 * @param privateSettings the settings of the requested namespace
	 */
	void onSuccess(PrivateSettings privateSettings);

	/**
	 * Fetching the private settings failed
	 */
	void onError();
}
