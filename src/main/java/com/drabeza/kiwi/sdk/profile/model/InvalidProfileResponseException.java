package com.drabeza.kiwi.sdk.profile.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * A profile response that arrived but could not be parsed or lacks the asked part; a kind of
 * fetch failure.
 */
@Keep
public class InvalidProfileResponseException extends FetchProfileFailedException {

    /**
     * Catch this before FetchProfileFailedException, which would otherwise take it too.
     */
    public InvalidProfileResponseException(String message) {
        super(message);
    }
}
