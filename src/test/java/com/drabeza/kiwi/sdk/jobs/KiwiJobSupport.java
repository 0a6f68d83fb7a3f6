package com.drabeza.kiwi.sdk.jobs;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drabeza.kiwi.sdk.sync.SyncService;

import com.drabeza.kiwi.sdk.api.KiwiSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.billing.SyncBufferFrequency;
import standin.backend.KiwiBackendStandIn;
import testsupport.FreshProcess;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in on the port the manifest names and builds the SDK as an app would,
 * after dropping the SDK singletons left by earlier tests (they hold the earlier application).
 */
final class KiwiJobSupport {

    static KiwiBackendStandIn backend;

    private KiwiJobSupport() {
    }

    static KiwiSDK start() throws Exception {
        FreshProcess.dropSdkState(); // so no earlier test's work reaches this test's stand-in
        backend = FreshProcess.startBackend(FreshProcess.MANIFEST_BACKEND_PORT);
        return FreshProcess.buildKiwiSdk();
    }

    /** The request body the stand-in got on the path that holds the text, waiting up to 10 s for it. */
    static String sent(String path, String text) throws InterruptedException {
        // 100 tries 100 ms apart, about 10 s.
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
        // Returns quietly after about 10 s if install never completes; later asserts then fail.
        for (int i = 0; i < 100 && !sdk.user().isInstalled(); i++) {
            Thread.sleep(100);
        }
    }

    /** Reports Wi-Fi and mobile as disconnected (or connected again), as the device's network does. */
    static void setOffline(boolean offline) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both transports are set, so neither reports a connection while offline.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            // Arguments: detailed state, type, subtype 0, available, then state.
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
        // Clears the singletons after stopping, so they cannot hold this test's application into
        // the next one.
        FreshProcess.dropSdkState();
    }

    /** Runs the sync job of this frequency as the system does when its alarm or flush fires. */
    static void runSync(SyncBufferFrequency frequency) throws Exception {
        Intent intent = SyncService.generateIntent(RuntimeEnvironment.getApplication(), frequency);
        SyncService service = Robolectric.setupService(SyncService.class);
        // onHandleWork is not public; invoking it runs the job on the test thread and returns when
        // it is done.
        Method onHandleWork = SyncService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(service, intent);
    }

    static void await(CountDownLatch latch) throws InterruptedException {
        // Fails here instead of letting the caller read an unset result.
        if (!latch.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("no answer within 10 s");
        }
    }
}
