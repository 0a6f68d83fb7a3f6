package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Callbacks for the result of fetching the scenario.
 */
@Keep
@KeepClassMemberNames
public interface FetchScenarioListener {

	/**
	 * The scenario was fetched and stored
	 * @param scenario the scenario of the requested language
	 */
	void onSuccess(Scenario scenario);

	/**
	 * Fetching the scenario failed
	 */
	void onError();
}
