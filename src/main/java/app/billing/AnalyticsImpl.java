package app.billing;

import android.app.Activity;
import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiAnalytics;
import com.drabeza.kiwi.sdk.api.model.Event;
import com.drabeza.kiwi.sdk.api.model.EventType;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Map;

/**
 * Implements KiwiAnalytics over EventTracker (events) and SessionManager (sessions). Tracked
 * events are stored on the device; the sync buffer uploads them and cleans up old ones.
 */
public class AnalyticsImpl implements KiwiAnalytics {

    private final Context context;
    private final EventTracker eventTracker;
    private final SessionManager sessionManager;

    public AnalyticsImpl(Context context) {
        this.context = context;
        this.eventTracker = EventTracker.getInstance(context);
        this.sessionManager = SessionManager.getInstance(context);

        // Event tracking starts here, so this is where the event upload and clean-up items join the
        // sync buffer. Both handlers keep their item, and an item already stored is not added again.
        SyncScheduler syncScheduler = SyncScheduler.getInstance(context);
        syncScheduler.registerAsync(SyncBufferType.SEND_EVENTS, false);
        syncScheduler.registerAsync(SyncBufferType.CLEAN_UP_EVENTS, false);
    }

    @Override
    public void track(Event event) {
        // Errors from dispatchEvent are logged and dropped. The dispatch therefore never throws
        // into the caller, and this also holds for the event-type and push overloads that go
        // through here.
        try {
            eventTracker.dispatchEvent(event);
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Error tracking event. event={0}, message={1}", event, e.getMessage(), e);
        }
    }

    @Override
    public void track(EventType eventType) {
        track(new Event().withEventType(eventType));
    }

    @Override
    public void trackEvent(String eventName, Map<String, String> payload) {
        // Unlike track, the named-event and timed-event calls below let exceptions from
        // EventTracker reach the caller.
        eventTracker.trackEvent(eventName, payload);
    }

    @Override
    public void trackEvent(String eventName) {
        eventTracker.trackEvent(eventName);
    }

    @Override
    public void startTrackTimeEvent(String eventName, Map<String, String> payload) {
        eventTracker.startTimedEvent(eventName, payload);
    }

    @Override
    public void startTrackTimeEvent(String eventName) {
        eventTracker.startTimedEvent(eventName);
    }

    @Override
    public void trackPushOpen(Map<String, String> data) {
        // The push data becomes the payload of a PUSH_OPEN event and goes through track, so
        // dispatch errors are only logged.
        track(new Event().withEventType(EventType.PUSH_OPEN).withPayload(data));
    }

    @Override
    public void trackPushReceived(Map<String, String> data) {
        track(new Event().withEventType(EventType.PUSH_RECEIVED).withPayload(data));
    }

    @Override
    public void trackContentAudience(String typeId, String contentId) {
        eventTracker.trackContentAudienceEvent(typeId, contentId);
    }

    @Override
    public void trackContentAudience(String typeId, String contentId, Map<String, String> payload) {
        eventTracker.trackContentAudienceEvent(typeId, contentId, payload);
    }

    @Override
    public void startTrackTimeContentAudience(String typeId, String contentId, Map<String, String> payload) {
        eventTracker.startContentAudienceEvent(typeId, contentId, payload);
    }

    @Override
    public void startTrackTimeContentAudience(String typeId, String contentId) {
        eventTracker.startContentAudienceEvent(typeId, contentId);
    }

    @Override
    public void startSession(Activity activity) {
        // The activity is handed to SessionManager here, while stopSession does not pass it on.
        sessionManager.startSession(activity);
    }

    /**
     * When the session really stops, the events still being timed are tracked with the time they
     * ran.
     */
    @Override
    public void stopSession(Activity activity) {
        if (sessionManager.stopSession()) {
            eventTracker.finishAllTimedEvents();
        }
    }
}
