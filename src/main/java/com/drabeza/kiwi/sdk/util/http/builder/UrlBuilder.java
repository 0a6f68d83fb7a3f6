package com.drabeza.kiwi.sdk.util.http.builder;

import android.net.Uri;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import app.billing.NoOpUrlBuilder;

@Keep
public abstract class UrlBuilder {

    protected Uri.Builder uriBuilder;

    protected UrlBuilder(String baseUrl) {
        super();

        this.uriBuilder = Uri.parse(baseUrl).buildUpon();
    }

    public static UrlBuilder create(String baseUrl) {
        try {
            return new BasicUrlBuilder(baseUrl);
        } catch (Exception e) {
            return new NoOpUrlBuilder();
        }
    }

    public abstract UrlBuilder addQueryParameter(String key, String value);

    public abstract UrlBuilder addQueryParameter(String key, String value, boolean mandatory);

    public abstract String build();

}
