package app.billing;

import com.drabeza.kiwi.sdk.util.http.builder.UrlBuilder;

/**
 * A UrlBuilder that ignores all parameters and builds a null url.
 */
public class NoOpUrlBuilder extends UrlBuilder {

    public NoOpUrlBuilder() {
        // Passes a null base, so no query parameters are ever appended.
        super(null);
    }

    @Override
    public UrlBuilder addQueryParameter(String key, String value) {
        return this;
    }

    @Override
    public UrlBuilder addQueryParameter(String key, String value, boolean mandatory) {
        return this;
    }

    @Override
    public String build() {
        // Callers must handle a null URL.
        return null;
    }

}
