package com.melrenix.swrvemanager.analytics;

import java.util.HashMap;

/**
 * An event that SwrveManager can send: its Swrve event name and its key/value payload.
 */
public interface IAnalytics {

	String getSwrveEvent();

	/**
	 * Keys become the payload fields of the event named by getSwrveEvent.
	 */
	HashMap<String, Object> serialize();

}
