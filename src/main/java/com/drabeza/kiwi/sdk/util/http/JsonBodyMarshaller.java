/*
 * Serializes a request body to JSON bytes with the shared snake_case mapper and declares
 * application/json. It leaves headers unchanged, and a failure yields null bytes.
 */
package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.JsonUtils;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class JsonBodyMarshaller<T> implements RequestBodyMarshaller<T> {


    @Override
    public byte[] marshal(T object, Headers headers) {
        return JsonUtils.writeValueAsBytes(object);
    }

    @Override
    public ContentType getContentType() {
        return ContentType.APPLICATION_JSON;
    }
}
