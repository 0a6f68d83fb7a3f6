// Stand-in for React Native's WritableArray (com.facebook.react.bridge), written from this project's callers.
package com.facebook.react.bridge;

import java.util.ArrayList;

/**
 * A list a module fills to hand back to JS.
 */
public interface WritableArray {
    void pushMap(WritableMap map);

    int size();

    /** The values as plain Java: maps become HashMaps. */
    ArrayList<Object> toArrayList();
}
