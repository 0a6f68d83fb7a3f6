// Stand-in for React Native's ReadableMapKeySetIterator (com.facebook.react.bridge).
package com.facebook.react.bridge;

/**
 * Walks the keys of a {@link ReadableMap}.
 */
public interface ReadableMapKeySetIterator {
    boolean hasNextKey();

    String nextKey();
}
