package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * An enumeration used for representing the kind of event that was generated.
 * This enum is used by the {@link com.drabeza.kiwi.sdk.api.model.Event} class
 * to represent a pre set of event categories.
 */
@Keep
@KeepClassMemberNames
public enum EventType {
	/**
	 * Constant for an {@link Event} that has custom information.
	 */
	CUSTOM(1),

	/**
	 * Constant for an event that marks the first time the application is
	 * run by the user.
	 */
	INSTALL(2),

	/**
	 * Constant for an event that marks the time when the application was opened.
	 */
	OPEN(3),

	/**
	 * Constant for an event that marks a single billing action.
	 */
	BILLING(4),

	/**
	 * Constant for an event that marks a Subscription related event.
	 */
	SUBSCRIPTION(5),

	/**
	 * Constant for an {@link Event} representing a view event.
	 */
	VIEW(6),

	/**
	 * Constant for an {@link Event} representing a click/tap event.
	 */
	CLICK(7),

	/**
	 * Constant for an event that marks the time when a Push Notification was
	 * received
	 */
	PUSH_RECEIVED(8),

	/**
	 * Constant for an event that marks the time when a Push Notification was
	 * opened.
	 */
	PUSH_OPEN(9),

	/**
	 * Constant for an event that expresses feedback of the user
	 */
	FEEDBACK(10),

	/**
	 * Constant for an event that marks the time when an application was updated
	 */
	APP_UPDATE(11),

	/**
	 * Constant for an event that marks the time when a user updated his profile
	 */
	USER_UPDATE(12),

	/**
	 * Constant for an event of CONTENT_AUDIENCE.
	 */
	CONTENT_AUDIENCE(29);

	// ==========================================
	// Fields
	// ==========================================

	private int eventTypeId;

	// ==========================================
	// Constructors
	// ==========================================

	private EventType(int id) {
		this.eventTypeId = id;
	}

	// ==========================================
	// Public methods
	// ==========================================

	public int getId() {
		return eventTypeId;
	}

	// Looks up a constant by its name, or null if none matches
	public static EventType find(String name) {
		EventType enumValue = null;

		for (EventType eventType : EventType.values()) {
			// Calling name().equals(name) keeps a null argument safe. A null simply matches
			// nothing.
			if (eventType.name().equals(name)) {
				enumValue = eventType;
				break;
			}
		}

		return enumValue;
	}
}
