package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Callbacks for the result of registering a subscription.
 */
@Keep
@KeepClassMemberNames
public interface RegisterSubscriptionListener {

	/**
	 * The subscription was registered
	 * @param subscription the registered subscription
	 */
	void onRegisteredSubscription(Subscription subscription);

	/**
	 * The subscription was restored
	 * @param subscription the restored subscription
	 */
	void onRestoredSubscription(Subscription subscription);

	/**
	 * The backend found the subscription invalid
	 * @param subscription the subscription
	 */
	void onInvalidSubscription(Subscription subscription);

	/**
	 * The subscription is being processed; it stays pending and is sent again later
	 */
	void onProcessingSubscription();

	/**
	 * Registering the subscription failed
	 */
	void onError();
}
