// Stand-in for React Native's WritableMap (com.facebook.react.bridge), written from this project's callers.
package com.facebook.react.bridge;

/**
 * A map a module fills to hand back to JS; it can be read back like any {@link ReadableMap}.
 */
public interface WritableMap extends ReadableMap {
    void putBoolean(String key, boolean value);

    void putDouble(String key, double value);

    void putInt(String key, int value);

    void putString(String key, String value);

    void putNull(String key);

    void putMap(String key, WritableMap value);
}
