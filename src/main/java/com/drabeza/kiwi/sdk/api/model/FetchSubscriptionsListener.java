package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.util.Set;

/**
 * Callbacks for the result of fetching the user's subscriptions.
 */
@Keep
@KeepClassMemberNames
public interface FetchSubscriptionsListener {

	/**
	 * The subscriptions were fetched and stored
	 * @param subscriptions the subscriptions, empty when there is none
	 */
	void onSuccess(Set<Subscription> subscriptions);

	/**
	 * Fetching the subscriptions failed
	 */
	void onError();
}
