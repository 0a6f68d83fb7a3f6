/*
 * Implements the analytics API so that every call does nothing except report its own name through
 * the inherited logFailure. No event, payload or session is recorded. Each method passes a fixed
 * label, and some overloads share one label.
 */
package app.billing;

import android.app.Activity;

import com.drabeza.kiwi.sdk.api.KiwiAnalytics;
import com.drabeza.kiwi.sdk.api.model.Event;
import com.drabeza.kiwi.sdk.api.model.EventType;

import java.util.Map;

public class NullKiwiAnalytics extends NullImplementation implements
        KiwiAnalytics {

    public NullKiwiAnalytics() {
        super("KiwiAnalytics");
    }

    @Override
    public void track(Event event) {
        // Both track overloads report the same label, so log output cannot tell an Event call from
        // an EventType call.
        logFailure("track");
    }


    @Override
    public void track(EventType eventType) {
        logFailure("track");
    }

    @Override
    public void trackEvent(String eventName, Map<String, String> payload) {
        logFailure("trackEvent");
    }

    @Override
    public void trackEvent(String eventName) {
        logFailure("trackEvent without payload");
    }

    @Override
    public void startTrackTimeEvent(String eventName, Map<String, String> payload) {
        // Overloads with and without a payload use different labels here, unlike the track and
        // trackContentAudience pairs.
        logFailure("startTrackTimeEvent with payload");
    }

    @Override
    public void startTrackTimeEvent(String eventName) {
        logFailure("startTrackTimeEvent");
    }

    @Override
    public void trackPushOpen(Map<String, String> data) {
        logFailure("trackPushOpen");
    }

    @Override
    public void trackPushReceived(Map<String, String> data) {
        logFailure("trackPushReceived");
    }

    @Override
    public void trackContentAudience(String typeId, String contentId) {
        logFailure("trackContentAudience");
    }

    @Override
    public void trackContentAudience(String typeId, String contentId, Map<String, String> payload) {
        // Uses the same label as the two-argument overload above; the payload is ignored.
        logFailure("trackContentAudience");
    }

    @Override
    public void startTrackTimeContentAudience(String typeId, String contentId, Map<String, String> payload) {
        logFailure("startTrack content audience with payload");
    }

    @Override
    public void startTrackTimeContentAudience(String typeId, String contentId) {
        logFailure("startTrack content audience");
    }

    @Override
    public void startSession(Activity activity) {
        // The activity is not retained, so start and stop calls do not need to match.
        logFailure("startSession");
    }

    @Override
    public void stopSession(Activity activity) {
        logFailure("stopSession");
    }
}
