package com.drabeza.kiwi.sdk.api;

import android.content.Context;

import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import app.billing.KiwiSdkImpl;
import app.billing.NullKiwiSdk;

/**
 * Builder for Kiwi SDK
 */
@Keep
public class KiwiSDKBuilder {

  /**
   * Also used as the tag argument in the failure log message below.
   */
  public static final String LOGTAG = "KIWI_SDK";
  private Context context;
  private KiwiSDK sdk;

  /**
   * The private constructor forces creation through create().
   */
  private KiwiSDKBuilder() {
  }

  /**
   * Create a {KiwiSDKBuilder}
   *
   * @return {@link KiwiSDKBuilder}
   */
  public static synchronized KiwiSDKBuilder create() {
    // A new builder is returned on each call, so builders never share state.
    return new KiwiSDKBuilder();
  }

  /**
   * Sets the context (not null)
   *
   * @param context a not null application context
   * @return this
   */
  public KiwiSDKBuilder withContext(Context context) {
    // No null check is made here; a null context only shows up in build(), where it makes build
    // fall back to the ineffective instance.
    this.context = context;
    return this;
  }

  /**
   * Build the instance of {KiwiSDK} using this builder. It will not throw exceptions.
   *
   * @return the {KiwiSDK}, or an ineffective instance if something went wrong.
   */
  public KiwiSDK build() {
    // Any exception here, including a NullPointerException from a missing context, is caught, so
    // build() never throws.
    try {
      sdk = new KiwiSdkImpl(context.getApplicationContext());
    } catch(Exception e) {
      KLog.e(this, LOGTAG, "Error building KiwiSDK! An instance of KiwiSDK ineffective will be used instead. See logs with tag: {0}; message={1}", LOGTAG, e.getMessage(), e);
      // This fallback keeps callers working against a non-null SDK even when setup failed.
      sdk = new NullKiwiSdk();
    }
    // Every build replaces the shared instance, so the last built SDK is the one returned by
    // KiwiSDKContainer.get().
    KiwiSDKContainer.put(sdk);
    return sdk;
  }
}
