package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.services.datetime.model.DateTimeResponse;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Callbacks for the result of retrieving the backend's date and time.
 */
@Keep
@KeepClassMemberNames
public interface RetrieveDateTimeListener {

	/**
	 * The date and time were retrieved
	 * @param dateTimeResponse the backend's current date and time
	 */
	void onSuccess(DateTimeResponse dateTimeResponse);

	/**
	 * Retrieving the date and time failed
	 */
	void onError();
}
