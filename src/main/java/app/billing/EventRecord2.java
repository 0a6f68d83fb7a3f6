/*
 * Holds one event as it is stored: type, external name, sequence numbers, time, payload, price
 * data and media info. It is built with chainable with* setters, which return the same object.
 * Records sort by sequentialEventId alone, while equals and hashCode compare all nine fields.
 */
package app.billing;

import com.drabeza.kiwi.sdk.api.model.EventType;
import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.io.Serializable;
import java.util.Map;

/**
 * Representation of an event to be stored or to be sent to the server.
 */
@KeepGettersSetters
public class EventRecord2 implements Serializable, Comparable {

    /**
     * Fixed serial id, so serialized records stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 7646412061092520510L;

    private EventType eventType;
    private String externalEventType;
    private Integer sequentialEventId;
    private Integer sequentialSessionId;
    private Long eventTime;
    private Map<String, String> payload;
    private String currency;
    private String price;
    private MediaInfo sessionMediaInfo;

    public EventRecord2() {
        super();
    }

    /**
     * Stamps eventTime from TimeUtils.currentSeconds(); the other fields start as null.
     */
    public static EventRecord2 create() {
        EventRecord2 eventRecord = new EventRecord2();
        eventRecord.setEventTime(TimeUtils.currentSeconds());

        return eventRecord;
    }

    /**
     * The with* methods set one field and return this, so dispatchEvent can build a record in a
     * single chain.
     */
    public EventRecord2 withSequentialEventId(Integer sequentialEventId) {
        this.sequentialEventId = sequentialEventId;
        return this;
    }

    public EventRecord2 withSequentialSessionId(Integer sequentialSessionId) {
        this.sequentialSessionId = sequentialSessionId;
        return this;
    }

    public EventRecord2 withEventType(EventType eventType) {
        this.eventType = eventType;
        return this;
    }

    public EventRecord2 withExternalEventType(String externalEventType) {
        this.externalEventType = externalEventType;
        return this;
    }

    /**
     * Stores the given map itself, not a copy, so later changes to that map show up in the record.
     */
    public EventRecord2 withPayload(Map<String, String> payload) {
        this.payload = payload;
        return this;
    }

    public EventRecord2 withCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public EventRecord2 withPrice(String price) {
        this.price = price;
        return this;
    }

    public EventRecord2 withSessionMediaInfo(MediaInfo sessionMediaInfo) {
        this.sessionMediaInfo = sessionMediaInfo;
        return this;
    }

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public Integer getSequentialEventId() {
        return sequentialEventId;
    }

    public void setSequentialEventId(Integer sequentialEventId) {
        this.sequentialEventId = sequentialEventId;
    }

    public Integer getSequentialSessionId() {
        return sequentialSessionId;
    }

    public void setSequentialSessionId(Integer sequentialSessionId) {
        this.sequentialSessionId = sequentialSessionId;
    }

    public String getExternalEventType() {
        return externalEventType;
    }

    public void setExternalEventType(String externalEventType) {
        this.externalEventType = externalEventType;
    }

    public Long getEventTime() {
        return eventTime;
    }

    public void setEventTime(Long eventTime) {
        this.eventTime = eventTime;
    }

    public Map<String, String> getPayload() {
        return payload;
    }

    public void setPayload(Map<String, String> payload) {
        this.payload = payload;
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

    public MediaInfo getSessionMediaInfo() {
        return sessionMediaInfo;
    }

    public void setSessionMediaInfo(MediaInfo sessionMediaInfo) {
        this.sessionMediaInfo = sessionMediaInfo;
    }

    /**
     * Raw Comparable: passing anything but an EventRecord2 throws ClassCastException from the
     * cast.
     */
    @Override
    public int compareTo(Object another) {
        return this.compareBySequentialEventId((EventRecord2) another);
    }

    /**
     * A null argument sorts before this record. A record with no id sorts before one that has an
     * id, so ids null, 7 and 3 sort as null, 3, 7.
     */
    public int compareBySequentialEventId(EventRecord2 otherEventRecord) {
        if(otherEventRecord == null) {
            return 1;
        }

        // Two records without ids compare as equal in order even if other fields differ.
        if(sequentialEventId == null && otherEventRecord.sequentialEventId == null) {
            return 0;
        }

        if(sequentialEventId == null) {
            return -1;
        }
        else if(otherEventRecord.sequentialEventId == null) {
            return 1;
        }
        else {
            // Records with the same id compare as 0 even when equals is false, so a sorted set
            // keeps only one of them.
            return sequentialEventId.compareTo(otherEventRecord.sequentialEventId);
        }
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        EventRecord2 that = (EventRecord2) object;

        if (sequentialEventId != null ? !sequentialEventId.equals(that.sequentialEventId) : that.sequentialEventId != null)
            return false;
        if (sequentialSessionId != null ? !sequentialSessionId.equals(that.sequentialSessionId) : that.sequentialSessionId != null)
            return false;
        // eventType is compared by reference, not with equals().
        if (eventType != that.eventType) return false;
        if (externalEventType != null ? !externalEventType.equals(that.externalEventType) : that.externalEventType != null)
            return false;
        if (eventTime != null ? !eventTime.equals(that.eventTime) : that.eventTime != null)
            return false;
        if (payload != null ? !payload.equals(that.payload) : that.payload != null) return false;
        if (currency != null ? !currency.equals(that.currency) : that.currency != null)
            return false;
        if (price != null ? !price.equals(that.price) : that.price != null) return false;
        // True only when all nine fields match, including payload map contents and media info.
        return !(sessionMediaInfo != null ? !sessionMediaInfo.equals(that.sessionMediaInfo) : that.sessionMediaInfo != null);

    }

    @Override
    public int hashCode() {
        // Combines the same nine fields as equals with multiplier 31, so equal records get equal
        // hashes; a null field adds 0.
        int result = sequentialEventId != null ? sequentialEventId.hashCode() : 0;
        result = 31 * result + (sequentialSessionId != null ? sequentialSessionId.hashCode() : 0);
        result = 31 * result + (eventType != null ? eventType.hashCode() : 0);
        result = 31 * result + (externalEventType != null ? externalEventType.hashCode() : 0);
        result = 31 * result + (eventTime != null ? eventTime.hashCode() : 0);
        result = 31 * result + (payload != null ? payload.hashCode() : 0);
        result = 31 * result + (currency != null ? currency.hashCode() : 0);
        result = 31 * result + (price != null ? price.hashCode() : 0);
        result = 31 * result + (sessionMediaInfo != null ? sessionMediaInfo.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints every field; EventInserter uses this when it logs each insert.
        return "EventTO{" +
                "sequentialEventId=" + sequentialEventId +
                ", sequentialSessionId=" + sequentialSessionId +
                ", eventType=" + eventType +
                ", externalEventType='" + externalEventType + '\'' +
                ", eventTime=" + eventTime +
                ", payload=" + payload +
                ", currency='" + currency + '\'' +
                ", price='" + price + '\'' +
                ", sessionMediaInfo=" + sessionMediaInfo +
                '}';
    }
}
