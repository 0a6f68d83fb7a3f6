/*
 * Describes a "currency_given_custom" event, which records an amount of a currency handed out. The
 * currency name and amount are required. The level, context, type, two subtypes and custom fields
 * are optional and filled in through a chain of constructors, each adding one field. serialize
 * always writes the currency and amount and includes the optional fields only when they are set.
 * Custom entries are added last and can override any earlier key.
 */
package com.melrenix.swrvemanager.analytics;

import java.util.HashMap;
import java.util.Map;

public class CurrencyGivenAnalytics extends GameAnalytics {
	private HashMap<String, Object> custom;
	private String given_currency, context, type, subtype, subtype2;
	/**
	 * Stored as a float, so serialize boxes it as a Float. An amount of 5 is emitted as 5.0.
	 */
	private float given_amount;
	/**
	 * -1 means unset. serialize includes the level only when it is greater than -1, so level 0 is
	 * still sent.
	 */
	private int level = -1;

    public String getGivenCurrency(){
        return this.given_currency;
    }

    public float getGivenAmount(){ return this.given_amount; }

    public int getLevel(){
        return this.level;
    }

    public String getContext(){
        return this.context;
    }

    public String getType(){
        return this.type;
    }

    public String getSubtype(){
        return this.subtype;
    }

    public String getSubtype2(){
        return this.subtype2;
    }

    public HashMap<String, Object> getCustom(){return this.custom;}

	public CurrencyGivenAnalytics(String given_currency, float given_amount) {
		this.given_currency = given_currency;
		this.given_amount = given_amount;
	}

	public CurrencyGivenAnalytics(String given_currency, float given_amount, int level) {
		this(given_currency, given_amount);
		this.level = level;
	}

	public CurrencyGivenAnalytics(String given_currency, float given_amount, int level, String context) {
		this(given_currency, given_amount, level);
		this.context = context;
	}

	public CurrencyGivenAnalytics(String given_currency, float given_amount, int level, String context, String type) {
		this(given_currency, given_amount, level, context);
		this.type = type;
	}

	public CurrencyGivenAnalytics(String given_currency, float given_amount, int level, String context, String type,
			String subtype) {
		this(given_currency, given_amount, level, context, type);
		this.subtype = subtype;
	}

	public CurrencyGivenAnalytics(String given_currency, float given_amount, int level, String context, String type,
			String subtype, String subtype2) {
		this(given_currency, given_amount, level, context, type, subtype);
		this.subtype2 = subtype2;
	}

	public CurrencyGivenAnalytics(String given_currency, float given_amount, int level, String context, String type,
			String subtype, String subtype2, HashMap<String, Object> custom) {
		this(given_currency, given_amount, level, context, type, subtype, subtype2);
		// Copies the caller's map so the event is unaffected by later edits to it. A null map
		// throws a NullPointerException.
		this.custom = new HashMap<>(custom);
	}
	
	@Override
	public HashMap<String, Object> serialize() {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("given_currency", this.given_currency);
		// The amount has no unset marker, so it is always sent, including 0.0.
		data.put("given_amount", this.given_amount);
		if(this.level > -1) {
			data.put("level", this.level);
		}
		if(this.context != null) {
			data.put("context", this.context);
		}
		if(this.type != null) {
			data.put("type", this.type);
		}
		if(this.subtype != null) {
			data.put("subtype", this.subtype);
		}
		if(this.subtype2 != null) {
			data.put("subtype2", this.subtype2);
		}
		if(this.custom != null) {
			// Custom keys are applied after the standard ones. A custom "context" entry therefore
			// wins over the context field.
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
		// The name does not depend on any field, so every instance reports under the same event.
		return "currency_given_custom";
	}

}
