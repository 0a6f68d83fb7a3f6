// Stand-in for the React package com.zmxv.RNSound.RNSoundPackage (react-native-sound); it supplies no modules or views.
package com.zmxv.RNSound;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * A React package with no native modules or view managers.
 */
public class RNSoundPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Returns no module, while react-native-sound's package returns its RNSound module.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
