// Stand-in for React Native's ReactContextBaseJavaModule (com.facebook.react.bridge), written from this project's callers.
package com.facebook.react.bridge;

import android.app.Activity;

/**
 * Base of the modules that keep the context they were created on.
 */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactApplicationContext = reactContext;
    }

    @Override
    public abstract String getName();

    /** Called by the host once every module of the context exists. */
    @Override
    public void initialize() {
    }

    protected ReactApplicationContext getReactApplicationContext() {
        return reactApplicationContext;
    }

    /** The context's current activity, or null when there is none. */
    protected Activity getCurrentActivity() {
        return reactApplicationContext.getCurrentActivity();
    }
}
