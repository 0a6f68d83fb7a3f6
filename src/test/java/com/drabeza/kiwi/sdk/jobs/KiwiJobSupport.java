package com.drabeza.kiwi.sdk.jobs;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drabeza.kiwi.sdk.sync.SyncService;

import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.KiwiSDKBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.billing.SyncBufferFrequency;
import standin.backend.KiwiBackendStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in on the port the manifest names and builds the SDK as an app would,
 * after dropping the SDK singletons left by earlier tests (they hold the earlier application).
 */
final class KiwiJobSupport {

    private static final String[] SINGLETONS = {"app.billing.SdkConfig", "app.billing.SyncScheduler",
            "app.billing.LocalDatabaseHelper", "app.billing.AuthTokenManager", "app.billing.DeviceIdentifiers",
            "app.billing.AppInfoProvider", "app.billing.UserProfileManager", "app.billing.AccountManager2",
            "app.billing.AccountProfileManager", "app.billing.ProfileFetcher", "app.billing.SubscriptionManager",
            "app.billing.PincodeService", "app.billing.EventTracker", "app.billing.SessionManager",
            "app.billing.EventBroadcaster", "app.billing.MediaAttributionTracker", "app.billing.MediaInfoCache",
            "app.billing.FeedbackSubmitter", "app.billing.NewsletterManager", "app.billing.PromocodeValidator",
            "app.billing.CountryDiscoveryService", "app.billing.DateTimeRetriever", "app.billing.AppInstallValidator",
            "obsf.KiwiAuthService"};

    static KiwiBackendStandIn backend;

    private KiwiJobSupport() {
    }

    static KiwiSDK start() throws Exception {
        dropSingletons();
        backend = new KiwiBackendStandIn();
        listen();
        Application app = RuntimeEnvironment.getApplication();
        // Normal permissions the manifest asks for are granted at install on a device.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK,
                Manifest.permission.ACCESS_NETWORK_STATE, "com.google.android.c2dm.permission.RECEIVE");
        return KiwiSDKBuilder.create().withContext(app).build();
    }

    /** Starts the stand-in on the port; another test run on this machine may hold it a while. */
    private static void listen() throws Exception {
        for (int attempt = 0; ; attempt++) {
            try {
                backend.start(8089);
                return;
            } catch (java.net.BindException e) {
                if (attempt == 600) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    /** The request body the stand-in got on the path that holds the text, waiting up to 10 s for it. */
    static String sent(String path, String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (String body : backend.getReceived(path)) {
                if (body.contains(text)) {
                    return body;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no request on " + path + " with " + text + ": " + backend.getReceived(path));
    }

    /** Waits until the install answer is stored (it replaces local settings with the backend's). */
    static void awaitInstalled(KiwiSDK sdk) throws InterruptedException {
        for (int i = 0; i < 100 && !sdk.user().isInstalled(); i++) {
            Thread.sleep(100);
        }
    }

    /** Reports Wi-Fi and mobile as disconnected (or connected again), as the device's network does. */
    static void setOffline(boolean offline) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(offline
                    ? NetworkInfo.DetailedState.DISCONNECTED : NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                    offline ? NetworkInfo.State.DISCONNECTED : NetworkInfo.State.CONNECTED));
        }
    }

    static void stop() throws Exception {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
        dropSingletons();
    }

    private static void dropSingletons() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> type = Class.forName(name);
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Runs the sync job of this frequency as the system does when its alarm or flush fires. */
    static void runSync(SyncBufferFrequency frequency) throws Exception {
        Intent intent = SyncService.generateIntent(RuntimeEnvironment.getApplication(), frequency);
        SyncService service = Robolectric.setupService(SyncService.class);
        Method onHandleWork = SyncService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(service, intent);
    }

    static void await(CountDownLatch latch) throws InterruptedException {
        if (!latch.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("no answer within 10 s");
        }
    }
}
