package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.api.model.FetchSubscriptionsListener;
import com.drabeza.kiwi.sdk.api.model.RegisterPurchaseCommand;
import com.drabeza.kiwi.sdk.api.model.RegisterSubscriptionCommand;
import com.drabeza.kiwi.sdk.api.model.RegisterSubscriptionListener;
import com.drabeza.kiwi.sdk.api.model.RestoreSubscriptionCommand;
import com.drabeza.kiwi.sdk.api.model.RestoreSubscriptionListener;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.SyncSubscriptionListener;
import com.drabeza.kiwi.sdk.api.model.UnregisteredSubscription;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.Set;
import java.util.concurrent.Future;

/**
 * Subscriptions: registering, restoring and synchronizing them with the backend, and reading the
 * ones stored on the device.
 */
@Keep
public interface KiwiBillingManagement {

  /**
   * Registers a subscription.
   *
   * @param registerSubscriptionCommand the subscription
   * @param listener receives the result
   * @return a Future completed when the registration was handed over
   */
  Future<Void> register(RegisterSubscriptionCommand registerSubscriptionCommand, RegisterSubscriptionListener listener);

  /**
   * Restores a subscription.
   *
   * @param restoreSubscriptionCommand the subscription
   * @param listener receives the result
   * @return a Future completed when the restoration was handed over
   */
  Future<Void> restore(RestoreSubscriptionCommand restoreSubscriptionCommand, RestoreSubscriptionListener listener);

  /**
   * @return the subscriptions not yet registered with the backend
   */
  Set<UnregisteredSubscription> getUnregisteredSubscriptions();

  /**
   * @return the subscriptions stored on the device
   */
  Set<Subscription> getLocalSubscriptions();

  /**
   * Fetches the user's subscriptions from the backend and stores them.
   *
   * @param listener receives the result, may be null
   * @return a Future completed when the fetch is done
   */
  Future<Void> fetchSubscriptions(FetchSubscriptionsListener listener);

  /**
   * Synchronizes a subscription with the backend.
   *
   * @param subscription the subscription
   * @param listener receives the result
   * @return a Future completed when the synchronization is done
   */
  Future<Void> syncSubscription(Subscription subscription, SyncSubscriptionListener listener);

  /**
   * Registers an on-demand subscription.
   *
   * @param registerPurchaseCommand the purchase
   * @param listener receives the result
   * @return a Future completed when the registration was handed over
   */
  Future<Void> registerOnDemandSubscription(RegisterPurchaseCommand registerPurchaseCommand, RegisterSubscriptionListener listener);
}
