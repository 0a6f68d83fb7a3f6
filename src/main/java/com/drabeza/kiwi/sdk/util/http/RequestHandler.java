package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Turns the response of a call into its result: onSuccess for a 2xx response, onError otherwise;
 * the default value is returned when onError is called or onSuccess throws.
 */
@Keep
public interface RequestHandler<T> {

    T onSuccess(Response response) throws Exception;

    T onError(Response response);

    /**
     * Returned when onSuccess throws, so it should be the failure value.
     */
    T getDefaultReturnValue();
}
