package com.drabeza.kiwi.sdk.jobs;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.webkit.WebView;

import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.context.KiwiBackupAgent;
import com.drabeza.kiwi.sdk.user.UserIdentifierService;
import com.drabeza.kiwi.sdk.util.webview.WebViewBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The backup agent and UserIdentifierService, and WebViewBuilder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackupAndWebViewJobTest {

    private static final String PAGE = "http://127.0.0.1:8089/pages/subscribe";

    private KiwiSDK sdk;
    private Application app;

    @Before
    public void setUp() throws Exception {
        sdk = KiwiJobSupport.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        KiwiJobSupport.stop();
    }

    @Test
    public void boundClientGetsTheUserIdAndTheDeclaredBackupAgentStarts() throws Exception {
        // The install answer replaces local settings, so the user id is read only after it is
        // stored.
        KiwiJobSupport.awaitInstalled(sdk);
        String userId = sdk.user().retrieveLocalInformation().get(10, TimeUnit.SECONDS).getUserId();
        IBinder binder = Robolectric.setupService(UserIdentifierService.class).onBind(new Intent());
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The service echoes this int back before the user id. The reply is read in that order:
        // int, then string.
        request.writeInt(42);
        // Rewinds so the service reads the int from the start.
        request.setDataPosition(0);
        assertTrue(binder.transact(1, request, reply, 0));
        reply.setDataPosition(0);
        assertEquals(42, reply.readInt());
        assertEquals(userId, reply.readString());

        // The agent must be the one the manifest declares.
        assertEquals(KiwiBackupAgent.class.getName(), app.getPackageManager()
                .getApplicationInfo(app.getPackageName(), 0).backupAgentName);
        KiwiBackupAgent agent = Robolectric.buildBackupAgent(KiwiBackupAgent.class).create().get();
        assertEquals(app.getPackageName(), agent.getPackageName());
    }

    @Test
    public void pushUrlIsLoadedAndTheLandingPageFormIsHandedToTheBridge() {
        // The "mov" extra holds JSON whose url is percent-encoded; both builders load the decoded
        // URL.
        Intent push = new Intent().putExtra("mov", "{\"url\":\"http%3A%2F%2F127.0.0.1%3A8089%2Fpages%2Fsubscribe\"}");
        WebView plain = new WebView(app);
        new WebViewBuilder().loadWebView(app, push, plain);
        assertEquals(PAGE, shadowOf(plain).getLastLoadedUrl());

        WebView landing = new WebViewBuilder().loadLandingPageWebView(app, push, new WebView(app), null);
        assertEquals(PAGE, shadowOf(landing).getLastLoadedUrl());
        // Finishing the page makes the builder hand the page's HTML to the JavaScript bridge.
        shadowOf(landing).getWebViewClient().onPageFinished(landing, PAGE);
        assertTrue(shadowOf(landing).getLastLoadedUrl().startsWith("javascript:window.Android.processHTML("));
    }

    @Test
    public void landingPageWithoutUrlIsNotBuilt() {
        // With no url in "mov", no landing page is built and null is returned.
        assertNull(new WebViewBuilder().loadLandingPageWebView(app, new Intent().putExtra("mov", "{}"), new WebView(app), null));
    }
}
