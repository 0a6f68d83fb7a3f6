/*
 * Lets JavaScript start and stop listening for the system HEADSET_PLUG broadcast with a
 * HeadphonesIntentReceiver; the receiver is kept in a field so unregisterReceiver can remove that
 * same instance and then clear it.
 */
package com.sytenor;

import android.content.Context;
import android.content.IntentFilter;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class RNHeadphones extends ReactContextBaseJavaModule {

    Context context;
    HeadphonesIntentReceiver headphonesIntentReceiver;

    public RNHeadphones(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    @Override
    public String getName() {
        return "RNHeadphones";
    }

    @ReactMethod
    public void registerReceiver() {
        // Each call creates a new receiver and replaces the stored one, so only the latest can be
        // unregistered later.
        headphonesIntentReceiver = new HeadphonesIntentReceiver();
        IntentFilter headphonesFilter = new IntentFilter("android.intent.action.HEADSET_PLUG");
        context.registerReceiver(headphonesIntentReceiver, headphonesFilter);
    }

    @ReactMethod
    public void unregisterReceiver() {
        // Does nothing if no receiver is registered, for example when this is
        // called twice or before registerReceiver.
        if (headphonesIntentReceiver == null) {
            return;
        }
        context.unregisterReceiver(headphonesIntentReceiver);
        headphonesIntentReceiver = null;
    }
}
