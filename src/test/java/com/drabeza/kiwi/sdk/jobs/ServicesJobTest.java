package com.drabeza.kiwi.sdk.jobs;

import android.app.Application;

import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.model.DiscoverGeolocationListener;
import com.drabeza.kiwi.sdk.api.model.Feedback;
import com.drabeza.kiwi.sdk.api.model.Geolocation;
import com.drabeza.kiwi.sdk.api.model.PromocodeValidateListener;
import com.drabeza.kiwi.sdk.api.model.RetrieveDateTimeListener;
import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.api.model.media.TrackMediaStatus;
import com.drabeza.kiwi.sdk.services.datetime.model.DateTimeResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Media, feedback, newsletter, promocode, country and datetime, config, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServicesJobTest {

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
    public void mediaFeedbackAndNewsletterReachTheBackendAndServicesAnswer() throws Exception {
        MediaInfo media = new MediaInfo().withCampaignId("c1").withCampaignNetwork("net").withRawMediaInformation("raw");
        // The tracked media must also become the session's media info.
        assertEquals(TrackMediaStatus.SUCCESS, sdk.media().track(media).get(10, TimeUnit.SECONDS));
        assertEquals("c1", sdk.media().getSessionMediaInfo().get(10, TimeUnit.SECONDS).getCampaignId());
        sdk.feedback().track(new Feedback().withLike(1).withRecommend(9).withComment("nice"));
        sdk.newsletter().subscribe("ana@example.org");
        // Feedback and newsletter calls return nothing to wait on; sent() waits for their posts to
        // arrive.
        KiwiJobSupport.sent("/api/1.0/media/track", "\"campaign_id\":\"c1\"");
        KiwiJobSupport.sent("/api/1.0/feedback/register", "\"comment\":\"nice\"");
        KiwiJobSupport.sent("/api/1.0/newsletter/subscribe", "\"email\":\"ana@example.org\"");

        KiwiJobSupport.backend.addPromocode("FREE10", "{\"coins\":10}");
        assertEquals("{\"coins\":10}", validate("FREE10"));

        final AtomicReference<String> country = new AtomicReference<>();
        final AtomicReference<DateTimeResponse> now = new AtomicReference<>();
        // Counts both answers. Error callbacks also count down, so a failure surfaces as a wrong
        // or null value below rather than a timeout.
        final CountDownLatch answered = new CountDownLatch(2);
        sdk.services().discoverCountry("200.1.2.3", new DiscoverGeolocationListener() {
            public void onSuccess(Geolocation geolocation, String ipAddress) {
                country.set(geolocation.getCountryCode() + " " + ipAddress);
                answered.countDown();
            }

            public void onError() {
                answered.countDown();
            }
        });
        sdk.services().retrieveDateTime(new RetrieveDateTimeListener() {
            public void onSuccess(DateTimeResponse dateTimeResponse) {
                now.set(dateTimeResponse);
                answered.countDown();
            }

            public void onError() {
                answered.countDown();
            }
        });
        KiwiJobSupport.await(answered);
        assertEquals("BR 200.1.2.3", country.get());
        // Within a minute of the local clock.
        assertTrue(Math.abs(now.get().getCurrentDateTime().getTime() - System.currentTimeMillis()) < 60000);

        // These values are read from the manifest metadata.
        assertEquals("6f1c2a3e-0b7d-4c55-9a41-3e8d2f7b9c10", sdk.config().getApplicationKey());
        assertEquals("100000000001", sdk.config().getGcmSenderId());
        assertTrue(sdk.config().isSandboxEnabled());
        assertEquals("http://127.0.0.1:8089", sdk.config().getManifestMetadata("purchase.customEndpoint"));
    }

    @Test
    public void unknownPromocodeIsInvalidAndAnEmptyOneAnError() throws Exception {
        assertEquals("invalid", validate("NOPE"));
        // A blank code gets onError, not onInvalid.
        assertEquals("error", validate(" "));
    }

    /**
     * Returns the app data, or "invalid" or "error" by callback. Each callback counts down once.
     */
    private String validate(String promocode) throws Exception {
        final AtomicReference<String> result = new AtomicReference<>();
        final CountDownLatch answered = new CountDownLatch(1);
        sdk.promocode().validate(promocode, new PromocodeValidateListener() {
            public void onSuccess(String appData) {
                result.set(appData);
                answered.countDown();
            }

            public void onInvalid() {
                result.set("invalid");
                answered.countDown();
            }

            public void onError() {
                result.set("error");
                answered.countDown();
            }
        });
        KiwiJobSupport.await(answered);
        return result.get();
    }
}
