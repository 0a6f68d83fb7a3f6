package com.drabeza.kiwi.sdk.api.model.account;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.util.Set;

/**
 * Callbacks for the result of fetching the account credentials information.
 */
@Keep
@KeepClassMemberNames
public interface FetchAccountCredentialsInfoListener extends FetchAccountOperationListener {

	/**
	 * The credentials information was fetched and stored
	 * @param credentialsInfo the credentials information, empty when there is none
	 */
	void onSuccess(Set<AccountCredentialInfo> credentialsInfo);
}
