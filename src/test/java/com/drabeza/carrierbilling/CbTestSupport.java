package com.drabeza.carrierbilling;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.drabeza.carrierbilling.business.callback.ResultCallback;

import org.robolectric.Robolectric;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.backend.KiwiBackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in on a free port (the manifest's endpoints moved to it), drops the SDKs' process-wide state so
 * each test starts from its own application, and runs initialize + updateConfigurationFile.
 */
public final class CbTestSupport {

    static final String SUBSCRIPTION_ACTION = ".drabeza.carrierbillingsdk.SUBSCRIPTION_ACTION";
    static final String LOGIN_ACCOUNT = ".drabeza.carrierbillingsdk.LOGIN_ACCOUNT";

    private static final String[] SINGLETONS = {"app.billing.AccountManager2", "app.billing.AccountProfileManager", "app.billing.AppInfoProvider",
            "app.billing.AppInstallValidator", "app.billing.AuthTokenManager",
            "app.billing.CountryDiscoveryService", "app.billing.DateTimeRetriever",
            "app.billing.DeviceIdentifiers", "app.billing.EventBroadcaster", "app.billing.EventTracker",
            "app.billing.FeedbackSubmitter", "app.billing.LocalDatabaseHelper",
            "app.billing.MagicTokenAuthenticator", "app.billing.MediaAttributionTracker",
            "app.billing.MediaInfoCache", "app.billing.NewsletterManager", "app.billing.PincodeService",
            "app.billing.ProfileFetcher", "app.billing.PromocodeValidator", "app.billing.SbtAuthClient",
            "app.billing.SdkConfig", "app.billing.SessionManager", "app.billing.SubscriptionManager",
            "app.billing.SyncScheduler", "app.billing.TimAuthenticationFlow",
            "app.billing.UolAuthenticationFlow", "app.billing.UserProfileManager", "obsf.KiwiAuthService",
            "com.drabeza.carrierbilling.analytics.AnalyticsManager",
            "com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.impl.KiwiPurchaseGiftCardImpl",
            "com.drabeza.kiwi.sdk.api.KiwiSDKContainer",
            "com.drabeza.kiwi.sdk.provider.purchase.google.api.impl.KiwiPurchaseGooglePlayImpl",
            "com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.KiwiPhoneProviderImpl",
            "com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.KiwiPurchaseSbsImpl",
            "com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.SubscriptionImpl",
            "com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.smt.SmtSubscriptionImpl",
            "com.drabeza.kiwi.sdk.provider.purchase.sbs.context.KiwiPurchaseSbsConfig"};

    static KiwiBackendStandIn backend;
    private static int port;

    private CbTestSupport() {
    }

    /** Starts the stand-in, resets the singletons, initializes the SDK and loads the served config. */
    static Application start() throws Exception {
        backend = new KiwiBackendStandIn().start(port);
        // the same port in every test, so background work left from an earlier test still finds a server
        port = Integer.parseInt(backend.getBaseUrl().substring(backend.getBaseUrl().lastIndexOf(':') + 1));
        for (String name : SINGLETONS) {
            Class<?> type = Class.forName(name);
            Field field;
            try {
                field = type.getDeclaredField("instance");
            } catch (NoSuchFieldException e) {
                field = type.getDeclaredField("sInstance");
            }
            field.setAccessible(true);
            field.set(null, null);
        }
        set("com.drabeza.carrierbilling.CarrierBillingSDK", "sSdkInitialized", false);
        set("com.drabeza.carrierbilling.business.KiwiRequestManager", "sKiwiSdk", null);
        set("com.drabeza.carrierbilling.business.KiwiRequestManager", "IS_GOOGLE_PLAY_INITIALIZED", false);
        set("com.drabeza.carrierbilling.util.ConfigFileUpdateHelper", "isUpdated", false);
        Application app = RuntimeEnvironment.getApplication();
        // the manifest names port 8089; a free port keeps parallel runs apart
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        metaData.putString("com.drabeza.kiwi.sdk.customEndpoint", backend.getBaseUrl());
        metaData.putString("com.drabeza.kiwi.sdk.purchase.customEndpoint", backend.getBaseUrl());
        // normal permissions the manifest asks for are granted at install
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK,
                Manifest.permission.ACCESS_NETWORK_STATE);
        CarrierBillingSDK.initialize(app, "pt");
        List<Intent> updated = record(app, app.getPackageName() + ".drabeza.carrierbilling.receiver.ConfigFileUpdateHelper.UPDATED");
        CarrierBillingSDK.updateConfigurationFile(backend.getConfigUrl());
        waitFor(() -> !updated.isEmpty());
        assertTrue(updated.get(0).getBooleanExtra("com.drabeza.carrierbilling.receiver.ConfigFileUpdateHelper.RESULT", false));
        return app;
    }

    static void stop() {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    private static void set(String type, String name, Object value) throws Exception {
        Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Registers a receiver for the action and returns the list it fills. */
    static List<Intent> record(Context context, String action) {
        final List<Intent> got = new ArrayList<>();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter(action));
        return got;
    }

    /** Builds and resumes the activity the SDK started last. */
    public static <T extends Activity> T startedActivity(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The "Android" object a web screen hands its page, as the page's script sees it. */
    static Object pageBridge(Activity activity, int webViewId) {
        WebView webView = (WebView) activity.findViewById(webViewId);
        return shadowOf(webView).getJavascriptInterface("Android");
    }

    /**
     * Waits for an input dialog other than {@code previous} on the screen, types the text into it and
     * presses its submit button, as a user does. Returns the dialog.
     */
    public static DialogFragment typeInDialog(final Activity activity, final DialogFragment previous, String text) throws Exception {
        waitFor(() -> {
            DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag("InputDialog");
            return f != null && f != previous && f.getDialog() != null && f.getDialog().isShowing();
        });
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("InputDialog");
        ((EditText) dialog.getDialog().findViewById(R.id.mcb_input_dialog_text)).setText(text);
        dialog.getDialog().findViewById(R.id.mcb_input_dialog_button_submit).performClick();
        return dialog;
    }

    /** GETs a page of the stand-in as the WebView would, returning its body. */
    static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            java.util.Scanner scanner = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    /** A callback that keeps what it is given. */
    static class Got<T, E> extends ResultCallback<T, E> {
        volatile T result;
        volatile E error;
        volatile boolean done;

        @Override
        public void onSuccess(T result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onError(E error) {
            this.error = error;
            done = true;
        }

        Got<T, E> await() throws Exception {
            waitFor(() -> done);
            return this;
        }
    }

    /** Idles the main looper until the condition holds (at most 20 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
