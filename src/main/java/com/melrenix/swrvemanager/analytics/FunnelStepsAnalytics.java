/*
 * Describes a funnel step event. The event name is built from the funnel type, the step number and
 * the step name. The payload repeats those three values, plus an optional message and custom
 * fields merged in last. The constructors chain so the message and custom map can be added in
 * order.
 */
package com.melrenix.swrvemanager.analytics;

import java.util.HashMap;
import java.util.Map;

public class FunnelStepsAnalytics extends GameAnalytics {

	private String type;
	private int stepNumber;
	private String stepName;
	private String message;
	private HashMap<String, Object> custom;
	
	public FunnelStepsAnalytics(String type, int stepNumber, String stepName) {
		this.type = type;
		this.stepNumber = stepNumber;
		this.stepName = stepName;
	}
	
	public FunnelStepsAnalytics(String type, int stepNumber, String stepName, String message) {
		this(type, stepNumber, stepName);
		this.message = message;
	}
	
	public FunnelStepsAnalytics(String type, int stepNumber, String stepName, String message, HashMap<String, Object> custom) {
		this(type, stepNumber, stepName, message);
		// Copies the caller's map; a null map throws a NullPointerException.
		this.custom = new HashMap<>(custom);
	}

	public String getType() {
		return type;
	}

	public int getStepNumber() {
		return stepNumber;
	}

	public String getStepName() {
		return stepName;
	}

	public String getMessage() {
		return message;
	}

	public HashMap<String, Object> getCustom() {
		return custom;
	}
	
	@Override
	public HashMap<String, Object> serialize() {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("type", this.type);
		// step_number is sent as the raw int with no padding, unlike in the event name.
		data.put("step_number", this.stepNumber);
		data.put("step_name", this.stepName);
		if(this.message != null) {
			data.put("message", this.message);
		}
		if(this.custom != null) {
			for (Map.Entry<String, Object> entry : this.custom.entrySet()) {
			    String key = entry.getKey();
			    Object value = entry.getValue();
			    data.put(key, value);
			}
		}
		return data;
	}

	@Override
	public String getSwrveEvent() {
		// Single-digit step numbers are padded to two digits so names sort in step order. For
		// example, type "onboarding", step 3 and name "intro" give "funnel.onboarding.03.intro",
		// while step 12 gives "funnel.onboarding.12.intro".
		return "funnel." + this.type + "." + (stepNumber < 10 ? "0" + stepNumber : stepNumber) + "." + this.stepName;
	}

}
