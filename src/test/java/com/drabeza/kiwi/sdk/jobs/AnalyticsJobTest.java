package com.drabeza.kiwi.sdk.jobs;

import android.app.Activity;
import android.app.Application;

import com.drabeza.kiwi.sdk.api.KiwiSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import app.billing.SyncBufferFrequency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Analytics events and sessions, uploaded by the sync buffer to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsJobTest {

    private static final String EVENT = "/api/1.0/event";

    private KiwiSDK sdk;

    @Before
    public void setUp() throws Exception {
        sdk = KiwiJobSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        KiwiJobSupport.stop();
    }

    @Test
    public void sessionEventsAreUploadedOnceBySendEvents() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.analytics().startSession(activity);
        sdk.analytics().trackEvent("level_up", Collections.singletonMap("level", "3"));
        sdk.analytics().startTrackTimeEvent("match");
        sdk.analytics().trackContentAudience("video", "v-9");
        sdk.analytics().stopSession(activity);
        // Gives the tracked events time to reach the sync buffer before the first upload runs.
        Thread.sleep(500);

        // The payload is a JSON string inside the bundle's JSON, so its quotes arrive escaped.
        String bundle = upload("\"external_app_type\":\"level_up\",\"payload\":\"{\\\"level\\\":\\\"3\\\"}\"");
        assertTrue(bundle, bundle.contains("\"external_app_type\":\"match\",\"payload\":\"{\\\"_duration_in_seconds\\\""));
        assertTrue(bundle, bundle.contains("\"_content_id\\\":\\\"v-9\\\""));
        // The first session of this user is numbered 1.
        assertTrue(bundle, bundle.contains("\"session_sequential_id\":1"));
        KiwiJobSupport.runSync(SyncBufferFrequency.HIGH_FREQUENCY);
        KiwiJobSupport.runSync(SyncBufferFrequency.LOW_FREQUENCY);
        Thread.sleep(500);
        // Passes only if the found bundle is the last body received. With 3 bodies and the bundle
        // at index 2, 3 − 2 = 1. A resend of the same text adds an equal body, and indexOf still
        // finds the first, giving 2.
        assertEquals(1, KiwiJobSupport.backend.getReceived(EVENT).size() - KiwiJobSupport.backend.getReceived(EVENT).indexOf(bundle));
    }

    @Test
    public void aStopWithNoSessionRunningLetsTheNextSessionOpen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A stop with no session running must not break numbering: the next session still gets id
        // 1.
        sdk.analytics().stopSession(activity);
        sdk.analytics().startSession(activity);
        sdk.analytics().trackEvent("coins");

        String bundle = upload("\"external_app_type\":\"coins\"");
        assertTrue(bundle, bundle.contains("\"session_sequential_id\":1"));
    }

    @Test
    public void eventsTrackedOfflineAreSentOnceOnline() throws Exception {
        KiwiJobSupport.setOffline(true);
        sdk.analytics().trackEvent("coins");
        Thread.sleep(500);
        KiwiJobSupport.runSync(SyncBufferFrequency.HIGH_FREQUENCY);
        Thread.sleep(500);
        // While offline the sync run must not post the event; it stays buffered for the upload
        // below.
        assertFalse(KiwiJobSupport.backend.getReceived(EVENT).toString().contains("\"coins\""));
        KiwiJobSupport.setOffline(false);

        upload("\"external_app_type\":\"coins\"");
    }

    /** Runs SEND_EVENTS until the stand-in got a bundle of this user's events holding the text. */
    private String upload(String text) throws Exception {
        // Only bundles naming this SDK's user count.
        String user = "\"user_id\":\"" + sdk.user().retrieveLocalInformation().get().getUserId() + "\"";
        // Up to 20 sync runs with 200 ms between them.
        for (int i = 0; i < 20; i++) {
            KiwiJobSupport.runSync(SyncBufferFrequency.HIGH_FREQUENCY);
            for (String bundle : KiwiJobSupport.backend.getReceived(EVENT)) {
                if (bundle.contains(user) && bundle.contains(text)) {
                    return bundle;
                }
            }
            Thread.sleep(200);
        }
        throw new AssertionError("no bundle with " + text + ": " + KiwiJobSupport.backend.getReceived(EVENT));
    }
}
