package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Callbacks for the result of discovering the country of an IP address.
 */
@Keep
@KeepClassMemberNames
public interface DiscoverGeolocationListener {

	/**
	 * The country was found
	 * @param geolocation the geolocation of the address
	 * @param ipAddress the address that was looked up
	 */
	void onSuccess(Geolocation geolocation, String ipAddress);

	/**
	 * The lookup failed
	 */
	void onError();
}
