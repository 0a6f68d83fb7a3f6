package com.drabeza.carrierbilling;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.drabeza.carrierbilling.analytics.AnalyticsEventLogger;
import com.drabeza.carrierbilling.analytics.AnalyticsManager;
import com.drabeza.carrierbilling.business.model.MsisdnData;
import com.drabeza.carrierbilling.permissions.AppRuntimePermissions;
import com.drabeza.carrierbilling.permissions.Permission;
import com.drabeza.carrierbilling.permissions.PermissionResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The runtime permissions helper and the host's analytics logger. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelpersJobsTest {

    /**
     * stop() copes with a test that never called start().
     */
    @After
    public void tearDown() {
        CbTestSupport.stop();
    }

    @Test
    public void permissionsHelperRequestsWhatIsMissingAndMapsTheAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Granted beforehand, so only RECEIVE_SMS is left to request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppRuntimePermissions permissions = AppRuntimePermissions.newInstance(activity);
        assertFalse(permissions.hasPermission(Permission.RECEIVE_SMS));

        permissions.requestNotGrantedPermissions(Permission.RECEIVE_SMS, Permission.READ_PHONE_STATE);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // This is the helper's request code, and the same code must be passed back to
        // onRequestPermissionsResult.
        assertEquals(232, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECEIVE_SMS}, request.requestedPermissions);

        final List<PermissionResult> results = new ArrayList<>();
        permissions.onRequestPermissionsResult(232, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED}, results::addAll);
        assertEquals(Permission.RECEIVE_SMS, results.get(0).permission());
        assertTrue(results.get(0).isGranted());

        permissions.showApplicationsDetailsSettings();
        // The settings screen is opened as an activity started from the same activity.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void hostLoggerReceivesTheSdkEvents() throws Exception {
        // Needed here for detectMsisdn; the permission test runs without a backend.
        CbTestSupport.start();
        final List<String> events = new ArrayList<>();
        // The instance is not kept. The test counts on construction alone to route the SDK's
        // events to this logger.
        new AnalyticsManager(new AnalyticsEventLogger() {
            @Override
            public void logEvent(String eventName) {
                events.add(eventName);
            }

            @Override
            public void logEvent(String eventName, Map<String, String> params) {
                // Map.toString gives {KEY=value}, which is the form asserted below.
                events.add(eventName + params);
            }
        });
        CbTestSupport.backend.setNetworkMsisdn(11912345678L, 5);
        CbTestSupport.Got<MsisdnData, Void> got = new CbTestSupport.Got<>();
        CarrierBillingSDK.detectMsisdn("BR", got);
        got.await();
        // Only the first event is checked, so the discovery event must be the first one logged.
        assertEquals("EVENT_MSISDN_DISCOVERED_KIWI{PAYLOAD_CARRIER_ID=5}", events.get(0));
    }
}
