/*
 * Parses response bytes with a mapper that keeps property names unchanged, so a JSON field
 * "userId" fills userId, whereas the parent expects "user_id". The mapper is static and shared by
 * all instances.
 */
package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.JsonUtils;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import org.codehaus.jackson.map.ObjectMapper;

@Keep
public class JsonCamelCaseBodyUnmarshaller<T> extends JsonBodyUnmarshaller<T> {

    private static ObjectMapper camelCaseMapper = JsonUtils.getNewCamelCaseMapper();

    public JsonCamelCaseBodyUnmarshaller(Class<T> targetClass) {
        super(targetClass);
    }

    @Override
    public T unmarshal(byte[] contentBytes) {

        return JsonUtils.readValue(camelCaseMapper, contentBytes, targetClass);
    }
}
