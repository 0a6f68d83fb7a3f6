/*
 * Collects HTTP header names and values in a HashMap through chained with... calls; KiwiHttpClient
 * copies toMap() into the outgoing request. Putting the same name twice keeps the later value.
 */
package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.HashMap;
import java.util.Map;

@Keep
public class Headers {

    public static final String HEADER_AUTHENTICATION_TOKEN = "X-Auth-Token";

    public static final String HEADER_NEW_AUTHENTICATION_TOKEN = "X-Auth-New-Token";

    private Map<String, String> values;

    private Headers() {
        values = new HashMap<String, String>();
    }

    public static Headers create() {
        return new Headers();
    }

    /**
     * Reuses oldHeaders' map: this object's entries are written into it and win on duplicate
     * names, and afterwards both objects share that same map instance.
     */
    public Headers putAll(Headers oldHeaders) {
        Map<String, String> includedMap = oldHeaders.toMap();
        includedMap.putAll(values);
        values = includedMap;
        return this;
    }

    public Headers withApplicationKey(String appKey) {
        values.put("x-kiwi-application-key", appKey);
        return this;
    }

    public Headers withContentType(ContentType contentType) {
        values.put("Content-Type", contentType.getValue());
        return this;
    }

    public Headers withAvroSchemaVersion(int version) {
        values.put("x-kiwi-avro-schema-version", String.valueOf(version));
        return this;
    }

    public Headers withContentEnconding(ContentEncoding contentEncoding) {
        values.put("Content-Encoding", contentEncoding.getValue());
        return this;
    }

    public Headers withAuthenticationToken(String token) {
        values.put(HEADER_AUTHENTICATION_TOKEN, token);
        return this;
    }

    /**
     * Returns the live map rather than a copy, so changes made through it change these headers.
     */
    public Map<String, String> toMap() {
        return values;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
