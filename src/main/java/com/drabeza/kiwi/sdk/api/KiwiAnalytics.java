package com.drabeza.kiwi.sdk.api;

import android.app.Activity;

import com.drabeza.kiwi.sdk.api.model.Event;
import com.drabeza.kiwi.sdk.api.model.EventType;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.Map;

/**
 * Events and sessions. Events are stored on the device and uploaded in the background.
 */
@Keep
public interface KiwiAnalytics {

  /**
   * Tracks an event.
   *
   * @param event the event
   */
  void track(Event event);

  /**
   * Tracks an event of a predefined type.
   *
   * @param eventType the event type
   */
  void track(EventType eventType);

  /**
   * Tracks a custom event.
   *
   * @param eventName the event name
   * @param payload the event payload
   */
  void trackEvent(String eventName, Map<String, String> payload);

  /**
   * Tracks a custom event without payload.
   *
   * @param eventName the event name
   */
  void trackEvent(String eventName);

  /**
   * Starts timing a custom event; tracking the event with the same name ends it.
   *
   * @param eventName the event name
   * @param payload the event payload
   */
  void startTrackTimeEvent(String eventName, Map<String, String> payload);

  /**
   * Starts timing a custom event without payload.
   *
   * @param eventName the event name
   */
  void startTrackTimeEvent(String eventName);

  /**
   * Tracks the opening of a push notification.
   *
   * @param data the push data
   */
  void trackPushOpen(Map<String, String> data);

  /**
   * Tracks the receipt of a push notification.
   *
   * @param data the push data
   */
  void trackPushReceived(Map<String, String> data);

  /**
   * Tracks the audience of a content.
   *
   * @param typeId the content type
   * @param contentId the content id
   */
  void trackContentAudience(String typeId, String contentId);

  /**
   * Tracks the audience of a content.
   *
   * @param typeId the content type
   * @param contentId the content id
   * @param payload the event payload
   */
  void trackContentAudience(String typeId, String contentId, Map<String, String> payload);

  /**
   * Starts timing the audience of a content.
   *
   * @param typeId the content type
   * @param contentId the content id
   * @param payload the event payload
   */
  void startTrackTimeContentAudience(String typeId, String contentId, Map<String, String> payload);

  /**
   * Starts timing the audience of a content.
   *
   * @param typeId the content type
   * @param contentId the content id
   */
  void startTrackTimeContentAudience(String typeId, String contentId);

  /**
   * Starts a session; call it when an activity comes to the foreground.
   *
   * @param activity the activity
   */
  void startSession(Activity activity);

  /**
   * Stops the session; call it when the activity leaves the foreground.
   *
   * @param activity the activity
   */
  void stopSession(Activity activity);
}
