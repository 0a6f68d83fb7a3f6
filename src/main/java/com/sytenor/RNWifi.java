/*
 * Answers JavaScript queries on whether the active network is Wi-Fi, resolving a map with a single
 * connected flag.
 */
package com.sytenor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

public class RNWifi extends ReactContextBaseJavaModule {
    String CONNECTED_KEY = "connected";
    Context context;

    public RNWifi(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    @Override
    public String getName() {
        return "RNWifi";
    }

    @ReactMethod
    public void isWiFiConnected(Promise promise) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, which the else branch
        // reports as not connected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        WritableMap map = Arguments.createMap();
        if (activeNetwork != null) {
            // Only the Wi-Fi type counts: an active mobile data network resolves { connected:
            // false }, a Wi-Fi one { connected: true }.
            map.putBoolean(CONNECTED_KEY, activeNetwork.getType() == ConnectivityManager.TYPE_WIFI);
        } else {
            map.putBoolean(CONNECTED_KEY, false);
        }

        promise.resolve(map);
    }
}
