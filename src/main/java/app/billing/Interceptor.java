/*
 * Defines one step of a request interception chain: it gets the request and the chain and returns
 * a response.
 */
package app.billing;

import java.io.IOException;

public interface Interceptor {

    /** Intercepts a request and returns back an response. */
    InterceptResponse intercept(InterceptRequest request, InterceptChain chain) throws IOException;

    /**
     * Does nothing: it returns null and never calls the chain.
     */
    Interceptor EMPTY = new Interceptor() {
        @Override
        public InterceptResponse intercept(InterceptRequest request, InterceptChain chain) {
            return null;
        }
    };
}
