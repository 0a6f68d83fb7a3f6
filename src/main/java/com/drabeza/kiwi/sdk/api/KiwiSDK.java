package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Entry point of the Kiwi SDK, built by {@link KiwiSDKBuilder}. Each accessor hands out one module
 * of the SDK; when the SDK could not start, the modules are null objects that only log.
 */
@Keep
public interface KiwiSDK {

  /**
   * @return the events and sessions module
   */
  KiwiAnalytics analytics();

  /**
   * @return the user information, scenario, settings and tags module
   */
  KiwiUserManagement user();

  /**
   * @return the subscriptions module
   */
  KiwiBillingManagement subscription();

  /**
   * @return the purchases module
   */
  KiwiPurchaseManagement purchase();

  /**
   * @return the feedback module
   */
  KiwiFeedbackManagement feedback();

  /**
   * @return the country discovery and date time module
   */
  KiwiServices services();

  /**
   * @return the promocode module
   */
  KiwiPromocodeManagement promocode();

  /**
   * @return the newsletter module
   */
  KiwiNewsletterManagement newsletter();

  /**
   * @return the SDK configuration read from the manifest
   */
  KiwiConfigManagement config();

  /**
   * @return the authentication module
   */
  KiwiAuthenticationManagement auth();

  /**
   * @return the media attribution module
   */
  KiwiMediaManagement media();

  /**
   * @return the email and password module (forgot/change password, confirmation email)
   */
  KiwiAuthenticationEmailPasswordManagement authEmailPassword();

  /**
   * @return the msisdn and pincode module
   */
  KiwiAuthenticationMsisdnPinManagement authMsisdnPin();

  /**
   * @return the account module of the signed in user
   */
  KiwiAccountManagement account();

  /**
   * @return the full profile module
   */
  KiwiProfileManagement profile();

  /**
   * Queues the pending background synchronization to run now.
   */
  void flush();

  /**
   * @return true when the SDK started with a valid configuration
   */
  boolean initializedSuccessfuly();
}
