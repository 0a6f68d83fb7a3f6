package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Newsletter subscriptions, sent to the backend in the background.
 */
@Keep
public interface KiwiNewsletterManagement {

  /**
   * Subscribes an email address to the newsletter.
   *
   * @param email the email address
   */
  void subscribe(String email);
}
