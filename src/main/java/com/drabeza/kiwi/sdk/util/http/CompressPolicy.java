package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * How Request.withBody compresses a marshalled body: not at all, always gzip, or gzip only when the
 * result is smaller.
 */
@Keep
public enum CompressPolicy {
    NOTHING,
    GZIP,
    /**
     * Costs a gzip pass even when the plain body is then sent.
     */
    GZIP_IF_BETTER
}
