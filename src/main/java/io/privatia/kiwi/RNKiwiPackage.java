package io.privatia.kiwi;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers the carrier billing module (RNKiwiModule) with the React Native bridge, handing it the
 * configuration file url. It supplies no view managers.
 */
public class RNKiwiPackage implements ReactPackage {

    private final String mConfigUrl;

    /**
     * @param configUrl The configuration file url passed on to RNKiwiModule
     */
    public RNKiwiPackage(String configUrl) {
        // Kept so every module this package creates gets the same url.
        mConfigUrl = configUrl;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // A new module per React context, each with the url given at construction.
        modules.add(new RNKiwiModule(reactContext, mConfigUrl));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An immutable empty list; the package adds no views.
        return Collections.emptyList();
    }
}
