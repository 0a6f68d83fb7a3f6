package com.sytenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.crittercism.app.Crittercism;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;
import com.reactnativenavigation.NavigationApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.List;

import standin.backend.KiwiBackendStandIn;
import testsupport.FreshProcess;

/** The app's own modules as CustomPackage registers them, called as JS calls them. */
@RunWith(RobolectricTestRunner.class)
public class AppModulesTest {
    private KiwiBackendStandIn backend;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = FreshProcess.startBackend(FreshProcess.MANIFEST_BACKEND_PORT);
        // The signed-in account is static, so it is cleared both before boot and after each test.
        // Otherwise one test's sign-in would carry over into the next.
        GoogleSignIn.setSignedInAccount(null);
        activity = StartRunner.boot();
    }

    @After
    public void tearDown() {
        GoogleSignIn.setSignedInAccount(null);
        if (backend != null) {
            backend.stop();
        }
    }

    /**
     * Uses a new runner for each call, so the list returned holds only this call's lines.
     */
    private static List<String> play(String calls) throws Exception {
        return new StartRunner(System.out).play(calls);
    }

    @Test
    public void wifiIsConnectedOnlyOnWifi() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        List<String> wifi = play("[{module:'RNWifi',method:'isWiFiConnected'}]");
        // With no active network the module resolves connected=false rather than rejecting.
        shadowOf(cm).setActiveNetworkInfo(null);
        List<String> none = play("[{module:'RNWifi',method:'isWiFiConnected'}]");

        assertEquals(Arrays.asList("RNWifi.isWiFiConnected[] -> resolved {connected=true}"), wifi);
        assertEquals(Arrays.asList("RNWifi.isWiFiConnected[] -> resolved {connected=false}"), none);
    }

    @Test
    public void headsetPlugAndUnplugReachJsUntilUnregistered() throws Exception {
        // One runner across all the steps: its constructor took over the event emitter, so the
        // broadcast events land in the same list.
        StartRunner runner = new StartRunner(System.out);
        runner.play("[{module:'RNHeadphones',method:'registerReceiver'}]");
        plugHeadset(1);
        plugHeadset(0);
        List<String> lines = runner.play("[{module:'RNHeadphones',method:'unregisterReceiver'}]");
        // This plug comes after unregistering, and the expected list ends with the unregister
        // line, so it must emit nothing.
        plugHeadset(1);

        assertEquals(Arrays.asList("RNHeadphones.registerReceiver[] -> returned",
            "event HeadphonesPlugEvent {pluggedIn=true}", "event HeadphonesPlugEvent {pluggedIn=false}",
            "RNHeadphones.unregisterReceiver[] -> returned"), lines);
    }

    private static void plugHeadset(int state) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
        // Idling the main looper delivers the broadcast before the next step runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void headphonesUnregisterBeforeRegisterDoesNothing() throws Exception {
        // Unregistering without a prior register must return normally, not throw.
        List<String> lines = play("[{module:'RNHeadphones',method:'unregisterReceiver'}]");

        assertEquals(Arrays.asList("RNHeadphones.unregisterReceiver[] -> returned"), lines);
    }

    @Test
    public void breadcrumbReachesCrashReporting() throws Exception {
        play("[{module:'RNCrittercism',method:'leaveBreadcrumb',args:['opened shop']}]");

        List<String> crumbs = Crittercism.getBreadcrumbs();
        // Only the last crumb is checked, since boot may leave earlier ones.
        assertEquals("opened shop", crumbs.get(crumbs.size() - 1));
    }

    @Test
    public void playGamesSignedOutRejectsAndReportsUnauthenticated() throws Exception {
        List<String> lines = play("[{module:'RNGooglePlayGameServices',method:'init',args:[false]},"
            + "{module:'RNGooglePlayGameServices',method:'isLoggedIn'},"
            + "{module:'RNGooglePlayGameServices',method:'unlockAchievement',args:['first_win']},"
            + "{module:'RNGooglePlayGameServices',method:'logOut'}]");

        assertTrue(lines.get(0), lines.get(0).matches("event GooglePlayGameServicesAuthEvent \\{authenticated=false, installationId=\\w+, playerId=, playerName=\\}"));
        assertEquals("RNGooglePlayGameServices.isLoggedIn[] -> rejected not signed in: ", lines.get(2));
        assertEquals("RNGooglePlayGameServices.unlockAchievement[\"first_win\"] -> rejected Please sign in first: ", lines.get(3));
        assertEquals("RNGooglePlayGameServices.logOut[] -> resolved signed out", lines.get(4));
    }

    @Test
    public void playGamesAfterSignInUnlocksShowsAchievementsAndSignsOut() throws Exception {
        // The account is set before init runs so init sees it as signed in.
        GoogleSignIn.setSignedInAccount(new GoogleSignInAccount("p42", "Ana"));
        List<String> lines = play("[{module:'RNGooglePlayGameServices',method:'init',args:[false]},"
            + "{module:'RNGooglePlayGameServices',method:'isLoggedIn'},"
            + "{module:'RNGooglePlayGameServices',method:'unlockAchievement',args:['first_win']},"
            + "{module:'RNGooglePlayGameServices',method:'incrementAchievement',args:['ten_wins',3]}]");
        // showAchievements is called directly, not through play, so the test holds its Recorder
        // while the activity result is delivered separately.
        RNGooglePlayGameServices module = (RNGooglePlayGameServices) NavigationApplication.instance.getNativeModule("RNGooglePlayGameServices");
        StartRunner.Recorder shown = new StartRunner.Recorder();
        module.showAchievements(shown);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        ReactApplicationContext host = NavigationApplication.instance.getReactContext();
        // Delivering this result on the React context is what settles the Recorder checked below
        // as "Achievement dialog complete".
        host.onActivityResult(activity, 9003, Activity.RESULT_OK, null);
        List<String> out = play("[{module:'RNGooglePlayGameServices',method:'logOut'},"
            + "{module:'RNGooglePlayGameServices',method:'isLoggedIn'}]");

        assertTrue(lines.get(0), lines.get(0).matches("event GooglePlayGameServicesAuthEvent \\{authenticated=true, installationId=\\w+, playerId=p42, playerName=Ana\\}"));
        assertEquals("RNGooglePlayGameServices.isLoggedIn[] -> resolved signed in", lines.get(2));
        assertEquals("RNGooglePlayGameServices.unlockAchievement[\"first_win\"] -> resolved Unlocked achievement", lines.get(3));
        assertEquals(Arrays.asList("first_win"), Arrays.asList(AchievementsClient.getUnlocked("p42").toArray()));
        // Incrementing by 3 from nothing leaves the achievement at 3 steps.
        assertEquals(3, AchievementsClient.getSteps("p42", "ten_wins"));
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, started.getAction());
        assertEquals("resolved Achievement dialog complete", shown.settled);
        assertEquals(Arrays.asList("RNGooglePlayGameServices.logOut[] -> resolved signed out",
            "RNGooglePlayGameServices.isLoggedIn[] -> rejected not signed in: "), out);
    }
}
