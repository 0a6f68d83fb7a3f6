package com.drabeza.kiwi.sdk.util.http.parser;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Turns the bytes of a response body into an object.
 */
@Keep
public interface ResponseBodyUnmarshaller<T> {

    /**
     * May throw; the caller decides what a failed parse means.
     */
    T unmarshal(byte[] contentBytes) throws Exception;
}
