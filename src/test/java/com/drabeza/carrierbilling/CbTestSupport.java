package com.drabeza.carrierbilling;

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
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.backend.KiwiBackendStandIn;
import testsupport.FreshProcess;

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

    static KiwiBackendStandIn backend;
    private static int port;

    private CbTestSupport() {
    }

    /** Starts the stand-in, resets the singletons, initializes the SDK and loads the served config. */
    static Application start() throws Exception {
        // port is 0 on the first call; every later start passes the port the previous backend was
        // given, which the next line reads back from its base URL.
        backend = FreshProcess.startBackend(port);
        // the same port in every test, so background work left from an earlier test still finds a server
        port = Integer.parseInt(backend.getBaseUrl().substring(backend.getBaseUrl().lastIndexOf(':') + 1));
        Application app = FreshProcess.newApplication();
        // the manifest names port 8089; a free port keeps parallel runs apart
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        metaData.putString("com.drabeza.kiwi.sdk.customEndpoint", backend.getBaseUrl());
        metaData.putString("com.drabeza.kiwi.sdk.purchase.customEndpoint", backend.getBaseUrl());
        CarrierBillingSDK.initialize(app, "pt");
        loadConfig(app);
        return app;
    }

    /** Loads the config file the stand-in serves now. */
    static void loadConfig(Application app) throws Exception {
        // Registered before the update is requested, so the UPDATED broadcast cannot arrive before
        // anyone is listening.
        List<Intent> updated = record(app, app.getPackageName() + ".drabeza.carrierbilling.receiver.ConfigFileUpdateHelper.UPDATED");
        CarrierBillingSDK.updateConfigurationFile(backend.getConfigUrl());
        waitFor(() -> !updated.isEmpty());
        // The extra defaults to false, so a missing RESULT fails the same way as a failed load.
        assertTrue(updated.get(0).getBooleanExtra("com.drabeza.carrierbilling.receiver.ConfigFileUpdateHelper.RESULT", false));
    }

    static void stop() {
        // start() may never have run in a test that needs no backend, and clearing the field makes
        // a second stop do nothing.
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    /** Registers a receiver for the action and returns the list it fills. */
    static List<Intent> record(Context context, String action) {
        // Filled on the main looper as broadcasts are delivered; callers read it after waitFor has
        // idled that looper.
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
        // Takes the intent off the queue of started activities. With none queued it is null, and
        // the next line throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume.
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
        // Only one dialog is found under this tag, so the one just submitted has to be told apart
        // from the one that replaces it.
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
        // An error status makes getInputStream throw, so only pages that answer successfully
        // return a body.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            // "\\A" makes the whole body one token; an empty body has no token and gives "".
            java.util.Scanner scanner = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    /** A callback that keeps what it is given. */
    static class Got<T, E> extends ResultCallback<T, E> {
        /**
         * Volatile because the SDK may call back on another thread while waitFor polls from the
         * test thread.
         */
        volatile T result;
        volatile E error;
        volatile boolean done;

        @Override
        public void onSuccess(T result) {
            this.result = result;
            // done is written after the value, so a reader that sees done true also sees result or
            // error.
            done = true;
        }

        @Override
        public void onError(E error) {
            this.error = error;
            done = true;
        }

        /**
         * Returns this so the caller can read result or error right after the wait.
         */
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
            // Checked after idling, so callbacks posted to the main looper have already run.
            // Checked before the deadline, so a condition met on the last round still passes.
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Gives background threads time to post their work before the next idle.
            Thread.sleep(20);
        }
    }
}
