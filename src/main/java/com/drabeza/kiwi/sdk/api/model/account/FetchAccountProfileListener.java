package com.drabeza.kiwi.sdk.api.model.account;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Callbacks for the result of fetching the account profile.
 */
@Keep
@KeepClassMemberNames
public interface FetchAccountProfileListener extends FetchAccountOperationListener {

	/**
	 * The account profile was fetched and stored
	 * @param accountProfile the account profile
	 */
	void onSuccess(AccountProfile accountProfile);
}
