/*
 * Checked exception that carries only a message describing why a request failed.
 */
package com.drabeza.kiwi.sdk.sync.buffer.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class RequestFailedException extends Exception {

    public RequestFailedException(String message) {
        super(message);
    }
}
