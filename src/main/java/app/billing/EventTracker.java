package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.Event;
import com.drabeza.kiwi.sdk.api.model.EventType;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Responsible for event tracking operations.
 */
public class EventTracker {

    private static EventTracker instance;

    private final MediaInfoCache mediaInfoProvider;

    private final SdkConfig sdkConfig;
    private final SessionManager sessionTracker;
    private final EventStore repository;
    private final ExecutorService executor;

    private EventBroadcaster broadcaster;
    private Map<TimedEventIdentifier, TimedEventContext> timedEvents;

    public static synchronized EventTracker getInstance(Context context) {
        if(instance == null) {
            instance = new EventTracker(context.getApplicationContext());
        }

        return instance;
    }

    private EventTracker(Context context) {
        this.executor = Executors.newSingleThreadExecutor();
        this.sdkConfig = SdkConfig.getInstance(context);
        this.sessionTracker = SessionManager.getInstance(context);
        this.broadcaster = EventBroadcaster.getInstance(context);
        this.mediaInfoProvider = MediaInfoCache.getInstance(context);
        this.repository = new EventStore(context);
        this.timedEvents = new HashMap<TimedEventIdentifier, TimedEventContext>();
    }

    /**
     * Track a generic event.
     *
     * @param eventName the name of the event
     */
    public void trackEvent(String eventName) {
        trackEvent(eventName, new HashMap<String, String>());
    }

    /**
     * Tracks an event, finishing its timing if it was started as a timed event.
     */
    public void trackEvent(String externalEventType, Map<String, String> payload) {
        Event event = null;

        // The timed entry is removed, so a second call with the same name dispatches a plain
        // untimed event.
        TimedEventContext timedEventContext = timedEvents.remove(new TimedEventIdentifier(externalEventType));
        if (timedEventContext != null) {
            KLog.d(this, "KIWI_SDK", "Finished tracking time for event = {0}", externalEventType);

            event = finishTimedEvent(timedEventContext, payload);
        }
        else {
            event = Event.create(externalEventType).withPayload(payload);
        }

        dispatchEvent(event);
    }

    /**
     * Start tracking an event that will be tracked in time.
     */
    public void startTimedEvent(String externalEventType) {
        startTimedEvent(externalEventType, new LinkedHashMap<String, String>());
    }

    /**
     * Start timing an event.
     */
    public void startTimedEvent(String externalEventType, Map<String, String> payload) {
        KLog.d(this, "KIWI_SDK", "Starting track of event {0}", externalEventType);

        TimedEventIdentifier identifier = new TimedEventIdentifier(externalEventType);
        // Media info is captured now, at start, rather than when the event finishes.
        TimedEventContext context = new TimedEventContext(Event.create(externalEventType).withPayload(payload).withEventMediaInfo(mediaInfoProvider.getSessionMediaInfo()));
        timedEvents.put(identifier, context);
    }

    /**
     * Track custom audience events to count the users that visited some content.
     *
     * @param contentOrigin - The name used to identify the group of content to be audience tracked.
     * @param contentId - The name used to identify the content being tracked.
     */
    public void trackContentAudienceEvent(String contentOrigin, String contentId) {
        trackContentAudienceEvent(contentOrigin, contentId, new LinkedHashMap<String, String>());
    }


    /**
     * Track custom audience events to count the users that visited some content.
     *
     * @param contentOrigin - The name used to identify the group of content to be audience tracked.
     * @param contentId - The name used to identify the content being tracked.
     * @param payload a {@link Map} containing the event payload.
     */
    public void trackContentAudienceEvent(String contentOrigin, String contentId, Map<String, String> payload) {
        Event event = null;

        // Content audience timers are keyed by origin and id together, separately from name-keyed
        // timers.
        TimedEventContext eventContext = timedEvents.remove(new TimedEventIdentifier(contentOrigin, contentId));

        if(eventContext != null) {
            KLog.d(this, "KIWI_SDK", "Finished tracking time for content audience event with origin = {0}, id = {1}", contentOrigin, contentId);
            event = finishTimedEvent(eventContext, payload);
        }
        else {
            // The caller's map is copied so that adding the reserved keys does not change it. The
            // reserved keys override same-named caller entries.
            Map<String, String> eventPayload = new HashMap<String, String>();

            if (payload != null) {
                eventPayload.putAll(payload);
            }

            eventPayload.put("_content_origin", contentOrigin);
            eventPayload.put("_content_id", contentId);

            event = new Event().withEventType(EventType.CONTENT_AUDIENCE).withPayload(eventPayload);
        }

        try {
            dispatchEvent(event);
        }
        catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Unexpected error tracking content audience event. contentOrigin={0}, contentId={1}, payload={2}, message={3}", contentOrigin, contentId, payload, e.getMessage(), e);
        }
    }

    /**
     * Start tracking a generic audience event.
     *
     * @param contentOrigin - The name used to identify the group of content to be audience tracked.
     * @param contentId - The name used to identify the content being tracked.
     */
    public void startContentAudienceEvent(String contentOrigin, String contentId) {
        startContentAudienceEvent(contentOrigin, contentId, new LinkedHashMap<String, String>());
    }

    /**
     * Start tracking a generic audience event.
     *
     * @param contentOrigin - The name used to identify the group of content to be audience tracked.
     * @param contentId - The name used to identify the content being tracked.
     * @param payload a {@link Map} containing the event payload.
     */
    public void startContentAudienceEvent(String contentOrigin, String contentId, Map<String, String> payload) {
        // Starts a content audience timer. A later trackContentAudienceEvent with the same origin
        // and id finishes it.
        KLog.d(this, "KIWI_SDK", "Starting track of custom audience event with origin = {0}, id = {1}", contentOrigin, contentId);

        Map<String, String> eventPayload = new HashMap<String, String>();

        if (payload != null) {
            eventPayload.putAll(payload);
        }

        eventPayload.put("_content_origin", contentOrigin);
        eventPayload.put("_content_id", contentId);

        Event event = new Event()
                .withEventType(EventType.CONTENT_AUDIENCE)
                .withPayload(eventPayload)
                .withEventMediaInfo(mediaInfoProvider.getSessionMediaInfo());

        TimedEventIdentifier identifier = new TimedEventIdentifier(contentOrigin, contentId);
        TimedEventContext context = new TimedEventContext(event);

        timedEvents.put(identifier, context);
    }

    /**
     * Dispatches every pending timed event with its elapsed duration, then empties the map. All
     * durations share a single "now".
     */
    public void finishAllTimedEvents() {
        KLog.i(this, "KIWI_SDK", "Finishing time track of all timed events.");

        final Long now = System.currentTimeMillis();
        for(Map.Entry<TimedEventIdentifier, TimedEventContext> entry : timedEvents.entrySet()) {
            KLog.d(this, "KIWI_SDK", "Tracking event = {0}", entry.getKey());
            TimedEventContext context = entry.getValue();
            long duration = now - context.getStartDate().getTime();

            Event event = context.getEvent();
            // Duration is truncated to whole seconds. For example, 2999 ms is recorded as "2".
            event.addToPayload("_duration_in_seconds", Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(duration)).toString());

            dispatchEvent(event);
        }

        timedEvents.clear();
    }

    /**
     * The final payload is merged after the duration, so a caller key "_duration_in_seconds"
     * overwrites the computed value.
     */
    private Event finishTimedEvent(TimedEventContext context, Map<String, String> finalPayload) {
        Event event = context.getEvent();
        long duration = System.currentTimeMillis() - context.getStartDate().getTime();

        event.addToPayload("_duration_in_seconds", Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(duration)).toString());

        if(finalPayload != null) {
            event.getPayload().putAll(finalPayload);
        }

        return event;
    }

    /**
     * Broadcasts an event and stores it in the repository.
     *
     * @param eventTO the event to dispatch
     */
    public void dispatchEvent(Event eventTO) {
        if(eventTO == null) {
            throw new IllegalArgumentException("EventTO can not be null!");
        }

        if(eventTO.getEventType() == null) {
            throw new IllegalArgumentException("EventType can not be null!");
        }

        broadcaster.broadcastEvent(eventTO);

        EventRecord2 event = EventRecord2.create()
                .withEventType(eventTO.getEventType())
                .withExternalEventType(eventTO.getEventName())
                .withPayload(eventTO.getPayload())
                .withCurrency(eventTO.getCurrency())
                .withPrice(eventTO.getPrice())
                .withSequentialEventId(repository.nextSequentialEventId())
                .withSequentialSessionId(sessionTracker.getSequentialSessionId())
                .withSessionMediaInfo(eventTO.getEventMediaInfo() != null ? eventTO.getEventMediaInfo() : mediaInfoProvider.getSessionMediaInfo());

        // A single-thread executor performs inserts one at a time, in submission order.
        executor.execute(new EventInserter(event, repository));
    }

    /**
     * Cleans old events.
     */
    public void cleanOldEvents() {
        KLog.d(this, "KIWI_SDK", "Cleaning old events...");

        // The retry delay setting is read as a number of days. For example, 7 removes events older
        // than seven days.
        long oldestTimeStamp = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(sdkConfig.getRetryDelay());
        long numDeleted = repository.cleanUpOldEvents(oldestTimeStamp);

        KLog.d(this, "KIWI_SDK", "Old events ({0}) cleaned.", numDeleted);
    }
}
