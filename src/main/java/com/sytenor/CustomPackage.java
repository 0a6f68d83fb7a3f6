/*
 * Registers the app's six native bridge modules with React Native: createNativeModules builds a
 * fresh list of them from the given context, and the package adds no view managers.
 */
package com.sytenor;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomPackage implements ReactPackage {

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An empty list means this package contributes no native UI components.
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();

        // Every module gets the same context, and JavaScript reaches each one by the name its
        // getName returns.
        modules.add(new RNConfig(reactContext));
        modules.add(new RNGameLoader(reactContext));
        modules.add(new RNWifi(reactContext));
        modules.add(new RNHeadphones(reactContext));
        modules.add(new RNGooglePlayGameServices(reactContext));
        modules.add(new RNCrittercism(reactContext));

        return modules;
    }
}
