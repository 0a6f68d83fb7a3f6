// Stand-in for the React package com.AlexanderZaytsev.RNI18n.RNI18nPackage (react-native-i18n); it supplies no modules or views.
package com.AlexanderZaytsev.RNI18n;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * A React package with no native modules or view managers.
 */
public class RNI18nPackage implements ReactPackage {
    /**
     * Empty; the real package supplies its native module.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
