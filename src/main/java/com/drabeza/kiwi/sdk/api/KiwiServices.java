package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.api.model.DiscoverGeolocationListener;
import com.drabeza.kiwi.sdk.api.model.RetrieveDateTimeListener;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.concurrent.Future;

/**
 * Backend services: country discovery by IP address and the backend's date and time.
 */
@Keep
public interface KiwiServices {

  /**
   * Discovers the country of this device.
   *
   * @param listener receives the result
   * @return a Future completed when the lookup is done
   */
  Future<Void> discoverCurrentCountry(DiscoverGeolocationListener listener);

  /**
   * Discovers the country of an IP address.
   *
   * @param ip the IP address
   * @param listener receives the result
   * @return a Future completed when the lookup is done
   */
  Future<Void> discoverCountry(String ip, DiscoverGeolocationListener listener);

  /**
   * Retrieves the backend's current date and time.
   *
   * @param listener receives the result
   * @return a Future completed when the call is done
   */
  Future<Void> retrieveDateTime(RetrieveDateTimeListener listener);
}
