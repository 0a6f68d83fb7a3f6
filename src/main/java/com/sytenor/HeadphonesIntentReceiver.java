package com.sytenor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the headset plug broadcasts that RNHeadphones registers it for and logs whether a
 * headset was plugged in or out.
 */
public class HeadphonesIntentReceiver extends BroadcastReceiver {

    private static final String TAG = "HeadphonesIntentReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            // "state" is 1 when a headset is plugged in and 0 when it is unplugged.
            int state = intent.getIntExtra("state", -1);
            Log.d(TAG, "headset " + (state == 1 ? "plugged in" : "unplugged"));
        }
    }
}
