/*
 * Wraps an arbitrary caller-supplied payload under a caller-chosen event name. The constructor
 * copies the payload. serialize returns that copy with the name added as "event_name".
 */
package com.melrenix.swrvemanager.analytics;

import java.util.HashMap;

public class GenericWrapperAnalytics extends GameAnalytics {

    private HashMap<String, Object> payload;
    private String action;

    public GenericWrapperAnalytics(String action, HashMap<String, Object> payload) {
        this.action = action;
        // Copied so that later changes to the caller's map do not affect the event; a null payload
        // throws a NullPointerException.
        this.payload = new HashMap<>(payload);
    }

    public String getAction() {
        return action;
    }

    public HashMap<String, Object> getPayload() {
        return payload;
    }

    @Override
    public String getSwrveEvent() {
        return getAction();
    }

    @Override
    public HashMap<String, Object> serialize() {
        HashMap<String, Object> data = new HashMap<>(getPayload());
        // Put after the payload is copied, so any "event_name" key already in the payload is
        // replaced by the action.
        data.put("event_name", getAction());
        return data;
    }
}
