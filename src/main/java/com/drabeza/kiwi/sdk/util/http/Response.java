/*
 * Wraps an OkHttp response, or nothing for a failed call, and reads its body into memory at
 * construction. Without a wrapped response, code() is 0, isSuccessful is false and retrieveHeader
 * returns null.
 */
package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class Response {

    private okhttp3.Response response;

    private final ResponseBody responseBody;

    public Response() {
        responseBody = new ResponseBody(null);
    }

    public Response(okhttp3.Response response) {
        this.response = response;
        responseBody = new ResponseBody(response.body());
    }

    public boolean isSuccessful() {
        int code = code();
        // For example, 204 gives true, while 304 and the empty response's 0 give false.
        return code >= 200 && code < 300;
    }

    public int code() {
        return response == null ? 0 : response.code();
    }

    public ResponseBody body() {
        return responseBody;
    }

    public String retrieveHeader(String headerKey) {
        return response != null ? response.header(headerKey, null) : null;
    }

}
