/*
 * Exposes Crittercism breadcrumb logging to JavaScript as the native module RNCrittercism.
 */
package com.sytenor;

import com.crittercism.app.Crittercism;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class RNCrittercism extends ReactContextBaseJavaModule {
    public RNCrittercism(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNCrittercism";
    }

    /**
     * Passes the message unchanged to the Crittercism SDK, which MainApplication initializes at
     * startup.
     */
    @ReactMethod
    public void leaveBreadcrumb(String message) {
        Crittercism.leaveBreadcrumb(message);
    }
}
