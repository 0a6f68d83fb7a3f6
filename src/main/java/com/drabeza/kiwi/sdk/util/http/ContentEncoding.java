/*
 * Values for the Content-Encoding header; GZIP maps to "gzip", which gzipIfBetter sets through
 * Headers.withContentEnconding.
 */
package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public enum ContentEncoding {

    GZIP("gzip");

    String value;

    ContentEncoding(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
