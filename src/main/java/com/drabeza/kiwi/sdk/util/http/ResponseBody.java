/*
 * Holds a response body read fully into a String when constructed, so it can be read more than
 * once.
 */
package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class ResponseBody {

    private String content;

    public ResponseBody(okhttp3.ResponseBody responseBody) {
        try {
            // A null body throws here and leaves content null, which is how the no-argument
            // Response gets an empty body.
            this.content = responseBody.string();
        } catch (Exception e) {
            this.content = null;
        }
    }

    public String asString() {
        return content;
    }

    public byte[] asBytes() {
        // Encodes with the platform default charset.
        return content.getBytes();
    }

    public <T> T asCustom(ResponseBodyUnmarshaller<T> customBodyParser) {

        T retorno = null;

        try {
            // Any exception, whether from asBytes or from the unmarshaller, yields null.
            retorno = customBodyParser.unmarshal(asBytes());
        } catch (Exception ignore) {
        }

        return retorno;
    }

}
