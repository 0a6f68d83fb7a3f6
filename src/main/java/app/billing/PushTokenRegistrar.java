/*
 * Obtains a GCM registration token for a sender ID with bounded retries, then reports the result.
 * registerToken tries up to five times and calls the listener's onError when it gets no usable
 * token. On success it calls onTokenReceived and then broadcasts the token inside the app's own
 * package. The loop performs network registration synchronously, so it blocks the calling thread
 * until it finishes.
 */
package app.billing;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.drabeza.kiwi.sdk.util.action.KiwiActionParameter;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.io.IOException;

public class PushTokenRegistrar {

    private static final Integer MAX_REGISTER_ATTEMPTS = 5;

    public static void registerToken(Context context, String senderId, PushTokenListener pushTokenListener) {
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        String regid = null;
        // Attempt budget. With the default of 5, four IOExceptions followed by a success still
        // yield a token.
        int maxAttempts = MAX_REGISTER_ATTEMPTS;

        // An IOException and a null result from register each count against the five attempts.
        while (regid == null && maxAttempts > 0) {
            try {
                // Synchronous network call. A non-null result ends the loop at once.
                regid = gcm.register(senderId);
                if (regid == null) {
                    maxAttempts--;
                }
            } catch (IOException ex) {
                maxAttempts--;
                // Retry messages are built only when the KIWI_SDK tag is loggable at DEBUG.
                if (Log.isLoggable("KIWI_SDK", Log.DEBUG)) {
                    if (maxAttempts > 0) {
                        KLog.d(PushTokenRegistrar.class, "KIWI_SDK", "Could not get Gcm registrationId. Will retry more {0} times. message: {1}", maxAttempts, ex.getMessage());
                    } else {
                        KLog.d(PushTokenRegistrar.class, "KIWI_SDK", "Unable to retrieve Gcm registrationId. message: {0}", ex.getMessage());
                    }
                }
            }
        }

        // A whitespace-only token is treated the same as no token.
        if (regid == null || regid.trim().isEmpty()) {
            pushTokenListener.onError();
        } else {
            // The listener is notified before the broadcast, so it sees the token first.
            pushTokenListener.onTokenReceived(regid);
            broadcastPushToken(context, regid);
        }
    }

    private static void broadcastPushToken(Context ctx, String token) {
        Intent intent = new Intent();
        // The action comes from KiwiEvent for this context, and the package restriction keeps the
        // token broadcast inside the app.
        intent.setAction(KiwiEvent.KIWI_PUSH_TOKEN_RECEIVED.getAction(ctx));
        intent.setPackage(ctx.getPackageName());
        intent.putExtra(KiwiActionParameter.PUSH_TOKEN.name(), token);

        try {
            // A failing broadcast is only logged; the listener has already received the token by
            // this point.
            ctx.sendBroadcast(intent);
        } catch (Exception e) {
            KLog.e(PushTokenRegistrar.class, "KIWI_SDK", "Unexpected error broadcasting intent for advise push token received! message=" + e.getMessage(), e);
        }
    }
}
