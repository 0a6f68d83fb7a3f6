package com.drabeza.kiwi.sdk.jobs;

import android.app.Application;

import app.billing.SyncBufferType;
import app.billing.SyncScheduler;
import app.billing.UserProfileManager;

import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.model.FetchInformationListener;
import com.drabeza.kiwi.sdk.api.model.FetchSharedSettingsListener;
import com.drabeza.kiwi.sdk.api.model.PrivateSettings;
import com.drabeza.kiwi.sdk.api.model.SharedSettings;
import com.drabeza.kiwi.sdk.api.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** User info, settings and tags, through the SDK object against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserJobTest {

    private KiwiSDK sdk;

    @Before
    public void setUp() throws Exception {
        sdk = KiwiJobSupport.start();
        // Installation is awaited first, since each test reads the local user and its settings.
        KiwiJobSupport.awaitInstalled(sdk);
    }

    @After
    public void tearDown() throws Exception {
        KiwiJobSupport.stop();
    }

    @Test
    public void settingsSavedInBackgroundAndTagsReachTheBackendAndComeBack() throws Exception {
        String userId = sdk.user().retrieveLocalInformation().get(10, TimeUnit.SECONDS).getUserId();
        SharedSettings shared = sdk.user().retrieveLocalSharedSettings("game").get(10, TimeUnit.SECONDS);
        shared.put("volume", "5");
        // saveInBackground and updateTags are not awaited. The sent() checks below are what tie
        // the test to the requests reaching the backend.
        shared.saveInBackground();
        PrivateSettings own = sdk.user().retrieveLocalPrivateSettings("game").get(10, TimeUnit.SECONDS);
        own.put("coins", "12");
        own.saveInBackground();
        sdk.user().updateTags(new HashSet<>(Arrays.asList("vip", "br")));

        // The JSON fragment every request body must carry, e.g. "user_id":"u1" for user id u1.
        String user = "\"user_id\":\"" + userId + "\"";
        KiwiJobSupport.sent("/api/1.0/user/settings/shared/update", user + ",\"data\":{\"game\":{\"volume\":\"5\"}}");
        KiwiJobSupport.sent("/api/1.0/user/settings/private/update", user + ",\"data\":{\"game\":{\"coins\":\"12\"}}");
        // The tags come from a HashSet and their order in the body is not fixed, so only the
        // presence of "vip" is checked.
        assertTrue(KiwiJobSupport.sent("/api/1.0/tags/set", user).contains("\"vip\""));

        final AtomicReference<Object> info = new AtomicReference<>();
        sdk.user().fetchInformation(new FetchInformationListener() {
            public void onSuccess(UserInfo userInfo) {
                info.set(userInfo);
            }

            public void onError() {
                info.set("error");
            }
        }).get(10, TimeUnit.SECONDS);
        // The tags are compared as sets, so order does not matter.
        assertEquals(new HashSet<>(Arrays.asList("vip", "br")), ((UserInfo) info.get()).getTags());
        assertEquals("5", ((SharedSettings) fetchShared()).get("volume"));
    }

    @Test
    public void fetchWhileOfflineReportsAnErrorAndKeepsLocalSettings() throws Exception {
        SharedSettings shared = sdk.user().retrieveLocalSharedSettings("game").get(10, TimeUnit.SECONDS);
        shared.put("volume", "5");
        shared.saveInBackground();
        // The save must reach the backend before the network goes down; otherwise the offline part
        // would be testing a still-pending send.
        KiwiJobSupport.sent("/api/1.0/user/settings/shared/update", "\"volume\":\"5\"");
        KiwiJobSupport.setOffline(true);

        // A failed fetch reports "error" and must leave the local value untouched.
        assertEquals("error", fetchShared());
        assertEquals("5", sdk.user().retrieveLocalSharedSettings("game").get(10, TimeUnit.SECONDS).get("volume"));
    }

    @Test
    public void anEditMadeWhileAnEarlierSendIsPendingIsKept() throws Exception {
        // Offline from the start, so the first post stays pending.
        KiwiJobSupport.setOffline(true);
        UserProfileManager profile = UserProfileManager.getInstance(RuntimeEnvironment.getApplication());
        SharedSettings shared = sdk.user().retrieveLocalSharedSettings("game").get(10, TimeUnit.SECONDS);
        shared.put("volume", "7");
        profile.postSharedSettings(shared, "game").get(10, TimeUnit.SECONDS);
        SyncScheduler scheduler = SyncScheduler.getInstance(RuntimeEnvironment.getApplication());
        // Polls up to 100 × 100 ms = 10 s for the pending send to be queued and stops early once
        // it exists. If it never appears, the test goes on and the final assertion decides.
        for (int i = 0; i < 100 && !scheduler.exists(SyncBufferType.SEND_SHARED_SETTINGS); i++) {
            Thread.sleep(100);
        }
        // This second edit is posted while the send carrying "7" is still pending; the local value
        // must end up as the later "8".
        shared.put("volume", "8");
        profile.postSharedSettings(shared, "game").get(10, TimeUnit.SECONDS);

        assertEquals("8", sdk.user().retrieveLocalSharedSettings("game").get(10, TimeUnit.SECONDS).get("volume"));
    }

    /**
     * Returns the SharedSettings on success, or the string "error".
     */
    private Object fetchShared() throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        sdk.user().fetchSharedSettings("game", new FetchSharedSettingsListener() {
            public void onSuccess(SharedSettings settings) {
                result.set(settings);
            }

            public void onError() {
                result.set("error");
            }
        }).get(10, TimeUnit.SECONDS);
        return result.get();
    }
}
