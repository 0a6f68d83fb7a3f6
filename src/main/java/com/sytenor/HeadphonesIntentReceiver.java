package com.sytenor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.reactnativenavigation.NavigationApplication;

/**
 * Receives the headset plug broadcasts that RNHeadphones registers it for and tells JS whether a
 * headset was plugged in or out.
 */
public class HeadphonesIntentReceiver extends BroadcastReceiver {

    private static final String TAG = "HeadphonesIntentReceiver";
    /**
     * The JS side must listen for this exact event name.
     */
    private static final String HEADPHONES_PLUG_EVENT = "HeadphonesPlugEvent";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            // "state" is 1 when a headset is plugged in and 0 when it is unplugged.
            int state = intent.getIntExtra("state", -1);
            // A missing "state" reads as -1 and so is reported as unplugged, the same as 0.
            Log.d(TAG, "headset " + (state == 1 ? "plugged in" : "unplugged"));
            WritableMap params = Arguments.createMap();
            params.putBoolean("pluggedIn", state == 1);
            NavigationApplication.instance.getReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(HEADPHONES_PLUG_EVENT, params);
        }
    }
}
