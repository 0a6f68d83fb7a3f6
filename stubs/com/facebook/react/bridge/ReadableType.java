// Stand-in for React Native's ReadableType (com.facebook.react.bridge).
package com.facebook.react.bridge;

/**
 * The JS type of a value held in a {@link ReadableMap}.
 */
public enum ReadableType {
    Null,
    Boolean,
    Number,
    String,
    Map,
    Array
}
