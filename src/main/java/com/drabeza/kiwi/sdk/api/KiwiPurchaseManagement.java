package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.api.model.RegisterPurchaseCommand;
import com.drabeza.kiwi.sdk.api.model.RegisterPurchaseListener;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.concurrent.Future;

/**
 * Registers purchases with the backend.
 */
@Keep
public interface KiwiPurchaseManagement {

  /**
   * Registers a purchase.
   *
   * @param registerPurchaseCommand the purchase
   * @param listener receives the result
   * @return a Future completed when the registration was handed over
   */
  Future<Void> register(RegisterPurchaseCommand registerPurchaseCommand, RegisterPurchaseListener listener);
}
