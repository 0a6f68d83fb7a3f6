package com.drabeza.kiwi.sdk.sync.buffer.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Checked exception for an update sent to the server that did not succeed.
 */
@Keep
public class UpdateFailedException extends Exception {

    /**
     * Being checked, it must be caught or declared by every caller of a method that throws it.
     */
    public UpdateFailedException(String message) {
        super(message);
    }
}
