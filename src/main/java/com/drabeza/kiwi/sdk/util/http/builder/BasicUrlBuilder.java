package com.drabeza.kiwi.sdk.util.http.builder;

import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class BasicUrlBuilder extends UrlBuilder {
    public BasicUrlBuilder(String baseUrl) {
        super(baseUrl);
    }

    @Override
    public UrlBuilder addQueryParameter(String key, String value) {
        return addQueryParameter(key, value, false);
    }

    @Override
    public UrlBuilder addQueryParameter(String key, String value, boolean mandatory) {
        if (value == null) {
            if (mandatory) {
                throw new IllegalArgumentException("Missing mandatory parameter: " + key);
            }
        } else {
            this.uriBuilder.appendQueryParameter(key, value);
        }

        return this;
    }

    @Override
    public String build() {
        try {
            return this.uriBuilder.build().toString();
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Error building url. message={0}", e.getMessage(), e);
            return null;
        }
    }
}
