/*
 * Receives incoming push broadcasts, logs each one and hands the intent to GCMIntentService's job
 * queue for background handling. For ordered broadcasts it then reports RESULT_OK so the rest of
 * the broadcast chain sees the push as handled.
 */
package com.drabeza.kiwi.sdk.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.KeepPublicProtectedClassMemberNames;

@KeepPublicProtectedClassMemberNames
public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        KLog.i(this, "KIWI_SDK", "Received push message: " + intent);
        forwardToJobService(context, intent);
        // Result codes only apply to ordered broadcasts, hence the guard.
        if (isOrderedBroadcast()) {
            setResultCode(Activity.RESULT_OK);
        }
    }

    private void forwardToJobService(Context context, Intent intent) {
        KLog.d(this, "KIWI_SDK", "Using GCMIntentService to handle intent");
        GCMIntentService.enqueueWork(context, intent);
    }
}
