// Stand-in for React Native's Promise (com.facebook.react.bridge); the host hands one in to each call.
package com.facebook.react.bridge;

/**
 * The JS caller's promise. A module settles it once, with a value or an error.
 */
public interface Promise {
    void resolve(Object value);

    /**
     * React Native's Promise has more reject forms.
     */
    void reject(String code, String message);

    void reject(Throwable reason);
}
