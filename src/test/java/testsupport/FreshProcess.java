package testsupport;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.KiwiSDKBuilder;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.BindException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import standin.backend.KiwiBackendStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app's SDKs as a new process would. Robolectric runs every test class in one JVM and keeps
 * static fields from one test's application to the next, so the SDKs' process-wide state (their
 * singletons, the carrier billing statics and the Play Store stand-in's purchases) is dropped, once
 * the background work an earlier test left has ended; the permissions an install grants are granted;
 * and the backend stand-in listens on the port the manifest names.
 */
public final class FreshProcess {

    /** The port of the manifest's endpoints and of the string kiwi_config_url. */
    public static final int MANIFEST_BACKEND_PORT = 8089;

    /** Classes holding their one instance in a static field "instance" or "sInstance". */
    private static final String[] SINGLETONS = {"app.billing.AccountManager2", "app.billing.AccountProfileManager",
            "app.billing.AppInfoProvider", "app.billing.AppInstallValidator", "app.billing.AuthTokenManager",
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

    /** The carrier billing SDK's static fields (class, field) and the value each has in a new process. */
    private static final Object[][] CARRIER_BILLING_STATICS = {
            {"com.drabeza.carrierbilling.CarrierBillingSDK", "sSdkInitialized", false},
            {"com.drabeza.carrierbilling.business.KiwiRequestManager", "sKiwiSdk", null},
            {"com.drabeza.carrierbilling.business.KiwiRequestManager", "IS_GOOGLE_PLAY_INITIALIZED", false},
            {"com.drabeza.carrierbilling.business.KiwiRequestManager", "sKiwiPurchaseGooglePlay", null},
            {"com.drabeza.carrierbilling.util.ConfigFileUpdateHelper", "isUpdated", false}};

    /** The manifest's dangerous permissions: a user grants them at run time, an install does not. */
    private static final List<String> RUNTIME_PERMISSIONS = Arrays.asList(Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);

    /** Classes whose static executors run the SDKs' background work. */
    private static final String[] STATIC_EXECUTOR_HOLDERS = {"app.billing.TaskExecutor",
            "com.drabeza.carrierbilling.business.KiwiRequestManager"};

    /**
     * One deadline covers both passes over all executors, not 30 s for each.
     */
    private static final long BACKGROUND_WORK_WAIT_MS = 30000;

    private FreshProcess() {
    }

    /**
     * Drops the SDKs' process-wide state. First waits for the background work still running for an
     * earlier test: it calls getInstance with that test's application, and would otherwise make the
     * singletons anew after the drop, with that application's settings.
     */
    public static void dropSdkState() throws Exception {
        awaitBackgroundWork();
        for (String name : SINGLETONS) {
            Field field = singletonField(Class.forName(name));
            field.setAccessible(true);
            // Set to null, so the next getInstance builds the singleton on the new application.
            field.set(null, null);
        }
        for (Object[] held : CARRIER_BILLING_STATICS) {
            Field field = Class.forName((String) held[0]).getDeclaredField((String) held[1]);
            field.setAccessible(true);
            // For a boolean field, Field.set unwraps the Boolean, and null fits only the object
            // fields.
            field.set(null, held[2]);
        }
        // the Play Store stand-in keeps its purchases in a static map: an earlier test's purchase goes
        Field purchases = Class.forName("com.android.vending.billing.PlayStoreBilling").getDeclaredField("sPurchases");
        purchases.setAccessible(true);
        Map<?, ?> held = (Map<?, ?>) purchases.get(null);
        // Cleared under the map's own lock, so the clear does not interleave with code that adds
        // under that lock.
        synchronized (held) {
            held.clear();
        }
    }

    /** The test's application after {@link #dropSdkState()}, with the permissions an install grants. */
    public static Application newApplication() throws Exception {
        dropSdkState();
        Application app = RuntimeEnvironment.getApplication();
        grantInstallPermissions(app);
        return app;
    }

    /** Builds the Kiwi SDK the way an app does, on {@link #newApplication()}. */
    public static KiwiSDK buildKiwiSdk() throws Exception {
        return KiwiSDKBuilder.create().withContext(newApplication()).build();
    }

    /** Starts the stand-in on 127.0.0.1:port (0 picks a free one); another run on this machine may hold the port a while. */
    public static KiwiBackendStandIn startBackend(int port) throws Exception {
        // Only a BindException is retried, every 500 ms. After 601 tries, about 5 minutes, the
        // last exception is thrown.
        for (int attempt = 0; ; attempt++) {
            try {
                return new KiwiBackendStandIn().start(port);
            } catch (BindException e) {
                if (attempt == 600) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    /**
     * Grants the permissions the manifest asks for but the runtime ones; c2dm RECEIVE and BILLING are
     * normal permissions of Play services and the store, so an install grants them too.
     */
    private static void grantInstallPermissions(Application app) throws Exception {
        List<String> granted = new ArrayList<>();
        for (String permission : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions) {
            // Everything requested except the three dangerous ones is granted, so checks on those
            // see them denied, as before a user answers.
            if (!RUNTIME_PERMISSIONS.contains(permission)) {
                granted.add(permission);
            }
        }
        shadowOf(app).grantPermissions(granted.toArray(new String[0]));
    }

    /**
     * Tries "instance", then "sInstance". Inherited fields are not seen, and if neither is
     * declared on the class itself, the second lookup's exception goes to the caller.
     */
    private static Field singletonField(Class<?> type) throws NoSuchFieldException {
        try {
            return type.getDeclaredField("instance");
        } catch (NoSuchFieldException e) {
            return type.getDeclaredField("sInstance");
        }
    }

    /**
     * Waits until the static executors and those of the live singletons have no task left. Twice,
     * since a task on one executor may hand work to another.
     */
    private static void awaitBackgroundWork() throws Exception {
        long deadline = System.currentTimeMillis() + BACKGROUND_WORK_WAIT_MS;
        for (int pass = 0; pass < 2; pass++) {
            for (Executor executor : executors()) {
                awaitIdle(executor, deadline);
            }
        }
    }

    private static List<Executor> executors() throws Exception {
        List<Executor> executors = new ArrayList<>();
        for (String name : STATIC_EXECUTOR_HOLDERS) {
            addExecutors(Class.forName(name), null, executors);
        }
        for (String name : SINGLETONS) {
            Field field = singletonField(Class.forName(name));
            field.setAccessible(true);
            Object singleton = field.get(null);
            // A singleton not yet made holds no executors and is skipped. Otherwise each class up
            // its hierarchy is read, because getDeclaredFields leaves out inherited fields.
            for (Class<?> type = singleton == null ? null : singleton.getClass(); type != null; type = type.getSuperclass()) {
                addExecutors(type, singleton, executors);
            }
        }
        return executors;
    }

    /** Adds the executors in the type's static fields (owner null) or in the owner's own fields. */
    private static void addExecutors(Class<?> type, Object owner, List<Executor> executors) throws Exception {
        for (Field field : type.getDeclaredFields()) {
            if (Executor.class.isAssignableFrom(field.getType())
                    && Modifier.isStatic(field.getModifiers()) == (owner == null)) {
                field.setAccessible(true);
                Executor executor = (Executor) field.get(owner);
                if (executor != null) {
                    executors.add(executor);
                }
            }
        }
    }

    private static void awaitIdle(Executor executor, long deadline) throws Exception {
        if (executor instanceof ThreadPoolExecutor) {
            ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
            // Polled every 20 ms until both are zero. Past the deadline the test fails rather than
            // dropping state under running work.
            while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("SDK background work of an earlier test still runs: " + pool);
                }
                Thread.sleep(20);
            }
        } else if (executor instanceof ExecutorService && ((ExecutorService) executor).isShutdown()) {
            // The remaining time may be zero or less, in which case awaitTermination returns at
            // once.
            if (!((ExecutorService) executor).awaitTermination(deadline - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) {
                throw new AssertionError("SDK background work of an earlier test still runs: " + executor);
            }
        } else {
            // A single-thread executor runs its tasks in order: once this one runs, the earlier ones have ended.
            CountDownLatch reached = new CountDownLatch(1);
            executor.execute(reached::countDown);
            // With no time left, await returns at once, and only a task that has already run
            // passes.
            if (!reached.await(deadline - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) {
                throw new AssertionError("SDK background work of an earlier test still runs: " + executor);
            }
        }
    }
}
