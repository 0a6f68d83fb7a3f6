package com.sytenor;

import static org.junit.Assert.assertEquals;

import com.reactnativenavigation.NavigationApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import standin.backend.KiwiBackendStandIn;

/**
 * The start: boots the app (MainApplication, MainActivity) with the backend stand-in on
 * 127.0.0.1:8089 and plays the calls file named by -Dcalls (examples/calls.json by default).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private KiwiBackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = StartRunner.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void playsTheCallsFile() throws Exception {
        String file = System.getProperty("calls", "examples/calls.json");
        String calls = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        StartRunner.boot();

        List<String> lines = new StartRunner(System.out).play(calls);

        assertEquals(calls.split("\"module\"").length - 1, lines.size() - countEvents(lines));
    }

    private static int countEvents(List<String> lines) {
        int events = 0;
        for (String line : lines) {
            events += line.startsWith("event ") ? 1 : 0;
        }
        return events;
    }
}
