/*
 * Outcomes of a media tracking call, each tagged with a fixed integer id from 0 to 2.
 */
package com.drabeza.kiwi.sdk.api.model.media;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum TrackMediaStatus {

    UNKNOWN_ERROR(0),
    SUCCESS(1),
    INVALID_PARAMETERS(2);

    private Integer id;

    TrackMediaStatus(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
