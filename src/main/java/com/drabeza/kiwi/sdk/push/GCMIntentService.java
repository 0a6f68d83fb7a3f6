/*
 * Handles push messages in the background after the receiver queues them, sorting each intent by
 * its GCM message type. A regular message is tracked as a PUSH_RECEIVED event, checked against
 * stored publication ids so repeats are skipped, and then mapped to a PushAction. Depending on
 * that action the message is ignored, rebroadcast to the app, or turned into a system notification
 * built from the alert, message and ticker extras on a channel named by the push. Protected hooks
 * let subclasses change payload fetching, notification building, icons and posting without
 * touching the dispatch flow.
 */
package com.drabeza.kiwi.sdk.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.drabeza.kiwi.sdk.api.model.Event;
import com.drabeza.kiwi.sdk.api.model.EventType;
import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.receiver.NotificationReceiver;
import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.KeepPublicProtectedClassMemberNames;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import app.billing.Capitalizer;
import app.billing.EventTracker;
import app.billing.MediaInfoParser;
import app.billing.PublicationReceiptStore;
import app.billing.PushExtraKey;
import app.billing.PushNotificationHandler;
import app.billing.ServiceType;

@KeepPublicProtectedClassMemberNames
public class GCMIntentService extends JobIntentService {
    public static final String EXTRA_KEY_FROM = "from";
    public static final String GOOGLE_IDENTIFIER = "google.com/iid";
    public static final String TAG = "KIWI_SDK";

    public static final String KIWI_DEFAULT_CHANNEL_ID = "default";

    public static final String KIWI_PUSH_NOTIFICATION = "KIWI_PUSH_NOTIFICATION";
    /**
     * JobIntentService needs the same job id on every enqueue for this service class; here it
     * comes from ServiceType.GCM.
     */
    private static final Integer gcmJobId = ServiceType.GCM.getCode();

    public static void enqueueWork(final Context context, final Intent work) {
        enqueueWork(context, GCMIntentService.class, gcmJobId, work);
    }

    @Override
    protected void onHandleWork(@NonNull final Intent intent) {
        final Bundle extras = intent.getExtras();
        // Any exception from type detection or handling is logged and swallowed, so one bad push
        // ends its own job without crashing the service.
        try {
            final GoogleCloudMessaging messaging = GoogleCloudMessaging.getInstance(this);
            final String messageType = messaging.getMessageType(intent);
            // Intents with null or empty extras are dropped without any log entry.
            if (extras != null && !extras.isEmpty()) {
                // Messages whose "from" extra is "google.com/iid" are logged and dropped. Other
                // messages are dispatched by type, and a type matching none of the three branches
                // gets no action.
                if (!GOOGLE_IDENTIFIER.equals(extras.getString(EXTRA_KEY_FROM))) {
                    if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                        onMessage(this, intent);
                    } else if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                        onError(this, intent);
                    } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                        onDeletedMessages(this, intent);
                    }
                } else {
                    KLog.i(this, TAG, "Received empty push from google, will not handle it");
                }
            }
        } catch (Exception e) {
            KLog.e(this, TAG, "FAILED to handle intent on GCMIntentService. message={0}", e.getMessage(), e);
        }
    }

    protected void onMessage(final Context context, final Intent intent) {
        KLog.d(this, TAG, "Received message. Extras: {0}", intent.getExtras());
        // Default that is used when the push gives no type or when the type cannot be parsed.
        PushAction actionType = PushAction.CREATE_NOTIFICATION;
        final String pubId = intent.getStringExtra(PushExtraKey.PUBLICATION_ID.getValue());
        final MediaInfo mediaInfo = MediaInfoParser.parseMediaInfo(intent);
        final Event event = new Event()
                .withEventType(EventType.PUSH_RECEIVED);

        // A blank id is left out of the event payload. Because only null skips the check below, it
        // still goes through the duplicate check.
        if (pubId != null && !pubId.trim().isEmpty()) {
            event.addToPayload(PushExtraKey.PUBLICATION_ID.getValue(), pubId);
        }

        if (mediaInfo != null) {
            event.setEventMediaInfo(mediaInfo);
        }

        // The event is dispatched before the duplicate check, so repeated publications are still
        // tracked as received.
        EventTracker.getInstance(context).dispatchEvent(event);
        // A push without a publication id is always processed. Otherwise isNewPublication records
        // the id, and a false result drops the push as a repeat.
        if (pubId == null || isNewPublication(pubId, context)) {
            // A content id means the real payload must be fetched through recoverPushPayload. By
            // default that returns an empty map, so the action stays CREATE_NOTIFICATION unless a
            // subclass returns a map that holds a push type.
            if (intent.getStringExtra(PushExtraKey.PUSH_CONTENT_ID.getValue()) != null) {
                final String idPush = intent.getStringExtra(PushExtraKey.PUSH_CONTENT_ID.getValue());
                KLog.d(this, TAG, "Will retrieve content of pushMessage from external push server. Id of the message: {0}", idPush);
                final Map<String, String> externalPushPayload = recoverPushPayload(idPush);
                KLog.d(this, TAG, "Push content retrieved from external: {0}", externalPushPayload);
                if (externalPushPayload.get(PushExtraKey.PUSH_TYPE.getValue()) != null) {
                    actionType = PushAction.parseAction(externalPushPayload.get(PushExtraKey.PUSH_TYPE.getValue()));
                    // Copies the fetched values into the intent's extras, overwriting any equal
                    // keys, so the notification builder and the app broadcast both see them.
                    applyPayloadExtras(intent, externalPushPayload);
                }
            } else {
                // A missing or non-numeric type makes parseAction return null, which the check
                // below resets.
                actionType = PushAction.parseAction(intent.getStringExtra(PushExtraKey.PUSH_TYPE.getValue()));
            }

            // For example, type "7" matches no code, so fromCode returns null and the push falls
            // back to a notification.
            if (actionType == null) {
                actionType = PushAction.CREATE_NOTIFICATION;
            }

            //Execute the action defined in the push
            KLog.d(this, TAG, "Action to perform: {0}", actionType);
            // INVALID (code -1) reaches the default branch and is only logged.
            switch (actionType) {
                case SDK_SILENT:
                    KLog.d(this, TAG, "Kiwi silent notification.");
                    break;
                case CREATE_NOTIFICATION:
                    createNotification(context, intent);
                    break;
                case APP_SILENT:
                    KLog.d(PushNotificationHandler.class, TAG, "App silent notification received - it will be handled by app.");
                    PushNotificationHandler.broadcastPushAction(context, intent);
                    break;
                default:
                    KLog.w(this, TAG, "Action {0} will not be handled.", actionType);
            }

        } else {
            KLog.e(this, TAG, "Had Already received this push publication. It will not be processed. PublicationId: {0}", pubId);
        }
    }

    /**
     * Hook for subclasses. It must not return null, because onMessage calls get on the result.
     */
    protected Map<String, String> recoverPushPayload(final String idPush) {
        return new HashMap<>();
    }

    protected void onDeletedMessages(final Context context, final Intent intent) {
        KLog.i(this, TAG, "Received deleted messages notification.");
    }

    public void onError(final Context context, final Intent intent) {
        KLog.i(this, TAG, "Received error: {0}", intent);
    }

    /**
     * Compute the notification to be used based on the message received
     *
     * @param context the applicationContext to build the notification.
     * @param intent  the push message to be read.
     */
    private void createNotification(final Context context, final Intent intent) {
        // Failures while building or posting are logged here and go no further, so an incomplete
        // push shows no notification and does not fail the job.
        try {
            final Notification notification = buildNotification(context, intent);
            dispatchNotification(notification, context, intent);
        } catch (Exception e) {
            KLog.e(this, TAG, "Exception occurred creating notification. message: {0}", e.getMessage(), e);
        }
    }

    protected Notification buildNotification(final Context context, final Intent intent) {
        final String notificationAltert = intent.getStringExtra(PushExtraKey.NOTIFICATION_ALERT.getValue());
        final String notificationMessage = intent.getStringExtra(PushExtraKey.NOTIFICATION_MESSAGE.getValue());
        final String notificationTicker = intent.getStringExtra(PushExtraKey.NOTIFICATION_TICKER.getValue());
        // At least one of the three text fields must be non-empty. If all are missing, the throw
        // is caught by createNotification.
        if ((notificationAltert == null || "".equals(notificationAltert))
                && (notificationMessage == null || "".equals(notificationMessage))
                && (notificationTicker == null || "".equals(notificationTicker))) {
            throw new IllegalArgumentException("Cannot create notification without proper fields.");
        }

        // On Android O and above this call also registers the channel, which must exist before the
        // notification is posted.
        String channelId = resolveChannelId(intent);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setAutoCancel(true);
        builder.setUsesChronometer(false);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setPriority(Notification.PRIORITY_DEFAULT);
        builder.setTicker(notificationTicker);
        builder.setContentTitle(notificationAltert);
        builder.setContentText(notificationMessage);

        builder.setSmallIcon(getSmallIcon(context, intent));
        builder.setLargeIcon(getLargeIcon(context, intent));
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(notificationMessage));
        final Intent notificationIntent = getNotificationIntent(context, intent);
        // Every notification uses request code 0 and the same action and component, so they share
        // one PendingIntent. FLAG_UPDATE_CURRENT makes each new push replace the extras that
        // earlier taps would deliver.
        builder.setContentIntent(PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        // Runs last, so a subclass can override any setting made above.
        customizeNotification(builder, context, intent);
        KLog.d(this, TAG, "About to create notification with following parameters: ticker={0}, title={1}, message={2}, intentAction={3}, extras: {4}",
                notificationTicker, notificationAltert, notificationMessage, notificationIntent.getAction(), notificationIntent.getExtras());
        return builder.build();

    }

    /**
     * Returns the channel id for the notification; on Android O and above the channel is created too.
     */
    private String resolveChannelId(Intent intent) {
        String channelId;
        // Channels do not exist before O, and the builder ignores the id there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            channelId = KIWI_DEFAULT_CHANNEL_ID;
        } else {

            // Optional needs API 24, which this O-and-above branch guarantees.
            channelId = Optional.ofNullable(
                    intent.getStringExtra(PushExtraKey.NOTIFICATION_CHANNEL_ID.getValue()))
                    .orElse(KIWI_DEFAULT_CHANNEL_ID);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                // The visible name is Capitalizer's form of the id with underscores turned into
                // spaces. Creating a channel whose id already exists does not reset importance
                // settings the user has changed.
                NotificationChannel notificationChannel = new NotificationChannel(channelId, Capitalizer.capitalize(channelId).replaceAll("_", " "), NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(notificationChannel);
            } else {
                // Without a NotificationManager no channel can be registered, so the code falls
                // back to the default id.
                channelId = KIWI_DEFAULT_CHANNEL_ID;
            }
        }

        return channelId;
    }

    protected void customizeNotification(final NotificationCompat.Builder builder, final Context context, final Intent intent) {
        // no-op by default
    }

    /**
     * The fixed notification id 0 makes each new push notification replace the one currently
     * shown.
     */
    protected void dispatchNotification(final Notification notification, final Context context, final Intent intent) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, notification);
    }

    protected Intent getNotificationIntent(final Context context, final Intent intent) {
        // For example, package "com.x.app" gives the action "com.x.app.KIWI_PUSH_NOTIFICATION".
        // The explicit component sends the tap only to NotificationReceiver.
        final String action = context.getPackageName() + '.' + KIWI_PUSH_NOTIFICATION;
        final Intent notificationIntent = new Intent(context, NotificationReceiver.class);
        notificationIntent.setAction(action);
        // Copies all push extras, including any merged from a fetched payload, so the receiver
        // sees the same keys the push carried.
        notificationIntent.putExtras(intent.getExtras());
        return notificationIntent;
    }

    protected int getSmallIcon(final Context context, final Intent intent) {
        // The system alert icon is used when the app declares no icon.
        int icon = android.R.drawable.ic_dialog_alert;
        final ApplicationInfo appInfo = context.getApplicationInfo();
        if (appInfo != null && appInfo.icon != 0) {
            icon = appInfo.icon;
        }
        return icon;
    }

    protected Bitmap getLargeIcon(final Context context, final Intent intent) {
        // Returning null leaves the notification without a large icon; subclasses may supply a
        // bitmap.
        return null;
    }

    private void applyPayloadExtras(Intent intent, Map<String, String> payload) {
        for (final String key : payload.keySet()) {
            intent.putExtra(key, payload.get(key));
        }
    }

    /**
     * Builds a new store on each call, so any duplicate tracking across pushes depends on what
     * PublicationReceiptStore keeps between instances.
     */
    private boolean isNewPublication(String pubId, final Context context) {
        final PublicationReceiptStore pubReceiptStore = new PublicationReceiptStore(context);
        return pubReceiptStore.registerPublication(pubId);
    }

    public enum PushAction {
        CREATE_NOTIFICATION(0), SDK_SILENT(1), APP_SILENT(2), INVALID(-1);

        Integer code;

        PushAction(final Integer code) {
            this.code = code;
        }

        public Integer getCode() {
            return code;
        }

        /**
         * Null or non-numeric input makes parseInt throw, which is logged and yields null. A
         * number with no matching code also yields null via fromCode.
         */
        public static PushAction parseAction(final String pushAction) {

            PushAction action = null;
            try {
                final Integer actionCode = Integer
                        .parseInt(pushAction);
                action = PushAction.fromCode(actionCode);
            } catch (Exception e) {
                KLog.e(GCMIntentService.class, TAG,
                        "Error while trying to convert actionType: {0} to integer",
                        pushAction);
            }

            return action;
        }

        public static PushAction fromCode(final Integer code) {
            for (final PushAction type : PushAction.values()) {
                // Compares Integer values, so for example a code of 2 returns APP_SILENT and a
                // code of 5 falls through to null.
                if (type.getCode().equals(code)) {
                    return type;
                }
            }
            return null;
        }

    }
}
