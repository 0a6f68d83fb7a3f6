package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.api.model.profile.FetchFullProfileResponseListener;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.concurrent.Future;

/**
 * The full profile: user and account data fetched in one call.
 */
@Keep
public interface KiwiProfileManagement {

  /**
   * Fetches the full profile from the backend and stores it.
   *
   * @param listener receives the result
   * @return a Future completed when the fetch is done
   */
  Future<Void> fetchFullProfile(FetchFullProfileResponseListener listener);
}
