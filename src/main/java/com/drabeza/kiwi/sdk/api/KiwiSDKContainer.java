/*
 * Keeps one process-wide KiwiSDK reference in a static field, and get returns null until put is
 * called.
 */
package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class KiwiSDKContainer {

  private static KiwiSDK instance;

  public static KiwiSDK get() {
    return instance;
  }

  public static void put(KiwiSDK kiwiSDK) {
    instance = kiwiSDK;
  }

}
