// Stand-in for React Native's DeviceEventManagerModule (com.facebook.react.modules.core): only its event emitter type.
package com.facebook.react.modules.core;

/**
 * Holds the emitter type through which modules send events to JS.
 */
public class DeviceEventManagerModule {

    /**
     * Sends a named event with its data to JS. {@code ReactApplicationContext.getJSModule} hands
     * one out.
     */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
