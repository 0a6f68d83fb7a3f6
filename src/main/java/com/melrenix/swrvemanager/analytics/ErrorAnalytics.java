/*
 * Describes an "error" event with a required reason, an optional type and context, and optional
 * custom fields. The constructors chain, each adding one field. serialize writes the reason, adds
 * the type and context when they are non-null, and merges the custom entries last.
 */
package com.melrenix.swrvemanager.analytics;

import java.util.HashMap;
import java.util.Map;

public class ErrorAnalytics extends GameAnalytics {
	private String reason, type, context;
	private HashMap<String, Object> custom;
	

	
	public ErrorAnalytics(String reason) {
		this.reason = reason;
	}
	
	public ErrorAnalytics(String reason, String type) {
		this(reason);
		this.type = type;
	}
	
	public ErrorAnalytics(String reason, String type, String context) {
		this(reason, type);
		this.context = context;
	}
	
	public ErrorAnalytics(String reason, String type, String context, HashMap<String, Object> custom) {
		this(reason, type, context);
		// Copies the caller's map; passing null throws a NullPointerException.
		this.custom = new HashMap<>(custom);
	}

	@Override
	public String getSwrveEvent() {
		return "error";
	}

	@Override
	public HashMap<String, Object> serialize() {
		HashMap<String, Object> data = new HashMap<String, Object>();
		// The reason has no null check, so the key exists even when the reason is null.
		data.put("reason", this.reason);
		if(this.type != null) {
			data.put("type", this.type);
		}
		if(this.context != null) {
			data.put("context", this.context);
		}
		if(this.custom != null) {
			// Added after the built-in keys, so a custom "reason" entry overrides the real reason.
			for (Map.Entry<String, Object> entry : this.custom.entrySet()) {
			    String key = entry.getKey();
			    Object value = entry.getValue();
			    data.put(key, value);
			}
		}
		return data;
	}

	public String getReason() {
		return reason;
	}

	public String getType() {
		return type;
	}

	public String getContext() {
		return context;
	}

	public HashMap<String, Object> getCustom() {
		return custom;
	}
	
	
	

}
