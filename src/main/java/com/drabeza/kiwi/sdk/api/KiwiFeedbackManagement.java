package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.api.model.Feedback;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * User feedback, sent to the backend in the background.
 */
@Keep
public interface KiwiFeedbackManagement {

  /**
   * Stores a feedback and queues it to be sent.
   *
   * @param feedback the feedback
   */
  void track(Feedback feedback);
}
