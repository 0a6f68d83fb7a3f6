package com.drabeza.kiwi.sdk.api.model.account;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.util.Map;

/**
 * Callbacks for the result of fetching the account context.
 */
@Keep
@KeepClassMemberNames
public interface FetchAccountContextListener extends FetchAccountOperationListener {

	/**
	 * The account context was fetched and stored
	 * @param accountContext the account context, by namespace
	 */
	void onSuccess(Map<String, Map<String, String>> accountContext);
}
