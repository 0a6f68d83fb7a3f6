package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.api.model.AuthenticationPlatform;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.account.AccountCredentialInfo;
import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountContextListener;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountCredentialsInfoListener;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountProfileListener;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountSubscriptionsListener;
import com.drabeza.kiwi.sdk.api.model.account.LinkSubscriptionWithAccountResponse;
import com.drabeza.kiwi.sdk.api.model.account.UpdateAccountContextResponse;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

/**
 * The account of the signed in user: profile, subscriptions, context and credentials.
 * "retrieveLocal" methods read what is stored on the device; "fetch" methods ask the backend and
 * report to a listener.
 */
@Keep
public interface KiwiAccountManagement {

  /**
   * Fetches the account profile from the backend and stores it.
   *
   * @param fetchAccountProfileListener receives the result
   * @return a Future completed when the fetch is done
   */
  Future<Void> fetchAccountProfile(FetchAccountProfileListener fetchAccountProfileListener);

  /**
   * @return the account profile stored on the device
   */
  Future<AccountProfile> retrieveLocalAccountProfile();

  /**
   * Fetches the account subscriptions from the backend and stores them.
   *
   * @param fetchAccountSubscriptionsListener receives the result
   * @return a Future completed when the fetch is done
   */
  Future<Void> fetchAccountSubscriptions(FetchAccountSubscriptionsListener fetchAccountSubscriptionsListener);

  /**
   * @return the account subscriptions stored on the device
   */
  Future<Set<Subscription>> retrieveLocalAccountSubscriptions();

  /**
   * Fetches the account context from the backend and stores it.
   *
   * @param fetchAccountContextListener receives the result
   * @return a Future completed when the fetch is done
   */
  Future<Void> fetchAccountContext(FetchAccountContextListener fetchAccountContextListener);

  /**
   * @return the account context stored on the device, by namespace
   */
  Future<Map<String, Map<String, String>>> retrieveLocalAccountContext();

  /**
   * Updates the account context on the backend.
   *
   * @param accountContext the context, by namespace
   * @return the operation result
   */
  Future<UpdateAccountContextResponse> updateAccountContext(Map<String, Map<String, String>> accountContext);

  /**
   * @return the platform the user signed in with
   */
  Future<AuthenticationPlatform> retrievePlatformSignedIn();

  /**
   * Fetches the account credentials information from the backend and stores it.
   *
   * @param fetchAccountCredentialsInfoListener receives the result
   * @return a Future completed when the fetch is done
   */
  Future<Void> fetchCredentialsInfo(FetchAccountCredentialsInfoListener fetchAccountCredentialsInfoListener);

  /**
   * @return the account credentials information stored on the device
   */
  Future<Set<AccountCredentialInfo>> retrieveLocalAccountCredentialsInfo();

  /**
   * Links a subscription with the signed in account.
   *
   * @param subscriptionId the subscription id
   * @return the operation result
   */
  Future<LinkSubscriptionWithAccountResponse> linkSubscriptionWithAccount(Long subscriptionId);
}
