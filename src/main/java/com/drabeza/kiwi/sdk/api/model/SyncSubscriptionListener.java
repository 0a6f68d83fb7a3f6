package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Callbacks for the result of synchronizing a subscription with the backend.
 */
@Keep
@KeepClassMemberNames
public interface SyncSubscriptionListener {

	/**
	 * The subscription was synchronized
	 * @param subscription the subscription as the backend holds it
	 */
	void onSuccess(Subscription subscription);

	/**
	 * The synchronization failed
	 */
	void onError();

	/**
	 * The device is offline, nothing was sent
	 */
	void onNetworkUnavailable();
}
