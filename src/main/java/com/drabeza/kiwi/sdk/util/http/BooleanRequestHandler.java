package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * True when the call succeeded, false otherwise.
 */
@Keep
public class BooleanRequestHandler implements RequestHandler<Boolean> {

    @Override
    public Boolean onSuccess(Response response) throws Exception {
        // Any success counts; the body is not read.
        return true;
    }

    @Override
    public Boolean onError(Response response) {
        return false;
    }

    @Override
    public Boolean getDefaultReturnValue() {
        // Used when onSuccess throws, so a failure never reads as true.
        return false;
    }
}
