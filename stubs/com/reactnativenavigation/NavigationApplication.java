// Stand-in for react-native-navigation v1's NavigationApplication (com.reactnativenavigation), the host of the native modules.
package com.reactnativenavigation;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.reactnativenavigation.controllers.ActivityCallbacks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Application that hosts the React side. On first need (the splash activity's creation or a
 * module lookup, so after the subclass's own onCreate) it makes a {@link ReactApplicationContext},
 * creates the native modules of every package from {@link #createAdditionalReactPackages()}, keeps
 * them by name and calls their initialize(). It passes activity creation and destruction on to the
 * {@link ActivityCallbacks} last set, and activity resume, pause and destruction on to the context.
 */
public abstract class NavigationApplication extends Application {
    private static final String TAG = "NavigationApplication";

    public static NavigationApplication instance;

    private ActivityCallbacks activityCallbacks = new ActivityCallbacks();
    private ReactApplicationContext reactContext;
    private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityCallbacks.onActivityCreated(activity, savedInstanceState);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (reactContext != null) {
                    reactContext.onHostResume(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (reactContext != null) {
                    reactContext.onHostPause();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityCallbacks.onActivityDestroyed(activity);
                if (reactContext != null && activity == reactContext.getCurrentActivity()
                        && clearHostOnActivityDestroy(activity)) {
                    reactContext.onHostDestroy();
                }
            }
        });
    }

    public abstract boolean isDebug();

    public abstract List<ReactPackage> createAdditionalReactPackages();

    /** Whether the React host is torn down (listeners told onHostDestroy) when its activity goes. */
    public boolean clearHostOnActivityDestroy(Activity activity) {
        return true;
    }

    /** Each call replaces the callbacks set before. */
    public void setActivityCallbacks(ActivityCallbacks activityCallbacks) {
        this.activityCallbacks = activityCallbacks;
    }

    /** The React context, made with all native modules on first call. */
    public synchronized ReactApplicationContext getReactContext() {
        if (reactContext == null) {
            // No JS bundle is loaded and no view managers are made; react-native-navigation starts
            // a full React instance.
            reactContext = new ReactApplicationContext(this);
            List<NativeModule> created = new ArrayList<>();
            List<ReactPackage> packages = createAdditionalReactPackages();
            if (packages != null) {
                for (ReactPackage reactPackage : packages) {
                    created.addAll(reactPackage.createNativeModules(reactContext));
                }
            }
            for (NativeModule module : created) {
                if (nativeModules.containsKey(module.getName())) {
                    throw new IllegalStateException("Two native modules named " + module.getName());
                }
                nativeModules.put(module.getName(), module);
            }
            for (NativeModule module : created) {
                module.initialize();
            }
            Log.i(TAG, "native modules: " + nativeModules.keySet());
        }
        return reactContext;
    }

    /** The native module JS knows by this name, or null. */
    public NativeModule getNativeModule(String name) {
        getReactContext();
        synchronized (this) {
            return nativeModules.get(name);
        }
    }

    /** The names of all native modules, in creation order. */
    public synchronized List<String> getNativeModuleNames() {
        getReactContext();
        return Collections.unmodifiableList(new ArrayList<>(nativeModules.keySet()));
    }
}
