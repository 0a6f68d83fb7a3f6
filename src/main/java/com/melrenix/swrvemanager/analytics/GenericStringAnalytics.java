/*
 * Describes an event whose name is whatever action string the caller passes. The payload holds
 * only an optional message.
 */
package com.melrenix.swrvemanager.analytics;

import java.util.HashMap;

public class GenericStringAnalytics extends GameAnalytics {

	private String action;
	private String message;

    public GenericStringAnalytics(String action) {
        this.action = action;
    }

    public GenericStringAnalytics(String action, String message) {
        this(action);
        this.message = message;
    }

    public String getAction() {
        return action;
    }

    public String getMessage() {
        return message;
    }

	@Override
	public HashMap<String, Object> serialize() {
		// When no message was given this returns an empty map, and the event carries only its
		// name.
		HashMap<String, Object> data = new HashMap<String, Object>();
        if (this.message != null) {
		    data.put("message", this.message);
        }
		return data;
	}

	@Override
	public String getSwrveEvent() {
		return this.action;
	}

}
