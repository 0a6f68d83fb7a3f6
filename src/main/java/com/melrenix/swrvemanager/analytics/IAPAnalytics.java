/*
 * Describes an "IAP_custom" in-app purchase event. It records the product, cost, quantity, local
 * currency, store, durability and level, with optional context, type and subtype. The constructors
 * with more arguments chain down to the seven-argument one and add one field each. serialize
 * always writes the seven core values, and writes the level only when it is above -1. It writes
 * the last three only when they are non-null. This event has no custom-field map.
 */
package com.melrenix.swrvemanager.analytics;

import java.util.HashMap;

public class IAPAnalytics extends GameAnalytics {

	private String productId, localCurrency, durability, context, type, subtype;
	private double cost;
	/**
	 * The defaults are only starting values. Every constructor reaches the seven-argument one,
	 * which overwrites both quantity and level with the caller's arguments.
	 */
	private int quantity = 1, level = -1;
	private IAPStore appStore;
	
	public IAPAnalytics(String productId, double cost, int quantity, String localCurrency, IAPStore appStore, String durability, int level) {
		this.productId = productId;
		this.cost = cost;
		this.quantity = quantity;
		this.localCurrency = localCurrency;
		this.appStore = appStore;
		this.durability = durability;
		this.level = level;
	}

    public String getProductId(){
        return this.productId;
    }

    public double getCost(){
        return this.cost;
    }

    public int getQuantity(){
        return this.quantity;
    }

    public String getLocalCurrency(){
        return this.localCurrency;
    }

    public IAPStore getAppStore(){
        return this.appStore;
    }

    public String getDurability(){
        return this.durability;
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

    public String getSubtype(){
        return this.subtype;
    }
	
	public IAPAnalytics(String productId, double cost, int quantity, String localCurrency, IAPStore appStore, String durability, int level, String context) {
		this(productId, cost, quantity, localCurrency, appStore, durability, level);
		this.context = context;
	}
	
	public IAPAnalytics(String productId, double cost, int quantity, String localCurrency, IAPStore appStore, String durability, int level, String context, String type) {
		this(productId, cost, quantity, localCurrency, appStore, durability, level, context);
		this.type = type;
	}
	
	public IAPAnalytics(String productId, double cost, int quantity, String localCurrency, IAPStore appStore, String durability, int level, String context, String type, String subtype) {
		this(productId, cost, quantity, localCurrency, appStore, durability, level, context, type);
		this.subtype = subtype;
	}

	@Override
	public HashMap<String, Object> serialize() {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("product_id", this.productId);
		data.put("cost", this.cost);
		data.put("quantity", this.quantity);
		data.put("local_currency", this.localCurrency);
		// The store is sent as its lowercased enum name, so GOOGLE becomes "google" and
		// UNKNOWN_STORE becomes "unknown_store". A null appStore makes this line throw a
		// NullPointerException.
		data.put("app_store", this.appStore.name().toLowerCase());
		data.put("durability", this.durability);
		// -1 means the level is unset. Any value from 0 upward is sent.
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
		return data;
	}

	@Override
	public String getSwrveEvent() {
		return "IAP_custom";
	}
	
	/**
	 * The only stores that can be reported; each is written by its lowercased name.
	 */
	public enum IAPStore {
		APPLE, GOOGLE, UNKNOWN_STORE
	}

}
