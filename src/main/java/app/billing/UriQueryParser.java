package app.billing;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parses the query parameters of a URI with the expected scheme.
 */
public final class UriQueryParser {
    /**
     * Pairs are kept in query order; a repeated name keeps its last value.
     */
    public static Map<String, String> parseQuery(@Nullable URI uri, @NonNull String scheme) throws
            UnsupportedEncodingException, UriParseException {
        if (uri == null) {
            throw new UriParseException("Missing URI. Cant parse");
        }
        if (!scheme.equals(uri.getScheme())) {
            throw new UriParseException("Invalid schema inside URI. Should be: " + scheme);
        }

        Map<String, String> params = new LinkedHashMap<>();

        // getQuery returns null for a URI with no query.
        String query = uri.getQuery();
        if (query == null) {
            throw new UriParseException("Missing query inside URI. Cant parse");
        }
        String[] paramArr = query.split("&");

        for (String pair : paramArr) {
            // A pair without '=' gives -1 here, and is a name with an empty value.
            int idx = pair.indexOf("=");

            String param = idx < 0 ? pair : pair.substring(0, idx);
            String value = idx < 0 ? "" : pair.substring(idx + 1);

            params.put(URLDecoder.decode(param, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }

        return params;
    }

    public static final class UriParseException extends Exception {
        private UriParseException(@NonNull String s) {
            super(s);
        }
    }
}
