// Stand-in for react-native-navigation v1's ActivityCallbacks (com.reactnativenavigation.controllers).
package com.reactnativenavigation.controllers;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity events the application passes on; each does nothing unless overridden.
 */
public class ActivityCallbacks {
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
