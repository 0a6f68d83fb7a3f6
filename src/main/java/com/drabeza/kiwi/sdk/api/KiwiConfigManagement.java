package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * The SDK configuration, read from the application's manifest meta-data.
 */
@Keep
public interface KiwiConfigManagement {

  /**
   * @return the application key
   */
  String getApplicationKey();

  /**
   * @return the GCM sender id
   */
  String getGcmSenderId();

  /**
   * @return true when the SDK talks to the sandbox backend
   */
  boolean isSandboxEnabled();

  /**
   * @param key the meta-data key, without the SDK prefix
   * @return the meta-data value
   * @deprecated misspelled, use {@link #getManifestMetadata(String)}
   */
  @Deprecated
  String getMainfestMetadata(String key);

  /**
   * @param key the meta-data key, without the SDK prefix
   * @return the meta-data value
   */
  String getManifestMetadata(String key);
}
