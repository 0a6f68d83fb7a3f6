/*
 * Base class for every event type. Each subclass supplies an event name and a key/value payload,
 * and toString renders that payload as JSON with Gson.
 */
package com.melrenix.swrvemanager.analytics;

import com.google.gson.Gson;

import java.util.HashMap;

public abstract class GameAnalytics implements IAnalytics {

	@Override
	public String toString() {
		Gson gson = new Gson();
		return gson.toJson(this.serialize());
	}

    public abstract String getSwrveEvent();
    public abstract HashMap<String, Object> serialize();

}
