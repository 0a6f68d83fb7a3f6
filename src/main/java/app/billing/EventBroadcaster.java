/*
 * Sends each tracked event out as a broadcast intent carrying its type, sanitized name and JSON
 * payload as extras. A single instance bound to the application context does the sending.
 */
package app.billing;

import android.content.Context;
import android.content.Intent;

import com.drabeza.kiwi.sdk.api.model.Event;
import com.drabeza.kiwi.sdk.util.JsonUtils;
import com.drabeza.kiwi.sdk.util.action.KiwiActionParameter;
import com.drabeza.kiwi.sdk.util.log.KLog;

/**
 * Broadcasts tracked events as intents.
 */
public class EventBroadcaster {

    private static EventBroadcaster instance;

    /**
     * Keeps the application context so the singleton does not hold the caller's context.
     */
    public static synchronized EventBroadcaster getInstance(Context context) {
        if(instance == null) {
            instance = new EventBroadcaster(context.getApplicationContext());
        }

        return instance;
    }

    private Context context;

    private EventBroadcaster(Context context) {
        this.context = context;
    }

    public void broadcastEvent(Event eventTO) {
        Intent intent = new Intent();
        intent.setAction(KiwiEvent.KIWI_NOTIFICATION_EVENT.getAction(context));

        // Extras are keyed by the enum constant names. getEventType() must not be null;
        // EventTracker.dispatchEvent checks this before calling.
        intent.putExtra(KiwiActionParameter.EVENT_TYPE.name(), eventTO.getEventType().name());
        intent.putExtra(KiwiActionParameter.EVENT_NAME.name(), EventNameSanitizer.sanitize(eventTO.getEventName()));
        intent.putExtra(KiwiActionParameter.PAYLOAD.name(), JsonUtils.writeValueAsString(eventTO.getPayload()));

        try {
            // A failed send is logged and swallowed, so the caller goes on to store the event
            // anyway.
            context.sendBroadcast(intent);
        }
        catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Unexpected error broadcasting intent for advise success install! message=" + e.getMessage(), e);
        }
    }
}
