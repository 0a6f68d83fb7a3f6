package app.billing;

import android.app.Application;
import android.content.pm.PackageManager;

import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.KiwiSDKBuilder;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Builds the SDK the way an app does, from a fresh application: the SDK's singletons from an
 * earlier test are dropped first, so the manifest's settings of this test's application are read, and
 * the permissions the manifest asks for are granted as an install grants them.
 */
final class KiwiSdkRun {

    private static final String[] SINGLETONS = {"AccountManager2", "AccountProfileManager", "AppInfoProvider",
            "AppInstallValidator", "AuthTokenManager", "CountryDiscoveryService", "DateTimeRetriever",
            "DeviceIdentifiers", "EventBroadcaster", "EventTracker", "FeedbackSubmitter", "LocalDatabaseHelper",
            "MagicTokenAuthenticator", "MediaAttributionTracker", "MediaInfoCache", "NewsletterManager",
            "PincodeService", "ProfileFetcher", "PromocodeValidator", "SbtAuthClient", "SdkConfig", "SessionManager",
            "SubscriptionManager", "SyncScheduler", "TimAuthenticationFlow", "UolAuthenticationFlow",
            "UserProfileManager", "obsf.KiwiAuthService"};

    static Application freshApp() throws Exception {
        dropSingletons();
        Application app = RuntimeEnvironment.getApplication();
        // As an install does, grant the permissions the manifest asks for.
        String[] requested = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(requested);
        return app;
    }

    /** Also called after each test, so no later test class meets this test's SDK state. */
    static void dropSingletons() throws Exception {
        for (String name : SINGLETONS) {
            Field field = Class.forName(name.contains(".") ? name : "app.billing." + name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    static KiwiSDK build() throws Exception {
        return KiwiSDKBuilder.create().withContext(freshApp()).build();
    }
}
