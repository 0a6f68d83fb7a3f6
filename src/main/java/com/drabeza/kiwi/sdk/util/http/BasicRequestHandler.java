/*
 * Hands back the raw Response unchanged from both callbacks. When Request.handleResponse falls
 * back to the default, the caller gets an empty Response with code 0.
 */
package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class BasicRequestHandler implements RequestHandler<Response> {

    @Override
    public Response onSuccess(Response response) throws Exception {
        return response;
    }

    @Override
    public Response onError(Response response) {
        return response;
    }

    @Override
    public Response getDefaultReturnValue() {
        return new Response();
    }
}
