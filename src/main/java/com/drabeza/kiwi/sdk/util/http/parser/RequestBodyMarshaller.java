package com.drabeza.kiwi.sdk.util.http.parser;

import com.drabeza.kiwi.sdk.util.http.ContentType;
import com.drabeza.kiwi.sdk.util.http.Headers;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Turns a request object into the body bytes of its content type; it may add headers.
 */
@Keep
public interface RequestBodyMarshaller<T> {

    /**
     * Headers added here go on the same request, so marshalling must happen before the headers are
     * sent.
     */
    byte[] marshal(T object, Headers headers) throws Exception;

    ContentType getContentType();
}
