package com.drabeza.kiwi.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drabeza.kiwi.sdk.util.log.KLog;

import app.billing.PincodeStorage;

/**
 * Registered locally for "KIWI_PIN_CODE_RECEIVER" while a PIN sign-in or sign-up waits; stores the
 * received pincode where PincodeService polls for it.
 */
public class AuthenticationPincodeReceiver extends BroadcastReceiver {

    public static final String EXTRA_PINCODE = "pincode";

    @Override
    public void onReceive(Context context, Intent intent) {
        String pincode = intent.getStringExtra(EXTRA_PINCODE);
        // Logs only whether a pincode arrived, never the pincode itself.
        KLog.d(this, "KIWI_SDK", "Pincode received: {0}", pincode != null);
        // A broadcast without the extra leaves any stored pincode as it was.
        if (pincode != null) {
            new PincodeStorage(context).setPincode(pincode);
        }
    }
}
