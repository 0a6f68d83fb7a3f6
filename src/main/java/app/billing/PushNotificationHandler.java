/*
 * Turns push intents into app-side actions. handleNotificationOpen reads an action string and an
 * open-method code from the intent's extras. It falls back to a package-prefixed default action
 * and to START_ACTIVITY, then either starts an activity or sends a broadcast limited to the app's
 * own package. broadcastPushAction looks up the receiver class names that SdkConfig lists for the
 * action and sends one explicit broadcast to each of them. In every path the push's original
 * extras are copied onto the outgoing intent.
 */
package app.billing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the reception of a Push notification and decides what do to with it (i.e. open an Activity
 * or send a Broadcast).
 */
public class PushNotificationHandler {

    /**
     * Handles the opening of a Push notification.<br/>
     * This method is responsible for calling the apropriate Activity or Broadcasts
     * of this SDK according to the Intent received from the Push.
     *
     * @param context A Context
     * @param intent The Intent received as GCM Push
     */
    public static void handleNotificationOpen(Context context, Intent intent) {
        // The PUSH_ACTION extra ("pa") becomes the outgoing intent's action when it is present.
        String action = intent.getStringExtra(PushExtraKey.PUSH_ACTION.getValue());
        NotificationOpenMethod openMethod = NotificationOpenMethod.fromValue(intent.getStringExtra(PushExtraKey.NOTIFICATION_OPEN_METHOD.getValue()));

        // A missing or unrecognised open-method code falls back to starting an activity.
        if (openMethod == null) {
            openMethod = NotificationOpenMethod.START_ACTIVITY;
        }

        if (action != null) {
            KLog.d(PushNotificationHandler.class, "KIWI_SDK", "Action uri received: {0}.", action);
        } else {
            // Default action is the package name plus a fixed suffix, so the app can declare its
            // own filter for notifications that carry no action.
            action = context.getPackageName() + ".KIWI_DEFAULT_OPEN_NOTIFICATION";
            KLog.d(PushNotificationHandler.class, "KIWI_SDK", "Did not receive any action uri. Will start default activity with intent action = {0}", action);
        }

        switch (openMethod) {
            case START_ACTIVITY:
                startActivityWithAction(context, action, intent.getExtras());
                break;
            case SEND_BROADCAST:
                sendBroadcastAction(context, action, intent.getExtras());
                break;
            default:
                KLog.d(PushNotificationHandler.class, "KIWI_SDK", "NotificationOpenMethod {0} will not be handled.", openMethod);
                break;
        }
    }

    private static void startActivityWithAction(Context context, String action, Bundle extras) {
        Intent i = new Intent(action);
        // Restricting the intent to this package keeps the action from resolving to another app's
        // activity.
        i.setPackage(context.getPackageName());
        // NEW_TASK is needed because the context may not be an Activity. SINGLE_TOP reuses an
        // activity already at the top instead of stacking a duplicate.
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtras(extras);
        context.startActivity(i);
    }

    /**
     * Broadcasts an action with the data received from a silent Push.
     *
     * @param context A Context
     * @param intent The Intent received as Silent Push
     */
    public static void broadcastPushAction(Context context, Intent intent) {
        String action = intent.getStringExtra(PushExtraKey.PUSH_ACTION.getValue());

        if (action != null) {
            KLog.d(PushNotificationHandler.class, "KIWI_SDK", "Action uri received: {0}.", action);
        } else {
            // Silent pushes without an action use a separate default suffix from opened
            // notifications.
            action = context.getPackageName() + ".KIWI_DEFAULT_SILENT_NOTIFICATION";
            KLog.d(PushNotificationHandler.class, "KIWI_SDK", "Did not receive any action uri. Will start broadcast with intent action = {0}", action);
        }

        // When no receivers are configured for the action, the list is empty and nothing is
        // broadcast.
        List<ComponentName> silentReceivers = findSilentReceivers(action, context);

        for (ComponentName silentReceiver : silentReceivers) {
            sendBroadcastToReceiver(context, action, intent.getExtras(), silentReceiver);
        }
    }

    /**
     * Converts each configured class name into a ComponentName inside this app's package. No check
     * is made here that the class exists.
     */
    private static ArrayList<ComponentName> findSilentReceivers(String action, Context context) {
        SdkConfig configLogic = SdkConfig.getInstance(context);
        List<String> customSilentReceivers = configLogic.getSilentList(action);
        ArrayList<ComponentName> receivers = new ArrayList<>();

        for (String receiverClass : customSilentReceivers) {
            KLog.d(PushNotificationHandler.class, "KIWI_SDK", "Found AppSilentReceiver: {0}.", receiverClass);
            ComponentName componentName = new ComponentName(context, receiverClass);
            receivers.add(componentName);
        }

        return receivers;
    }

    private static void sendBroadcastAction(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        // The package restriction limits delivery to receivers in this app.
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);
        context.sendBroadcast(intent);
        KLog.d(PushNotificationHandler.class, "KIWI_SDK", "Broadcast sent with intent: {0}", intent);
    }

    private static void sendBroadcastToReceiver(Context context, String action, Bundle extras, ComponentName silentClass) {
        Intent intent = new Intent(action);
        intent.putExtras(extras);
        // Setting the component makes the broadcast explicit, so only the named receiver gets it
        // even though the action is also set.
        intent.setComponent(silentClass);
        context.sendBroadcast(intent);
        KLog.d(PushNotificationHandler.class, "KIWI_SDK", "Broadcast sent with intent: {0}", intent);
    }

}
