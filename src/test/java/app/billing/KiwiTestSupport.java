package app.billing;

import android.app.Application;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import testsupport.FreshProcess;

import static org.robolectric.Shadows.shadowOf;

/**
 * Points the SDK settings at a local server and drops the SDK singletons so each test starts
 * from its own application.
 */
final class KiwiTestSupport {

    static Application setUp(String endpoint) throws Exception {
        // The SDK singletons are dropped first, so the next build reads its settings from this
        // application.
        FreshProcess.dropSdkState();
        Application app = RuntimeEnvironment.getApplication();
        // A new bundle replaces all meta-data, so no manifest setting other than these three
        // applies.
        Bundle metaData = new Bundle();
        metaData.putString("com.drabeza.kiwi.sdk.applicationKey", "6f1c2a5e-0b7d-4c1e-9a51-3d2b8f4e7a10");
        metaData.putBoolean("com.drabeza.kiwi.sdk.sandboxEnabled", true);
        // This sends every SDK request to the given local server.
        metaData.putString("com.drabeza.kiwi.sdk.customEndpoint", endpoint);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        return app;
    }
}
