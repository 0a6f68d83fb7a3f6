package com.drabeza.kiwi.sdk.provider.purchase.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered locally for "KIWI_PIN_CODE_RECEIVER"; keeps in memory the pincode that the broadcast
 * carries until it is read and cleared.
 */
public class PinCodeReceiver extends BroadcastReceiver {

    private static final String EXTRA_PINCODE = "pincode";

    /**
     * volatile, so a pincode set in onReceive is seen by a reader on another thread.
     */
    private volatile String pincode;

    @Override
    public void onReceive(Context context, Intent intent) {
        String received = intent.getStringExtra(EXTRA_PINCODE);
        // A broadcast without the extra keeps the last pincode rather than clearing it.
        if (received != null) {
            pincode = received;
        }
    }

    /**
     * @return the last pincode received, or null when none arrived since the last clear
     */
    public String getPincode() {
        return pincode;
    }

    public void clearPincode() {
        pincode = null;
    }
}
