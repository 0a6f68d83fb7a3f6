/*
 * Pairs each body content type with its header string and an OkHttp MediaType parsed ahead of
 * time. The MediaType is parsed once when the enum loads; if parsing fails, the error is logged
 * and getMediaType returns null, which Request.withContentType treats as an invalid request.
 */
package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import okhttp3.MediaType;

@Keep
@KeepClassMemberNames
public enum ContentType {

    APPLICATION_JSON("application/json"),
    AVRO_BINARY("avro/binary");

    String value;

    MediaType mediaType;

    ContentType(String value) {
        this.value = value;
        try {
            this.mediaType = MediaType.parse(value);
        } catch (Exception e) {
            KLog.e(ContentType.class, "KIWI_SDK", "Error building mediaType for okHttp. value={0}, message={1}", value, e.getMessage(), e);
        }
    }

    public String getValue() {
        return value;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

}
