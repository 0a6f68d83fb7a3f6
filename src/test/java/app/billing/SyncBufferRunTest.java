package app.billing;

import android.app.Application;
import android.content.Intent;

import com.drabeza.kiwi.sdk.sync.SyncService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncBufferRunTest {

    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        app = KiwiTestSupport.setUp("http://127.0.0.1:" + server.getPort());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void syncServiceRunsTheBufferItemAndRemovesItOnlyOnSuccess() throws Exception {
        // The stored email is what the newsletter sync item sends.
        new NewsletterStorage(app).addEmail("reader@example.org");
        SyncScheduler scheduler = SyncScheduler.getInstance(app);
        // This stores the item without sending it; it is asynchronous, so the next line polls for
        // it.
        scheduler.registerAsync(SyncBufferType.NEWSLETTER_SUBSCRIBE, false);
        waitUntil(scheduler, true);

        // A 500 reply must leave the item stored for a later run.
        server.enqueue(new MockResponse().setResponseCode(500));
        runSyncService(SyncBufferFrequency.HIGH_FREQUENCY);
        RecordedRequest failed = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS);
        assertNotNull("no request made", failed);
        assertEquals("POST", failed.getMethod());
        assertEquals("/api/1.0/newsletter/subscribe", failed.getPath());
        assertTrue(scheduler.exists(SyncBufferType.NEWSLETTER_SUBSCRIBE));

        // A low-frequency run leaves the high-frequency item alone.
        runSyncService(SyncBufferFrequency.LOW_FREQUENCY);
        // The count is still 1, because the low-frequency run made no request.
        assertEquals(1, server.getRequestCount());

        server.enqueue(new MockResponse().setResponseCode(200));
        runSyncService(SyncBufferFrequency.HIGH_FREQUENCY);
        RecordedRequest sent = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS);
        // This is the application key set by KiwiTestSupport.
        assertEquals("6f1c2a5e-0b7d-4c1e-9a51-3d2b8f4e7a10", sent.getHeader("x-kiwi-application-key"));
        okio.Buffer body = new okio.Buffer();
        // Whether the body is gzipped depends on its size, so it is read either way.
        body.writeAll(okio.Okio.source("gzip".equals(sent.getHeader("Content-Encoding"))
                ? new java.util.zip.GZIPInputStream(sent.getBody().inputStream()) : sent.getBody().inputStream()));
        assertTrue(body.readUtf8().contains("reader@example.org"));
        assertFalse(scheduler.exists(SyncBufferType.NEWSLETTER_SUBSCRIBE));
    }

    @Test
    public void anImmediateSyncOfATypeAlreadyStoredRemovesTheStoredItem() throws Exception {
        new NewsletterStorage(app).addEmail("reader@example.org");
        SyncScheduler scheduler = SyncScheduler.getInstance(app);
        scheduler.registerAsync(SyncBufferType.NEWSLETTER_SUBSCRIBE, false);
        waitUntil(scheduler, true);

        server.enqueue(new MockResponse().setResponseCode(200));
        // A direct register sends at once and returns true on the 200 reply; the item stored
        // earlier is then removed.
        assertTrue(scheduler.register(SyncBufferType.NEWSLETTER_SUBSCRIBE));
        assertFalse(scheduler.exists(SyncBufferType.NEWSLETTER_SUBSCRIBE));
    }

    private void runSyncService(SyncBufferFrequency frequency) {
        Intent intent = SyncService.generateIntent(app, frequency);
        SyncService service = Robolectric.setupService(SyncService.class);
        try {
            java.lang.reflect.Method onHandleWork = SyncService.class.getDeclaredMethod("onHandleWork", Intent.class);
            onHandleWork.setAccessible(true);
            onHandleWork.invoke(service, intent);
        } catch (Exception e) {
            // Reflection failures, and any exception the work throws (wrapped as
            // InvocationTargetException), fail the test here.
            throw new AssertionError(e);
        }
    }

    private static void waitUntil(SyncScheduler scheduler, boolean present) throws InterruptedException {
        // This stops when presence matches or after 100 tries (2 s) and returns silently on
        // timeout; the asserts that follow catch that case.
        for (int i = 0; i < 100 && scheduler.exists(SyncBufferType.NEWSLETTER_SUBSCRIBE) != present; i++) {
            Thread.sleep(20);
        }
    }
}
