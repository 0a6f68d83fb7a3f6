// Stand-in for react-native-navigation v1's SplashActivity (com.reactnativenavigation.controllers).
package com.reactnativenavigation.controllers;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.reactnativenavigation.NavigationApplication;

/**
 * The launch activity: it shows {@link #createSplashLayout()} and becomes the current activity of
 * the application's React context (creating the context and its modules if not done yet).
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createSplashLayout());
        if (getApplication() instanceof NavigationApplication) {
            ((NavigationApplication) getApplication()).getReactContext().setCurrentActivity(this);
        }
    }

    public LinearLayout createSplashLayout() {
        return new LinearLayout(this);
    }
}
