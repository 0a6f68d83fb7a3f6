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
import java.util.List;

import app.billing.SyncBufferFrequency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 31: analytics events and sessions, uploaded by the sync buffer to the backend stand-in. */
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
    public void tearDown() {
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
        Thread.sleep(500);

        String bundle = upload(3);
        assertTrue(bundle, bundle.contains("\"external_app_type\":\"level_up\",\"payload\":\"{\\\"level\\\":\\\"3\\\"}\""));
        assertTrue(bundle, bundle.contains("\"external_app_type\":\"match\",\"payload\":\"{\\\"_duration_in_seconds\\\""));
        assertTrue(bundle, bundle.contains("\"session_sequential_id\":1"));
        KiwiJobSupport.runSync(SyncBufferFrequency.HIGH_FREQUENCY);
        KiwiJobSupport.runSync(SyncBufferFrequency.LOW_FREQUENCY);
        Thread.sleep(500);
        assertEquals(1, KiwiJobSupport.backend.getReceived(EVENT).size());
    }

    @Test
    public void eventsTrackedOfflineAreSentOnceOnline() throws Exception {
        KiwiJobSupport.setOffline(true);
        sdk.analytics().trackEvent("coins");
        Thread.sleep(500);
        KiwiJobSupport.runSync(SyncBufferFrequency.HIGH_FREQUENCY);
        Thread.sleep(500);
        assertTrue(KiwiJobSupport.backend.getReceived(EVENT).isEmpty());
        KiwiJobSupport.setOffline(false);

        assertTrue(upload(1).contains("\"external_app_type\":\"coins\""));
    }

    /** Runs SEND_EVENTS until the stand-in got a bundle of the given number of events. */
    private static String upload(int events) throws Exception {
        for (int i = 0; i < 20; i++) {
            KiwiJobSupport.runSync(SyncBufferFrequency.HIGH_FREQUENCY);
            List<String> bundles = KiwiJobSupport.received(EVENT);
            if (!bundles.isEmpty() && bundles.get(0).split("\"event_sequential_id\"").length == events + 1) {
                return bundles.get(0);
            }
            Thread.sleep(200);
        }
        throw new AssertionError("no bundle of " + events + " events: " + KiwiJobSupport.backend.getReceived(EVENT));
    }
}
