// Stand-in for React Native's ReadableMap (com.facebook.react.bridge), written from this project's callers.
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * A map of JS values handed to a module: booleans, numbers, strings, nested maps and arrays.
 */
public interface ReadableMap {
    boolean hasKey(String name);

    ReadableType getType(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    int getInt(String name);

    String getString(String name);

    /**
     * No getArray or isNull, unlike React Native.
     */
    ReadableMap getMap(String name);

    ReadableMapKeySetIterator keySetIterator();

    /** The values as plain Java: nested maps become HashMaps, arrays ArrayLists. */
    HashMap<String, Object> toHashMap();
}
