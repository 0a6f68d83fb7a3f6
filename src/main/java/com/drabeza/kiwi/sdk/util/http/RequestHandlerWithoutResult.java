package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * A handler that only acts on the response and gives no result.
 */
@Keep
public abstract class RequestHandlerWithoutResult implements RequestHandler<Void> {

    public abstract void handleSuccess(Response response);

    public abstract void handleError(Response response);

    @Override
    public Void onSuccess(Response response) throws Exception {
        // An exception from handleSuccess propagates out of onSuccess; the caller then takes the
        // null default.
        handleSuccess(response);
        return null;
    }

    @Override
    public Void onError(Response response) {
        handleError(response);
        return null;
    }

    @Override
    public Void getDefaultReturnValue() {
        return null;
    }
}
