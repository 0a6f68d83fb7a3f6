package com.drabeza.kiwi.sdk.services.datetime.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.Date;

/**
 * The current date and time as told by the server.
 */
@Keep
public class DateTimeResponse {

    /**
     * Null until the response is read or setCurrentDateTime is called.
     */
    private Date currentDateTime;

    public Date getCurrentDateTime() {
        return currentDateTime;
    }

    public void setCurrentDateTime(Date currentDateTime) {
        this.currentDateTime = currentDateTime;
    }
}
