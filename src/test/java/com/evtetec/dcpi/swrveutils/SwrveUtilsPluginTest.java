package com.evtetec.dcpi.swrveutils;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/** Advertising id, limit-ad-tracking and root check as SwrveManager reads them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwrveUtilsPluginTest {

    @After
    public void tearDown() {
        // The limit-ad-tracking flag is static state; resetting it keeps it from leaking into
        // other tests.
        AdvertisingIdClient.setLimitAdTrackingEnabled(false);
    }

    @Test
    public void readsAdvertisingIdAndLimitAdTrackingFromPlayServices() throws Exception {
        AdvertisingIdClient.setLimitAdTrackingEnabled(true);
        // The context is set before construction because the constructor starts gidaThread.
        SwrveUtilsPlugin.setContext(RuntimeEnvironment.getApplication());
        SwrveUtilsPlugin plugin = new SwrveUtilsPlugin(RuntimeEnvironment.getApplication());
        // Waits up to 5 s for that thread before reading its results.
        plugin.gidaThread.join(5000);

        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(null).getId(), plugin.gida());
        // Compared against SwrveUtilsInfo.isLatEnabled, not a literal.
        assertEquals(SwrveUtilsInfo.isLatEnabled, plugin.isLat());
    }

    @Test
    public void testKeysBuildCountsAsRooted() throws Exception {
        SwrveUtilsPlugin plugin = new SwrveUtilsPlugin(RuntimeEnvironment.getApplication());
        // The same plugin gives 0 for release-keys and 1 once test-keys is among the tags, so the
        // tags are read on each call.
        ShadowBuild.setTags("release-keys");
        int plain = plugin.isJailBroken();
        ShadowBuild.setTags("dev-keys,test-keys");

        // Joined so the thread does not outlive the test.
        plugin.gidaThread.join(5000);
        assertEquals(0, plain);
        assertEquals(1, plugin.isJailBroken());
    }
}
