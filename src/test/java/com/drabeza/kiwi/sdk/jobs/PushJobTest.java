package com.drabeza.kiwi.sdk.jobs;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.model.EventType;
import com.drabeza.kiwi.sdk.push.GCMIntentService;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import app.billing.SyncBufferFrequency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push token, push receipt and notification open, as GCM and the user drive them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushJobTest {

    private KiwiSDK sdk;
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        sdk = KiwiJobSupport.start();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() throws Exception {
        KiwiJobSupport.stop();
    }

    @Test
    public void tokenIsSentAndAPushIsShownTrackedAndOpened() throws Exception {
        // The sender id must match the one the config reports, or no token is registered.
        String token = GoogleCloudMessaging.getRegisteredToken("100000000001");
        assertNotNull(token);
        // The install request must carry the token.
        KiwiJobSupport.sent("/api/1.0/user/install", "\"push_token\":\"" + token + "\"");
        assertEquals(token, sdk.user().retrieveLocalInformation().get(10, TimeUnit.SECONDS).getPushToken());

        Intent push = push("pub-1").putExtra("pa", "com.sytenor.OPEN_LEVEL");
        app.sendBroadcast(push);
        // Delivers the broadcast, so its receiver queues the GCMIntentService job.
        shadowOf(Looper.getMainLooper()).idle();
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The job is only checked to be queued; handle() below runs its work.
        assertNotNull("GCMIntentService job queued", jobs.getPendingJob(1001));
        handle(push);

        // The shown notification has id 0.
        Notification shown = shadowOf(notifications).getNotification(0);
        assertEquals("Hello", shadowOf(shown).getContentTitle().toString());
        // Opening the notification must start the activity named by "pa" and carry the publication
        // id.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.sytenor.OPEN_LEVEL", opened.getAction());
        assertEquals("pub-1", opened.getStringExtra("_pid"));

        // Lets the receipt event reach the sync buffer before the sync runs.
        Thread.sleep(500);
        KiwiJobSupport.runSync(SyncBufferFrequency.HIGH_FREQUENCY);
        // The event payload is nested JSON, so its quotes arrive escaped.
        String events = KiwiJobSupport.sent("/api/1.0/event", "\\\"_pid\\\":\\\"pub-1\\\"");
        // The comma ends the id, so id 1 does not also match 12.
        assertTrue(events, events.contains("\"type\":" + EventType.PUSH_RECEIVED.getId() + ","));
    }

    @Test
    public void aPublicationAlreadyReceivedIsNotShownAgain() throws Exception {
        handle(push("pub-2"));
        // Clears the first notification, so any notification seen below can only come from the
        // second delivery.
        notifications.cancelAll();
        handle(push("pub-2"));
        assertNull(shadowOf(notifications).getNotification(0));
    }

    /**
     * A GCM receive intent from the configured sender, with title, message and publication id.
     */
    private Intent push(String publicationId) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("from", "100000000001").putExtra("alert", "Hello").putExtra("message", "New level")
                .putExtra("_pid", publicationId);
    }

    /** Runs the queued GCMIntentService work, as the job scheduler does. */
    private static void handle(Intent push) throws Exception {
        // setupService creates the service before its work runs.
        GCMIntentService service = Robolectric.setupService(GCMIntentService.class);
        Method onHandleWork = GCMIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(service, push);
    }
}
