package com.drabeza.kiwi.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.billing.PushNotificationHandler;

/**
 * Receives the tap on a Kiwi push notification and opens what the push asked for.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // All work is handed to PushNotificationHandler; this receiver keeps no state.
        PushNotificationHandler.handleNotificationOpen(context, intent);
    }
}
