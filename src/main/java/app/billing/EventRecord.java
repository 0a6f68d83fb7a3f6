package app.billing;

import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.io.Serializable;

/**
 * An event as sent to the server inside an EventBundle: the type id, times, sequence ids and the
 * payload already written as JSON. EventRecord2 is the stored form it is built from.
 */
@Keep
@KeepClassMemberNames
public class EventRecord implements Serializable {

    /**
     * Java serialization checks this on read. Keep it at 1 unless the fields change in an
     * incompatible way.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field is boxed, so an unset value stays null rather than 0.
     */
    private Integer type;
    private Long eventTime;
    private Integer eventSequentialId;
    private Integer sessionSequentialId;
    private String externalAppType;
    /**
     * The payload is JSON text, not a map, so it must be written out before it is set.
     */
    private String payload;
    /**
     * Currency and price are strings and are sent as they were given, with no number conversion.
     */
    private String currency;
    private String price;
    /**
     * If a set MediaInfo is not Serializable, serializing the record fails.
     */
    private MediaInfo sessionMediaInfo;

    /**
     * This constructor is needed by mappers that create the record by reflection before calling
     * the setters.
     */
    public EventRecord() {
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getEventTime() {
        return eventTime;
    }

    public void setEventTime(Long eventTime) {
        this.eventTime = eventTime;
    }

    public Integer getEventSequentialId() {
        return eventSequentialId;
    }

    public void setEventSequentialId(Integer eventSequentialId) {
        this.eventSequentialId = eventSequentialId;
    }

    public Integer getSessionSequentialId() {
        return sessionSequentialId;
    }

    public void setSessionSequentialId(Integer sessionSequentialId) {
        this.sessionSequentialId = sessionSequentialId;
    }

    public String getExternalAppType() {
        return externalAppType;
    }

    public void setExternalAppType(String externalAppType) {
        this.externalAppType = externalAppType;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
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
}
