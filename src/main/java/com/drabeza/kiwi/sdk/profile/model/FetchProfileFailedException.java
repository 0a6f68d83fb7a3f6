package com.drabeza.kiwi.sdk.profile.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Checked exception for a profile that could not be fetched from the server.
 */
@Keep
public class FetchProfileFailedException extends Exception {

    /**
     * Only a message is recorded, with no cause, so put the reason in the text.
     */
    public FetchProfileFailedException(String message) {
        super(message);
    }
}
