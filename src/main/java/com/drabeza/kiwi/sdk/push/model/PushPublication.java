package com.drabeza.kiwi.sdk.push.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.util.Date;

/**
 * A push publication received by the device and when it arrived; stored as JSON to drop repeated
 * deliveries.
 */
@Keep
@KeepGettersSetters
public class PushPublication {

    private String publicationId;
    private Date receivedDate;

    /**
     * The empty constructor and the setters let the object be rebuilt from its stored JSON, field
     * by field.
     */
    public PushPublication() {
    }

    public PushPublication(String publicationId, Date receivedDate) {
        this.publicationId = publicationId;
        this.receivedDate = receivedDate;
    }

    public String getPublicationId() {
        return publicationId;
    }

    public void setPublicationId(String publicationId) {
        this.publicationId = publicationId;
    }

    public Date getReceivedDate() {
        return receivedDate;
    }

    public void setReceivedDate(Date receivedDate) {
        this.receivedDate = receivedDate;
    }
}
