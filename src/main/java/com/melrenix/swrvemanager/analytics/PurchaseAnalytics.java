/*
 * Describes a "purchase_custom" event, which records an item bought with an in-game currency. The
 * item, cost, currency and durability are required. The quantity, level, context, type and two
 * subtypes are optional and set through a chain of constructors, each adding one field. serialize
 * always writes the four required values. It adds the quantity and level only when they are above
 * -1 and the strings only when they are non-null. Unlike the other events here, it takes no custom
 * map.
 */
package com.melrenix.swrvemanager.analytics;

import java.util.HashMap;

public class PurchaseAnalytics extends GameAnalytics {

	private String item, currency, durablity, type, subType, subType2, context;
	private double cost;
	/**
	 * -1 means unset for both values. If a constructor does not set the quantity, the quantity key
	 * is left out of the payload entirely rather than defaulting to 1.
	 */
	private int quantity = -1, level = -1;

    public String getItem(){
        return this.item;
    }

    public double getCost(){
        return this.cost;
    }

    public String getCurrency(){
        return this.currency;
    }

    public String getDurablity(){
        return this.durablity;
    }

    public int getQuantity(){
        return this.quantity;
    }

    public int getLevel(){
        return this.level;
    }

    public String getContext(){
        return this.context;
    }

    public String getType(){
        return this.type;
    }

    public String getSubType(){
        return this.subType;
    }

    public String getSubType2(){
        return this.subType2;
    }
	
	/**
	 * The base constructor, which every longer constructor eventually calls. It leaves the
	 * quantity and level at -1.
	 */
	public PurchaseAnalytics(String item, double cost, String currency, String durablity) {
		this.item = item;
		this.cost = cost;
		this.currency = currency;
		this.durablity = durablity;
	}
	
	public PurchaseAnalytics(String item, double cost, String currency, String durablity, int quantity) {
		this(item, cost, currency, durablity);
		this.quantity = quantity;
	}
	
	public PurchaseAnalytics(String item, double cost, String currency, String durablity, int quantity, int level) {
		this(item, cost, currency, durablity, quantity);
		this.level = level;
	}
	
	public PurchaseAnalytics(String item, double cost, String currency, String durablity, int quantity, int level, String context) {
		this(item, cost, currency, durablity, quantity, level);
		this.context = context;
	}
	
	public PurchaseAnalytics(String item, double cost, String currency, String durablity, int quantity, int level, String context, String type) {
		this(item, cost, currency, durablity, quantity, level, context);
		this.type = type;
	}
	
	public PurchaseAnalytics(String item, double cost, String currency, String durablity, int quantity, int level, String context, String type, String subType) {
		this(item, cost, currency, durablity, quantity, level, context, type);
		this.subType = subType;
	}
	
	public PurchaseAnalytics(String item, double cost, String currency, String durablity, int quantity, int level, String context, String type, String subType, String subType2) {
		this(item, cost, currency, durablity, quantity, level, context, type, subType);
		this.subType2 = subType2;
	}

	@Override
	public HashMap<String, Object> serialize() {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("item", this.item);
		// The cost is always written as a Double, with no unset marker, so 0.0 is still sent.
		data.put("cost", this.cost);
		data.put("currency", this.currency);
		// The payload key is "durability", whatever the field is called.
		data.put("durability", this.durablity);
		if(this.level > -1) {
			data.put("level", this.level);
		}
		// Only non-negative quantities are sent, so an explicit quantity of 0 still appears in the
		// payload.
		if(this.quantity > -1) {
			data.put("quantity", this.quantity);
		}
		if(this.context != null) {
			data.put("context", this.context);
		}
		if(this.type != null) {
			data.put("type", this.type);
		}
		if(this.subType != null) {
			// The payload keys are lowercase ("subtype", "subtype2") even though the fields use
			// camel case.
			data.put("subtype", this.subType);
		}
		if(this.subType2 != null) {
			data.put("subtype2", this.subType2);
		}
		return data;
	}

	@Override
	public String getSwrveEvent() {
		return "purchase_custom";
	}

}
