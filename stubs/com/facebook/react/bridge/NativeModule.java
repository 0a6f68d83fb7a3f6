// Stand-in for React Native's NativeModule (com.facebook.react.bridge), written from this project's callers.
package com.facebook.react.bridge;

/**
 * A module that JS reaches by its name. The host keeps modules by {@link #getName()} and calls
 * {@link #initialize()} once all modules exist.
 */
public interface NativeModule {
    String getName();

    void initialize();
}
