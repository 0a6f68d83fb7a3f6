/*
 * Parses response bytes into targetClass with the shared snake_case mapper; null or malformed
 * input gives null rather than an exception. Subclasses reuse targetClass with a different mapper.
 */
package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.JsonUtils;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class JsonBodyUnmarshaller<T> implements ResponseBodyUnmarshaller<T> {

    protected final Class<T> targetClass;

    public JsonBodyUnmarshaller(Class<T> targetClass) {
        this.targetClass = targetClass;
    }

    @Override
    public T unmarshal(byte[] contentBytes) {

        return JsonUtils.readValue(contentBytes, targetClass);
    }
}
