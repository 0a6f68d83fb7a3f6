/*
 * Holds an analytics event: a type, a name, an optional string payload, a price and currency, and
 * media details. Callers start from create, which sets the type to CUSTOM, and then chain the
 * with… methods; each one mutates the same instance and returns it. addToPayload logs a warning
 * and skips the entry when the key or value is blank. equals and hashCode cover all six fields, so
 * changing a field after the event is placed in a hash-based collection changes its hash.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

@Keep
@KeepClassMemberNames
public class Event implements Serializable {

	// --------------------------------------
	// Fields
	// --------------------------------------

	private static final long serialVersionUID = 3715021015068972611L;
	private EventType eventType;
	private String eventName;
	/**
	 * Null until withPayload, setPayload or a valid addToPayload call; a map supplied by the
	 * caller is stored as that same object, not copied.
	 */
	private Map<String, String> payload;
	private String currency;
	/**
	 * Kept as text, so no numeric parsing or rounding happens here.
	 */
	private String price;
	private MediaInfo eventMediaInfo;

	// --------------------------------------
	// Constructors
	// --------------------------------------

	public static Event create(String eventName) {
		Event event = new Event();
		event.eventName = eventName;
		// Default type; a later withEventType or setEventType call can replace it.
		event.eventType = EventType.CUSTOM;
		return event;
	}

	// --------------------------------------
	// Public methods
	// --------------------------------------

	public Event withEventType(EventType eventType) {
		this.eventType = eventType;
		return this;
	}

	public Event withPayload(Map<String, String> payload) {
		// A null argument is replaced by an empty LinkedHashMap, so after this call getPayload
		// returns an empty map rather than null.
		if (payload == null) {
			this.payload = new LinkedHashMap<>();
		} else {
			this.payload = payload;
		}
		return this;
	}

	public Event withEventMediaInfo(MediaInfo eventMediaInfo) {
		this.eventMediaInfo = eventMediaInfo;
		return this;
	}

	public Event addToPayload(String key, String value) {
		// Keys and values are trimmed before the emptiness check, so ones made only of spaces are
		// rejected too. In that case the entry is dropped, only a warning is logged, and the chain
		// continues with this same event.
		if (key == null || key.trim().isEmpty()) {
			KLog.w(this, "KIWI_SDK", "Key of payload entry can not be null or empty!");
		} else if (value == null || value.trim().isEmpty()) {
			KLog.w(this, "KIWI_SDK", "Value of payload entry can not be null or empty!");
		} else {
			// Creates the map on first use, so an event built only through create has no payload
			// until a first valid entry arrives.
			if (payload == null) {
				payload = new LinkedHashMap<>();
			}
			// A repeated key overwrites the earlier value; in a LinkedHashMap created here, that
			// key keeps its original position.
			payload.put(key, value);
		}
		return this;
	}

	public Event withCurrency(String currency) {
		this.currency = currency;
		return this;
	}

	public Event withPrice(String price) {
		this.price = price;
		return this;
	}

	// --------------------------------------
	// Getters & Setters
	// --------------------------------------

	public EventType getEventType() {
		return eventType;
	}

	public void setEventType(EventType eventType) {
		this.eventType = eventType;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public Map<String, String> getPayload() {
		return payload;
	}

	public void setPayload(Map<String, String> payload) {
		// Same null rule as withPayload: null becomes a new empty LinkedHashMap.
		if (payload == null){
			this.payload = new LinkedHashMap<>();
		}else{
			this.payload = payload;
		}
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public MediaInfo getEventMediaInfo() {
		return eventMediaInfo;
	}

	public void setEventMediaInfo(MediaInfo eventMediaInfo) {
		this.eventMediaInfo = eventMediaInfo;
	}

	// --------------------------------------
	// Object methods
	// --------------------------------------

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Event event = (Event) o;

		// Enum constants are singletons, so a reference comparison is enough, and null on both
		// sides counts as equal.
		if (eventType != event.eventType) return false;
		if (eventName != null ? !eventName.equals(event.eventName) : event.eventName != null) return false;
		if (payload != null ? !payload.equals(event.payload) : event.payload != null) return false;
		if (currency != null ? !currency.equals(event.currency) : event.currency != null) return false;
		if (price != null ? !price.equals(event.price) : event.price != null) return false;
		// Null media info on both sides counts as equal; otherwise the decision goes to
		// MediaInfo.equals.
		return !(eventMediaInfo != null ? !eventMediaInfo.equals(event.eventMediaInfo) : event.eventMediaInfo != null);

	}

	@Override
	public int hashCode() {
		// Folds the same six fields that equals uses, multiplying by 31 at each step, so equal
		// events get equal hashes; a null field adds 0.
		int result = eventType != null ? eventType.hashCode() : 0;
		result = 31 * result + (eventName != null ? eventName.hashCode() : 0);
		result = 31 * result + (payload != null ? payload.hashCode() : 0);
		result = 31 * result + (currency != null ? currency.hashCode() : 0);
		result = 31 * result + (price != null ? price.hashCode() : 0);
		result = 31 * result + (eventMediaInfo != null ? eventMediaInfo.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		// Payload and media info print through their own toString methods.
		return "Event{" +
				"eventType=" + eventType +
				", eventName='" + eventName + '\'' +
				", payload=" + payload +
				", currency='" + currency + '\'' +
				", price='" + price + '\'' +
				", eventMediaInfo=" + eventMediaInfo +
				'}';
	}
}
