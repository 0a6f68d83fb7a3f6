package com.drabeza.kiwi.sdk.api.model.account;

import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.util.Set;

/**
 * Callbacks for the result of fetching the account subscriptions.
 */
@Keep
@KeepClassMemberNames
public interface FetchAccountSubscriptionsListener extends FetchAccountOperationListener {

	/**
	 * The account subscriptions were fetched and stored
	 * @param subscriptions the subscriptions, empty when there is none
	 */
	void onSuccess(Set<Subscription> subscriptions);
}
