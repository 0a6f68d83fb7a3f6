package com.sytenor;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Native module registered by CustomPackage and exposed to JS as "RNConfig".
 */
public class RNConfig extends ReactContextBaseJavaModule {

    public RNConfig(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JS looks the module up by this name, so it must stay "RNConfig".
        return "RNConfig";
    }
}
