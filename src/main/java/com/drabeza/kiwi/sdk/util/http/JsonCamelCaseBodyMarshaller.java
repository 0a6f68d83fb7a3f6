/*
 * JSON marshaller that keeps Java property names as written, so userId stays "userId". All
 * instances share one mapper, and the application/json content type is inherited.
 */
package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.JsonUtils;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import org.codehaus.jackson.map.ObjectMapper;

@Keep
public class JsonCamelCaseBodyMarshaller<T> extends JsonBodyMarshaller<T> {

    private static ObjectMapper camelCaseMapper = JsonUtils.getNewCamelCaseMapper();

    @Override
    public byte[] marshal(T object, Headers headers) {
        return JsonUtils.writeValueAsBytes(camelCaseMapper, object);
    }
}
