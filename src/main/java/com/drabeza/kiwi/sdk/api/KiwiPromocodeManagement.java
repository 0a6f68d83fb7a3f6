package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.api.model.PromocodeValidateListener;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.concurrent.Future;

/**
 * Validates promocodes with the backend.
 */
@Keep
public interface KiwiPromocodeManagement {

  /**
   * Validates a promocode.
   *
   * @param promocode the promocode
   * @param listener receives the result
   * @return a Future completed when the validation is done
   */
  Future<Void> validate(String promocode, PromocodeValidateListener listener);
}
