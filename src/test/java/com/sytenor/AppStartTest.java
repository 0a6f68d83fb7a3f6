package com.sytenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.crittercism.app.Crittercism;
import com.kochava.base.Tracker;
import com.swrve.sdk.Swrve;
import com.swrve.sdk.SwrveSDK;

import com.reactnativenavigation.NavigationApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.backend.KiwiBackendStandIn;
import testsupport.FreshProcess;

/**
 * The start: boots the app (MainApplication, MainActivity) with the backend stand-in on
 * 127.0.0.1:8089 and plays the calls file named by -Dcalls (examples/calls.json by default).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private KiwiBackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // The backend listens on the port the manifest points the app at.
        backend = FreshProcess.startBackend(FreshProcess.MANIFEST_BACKEND_PORT);
    }

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void playsTheCallsFile() throws Exception {
        // A relative path resolves against the working directory.
        String file = System.getProperty("calls", "examples/calls.json");
        String calls = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        StartRunner.boot();

        List<String> lines = new StartRunner(System.out).play(calls);

        // Each call prints exactly one line; events add more. Counting "\"module\"" counts the
        // calls: two calls split into 3 pieces, giving 2. Only double-quoted keys are counted, so
        // a file in the single-quoted style would not match.
        assertEquals(calls.split("\"module\"").length - 1, lines.size() - countEvents(lines));
    }

    @Test
    public void startInitialisesCrashReportingSwrveKochavaSplashAndModules() throws Exception {
        MainActivity activity = StartRunner.boot();

        assertEquals("00000000000000000000000000000000", Crittercism.getAppId());
        Swrve swrve = SwrveSDK.getInstance();
        assertEquals(1000, swrve.getAppId());
        assertEquals("local-swrve-api-key", swrve.getApiKey());
        // The first user_update carries the device properties.
        Map<String, Object> device = swrve.getSent("user_update").get(0).values;
        assertEquals("Android", device.get("os"));
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, device.get("device_name"));
        // The default Build tags contain no test-keys, so the root check reports "0".
        assertEquals("0", device.get("jailbroken.is_jailbroken"));
        assertTrue(device.keySet().containsAll(Arrays.asList("device_dpi", "device_width", "device_height", "lat.is_lat", "gida", "esk")));
        assertEquals("kosytenor-local-0000", Tracker.getConfiguration().getAppGuid());
        assertEquals(3, Tracker.getConfiguration().getLogLevel());
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof LinearLayout);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // Module names are expected in registration order.
        assertEquals(Arrays.asList("RNKiwi", "RNConfig", "RNGameLoader", "RNWifi", "RNHeadphones",
            "RNGooglePlayGameServices", "RNCrittercism", "RNSwrve"), NavigationApplication.instance.getNativeModuleNames());
        // The React context's current activity must be the one boot() created.
        assertSame(activity, NavigationApplication.instance.getReactContext().getCurrentActivity());
    }

    /**
     * Counts the lines that are events, so they can be set apart from call results.
     */
    private static int countEvents(List<String> lines) {
        int events = 0;
        for (String line : lines) {
            events += line.startsWith("event ") ? 1 : 0;
        }
        return events;
    }
}
