package com.drabeza.kiwi.sdk.api.model.account;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Error callback shared by the listeners of the fetch account operations.
 */
@Keep
@KeepClassMemberNames
public interface FetchAccountOperationListener {

	/**
	 * The fetch failed
	 * @param fetchAccountResponse the failure status
	 */
	void onError(FetchAccountResponse fetchAccountResponse);
}
