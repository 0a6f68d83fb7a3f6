/*
 * Collects device, locale, app and SDK details once, when the single instance is built from the
 * application context, and returns them through getters. Slow lookups run on one worker thread in
 * the order they are queued: first the install ID task from refreshAppInstallId, then the
 * telephony task queued at the end of loadPackageInfo. The install ID is resolved lazily by
 * blocking on its future. Phone number and carrier stay null until the telephony task finishes.
 * The scenario ID is read from and written to storage on every call.
 */
package app.billing;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.drabeza.kiwi.sdk.context.system.SystemInformation;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Provider for basic info about the environment where the app is running.
 */
public class AppInfoProvider {
    private final SdkConfig config;
    private final KiwiPreferenceStore storage;
    /**
     * One worker thread, so queued tasks never overlap and run in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Future<String> appInstallIdFuture;

    private String appInstallId;
    private String platform;
    private String osVersion;
    private String countryCode;
    private String languageCode;
    private String timezoneOffsetHours;
    private String deviceManufacturer;
    private String deviceModel;
    private Long appInstalledAt;
    private String appVersion;
    private String sdkVersion;
    /**
     * Written on the worker thread, together with carrierName. Both read as null until that task
     * has run, and stay null when the lookup is disabled or not permitted.
     */
    private String phoneNumber;
    private String carrierName;
    private static AppInfoProvider instance;

    /**
     * The install ID task is queued before loadPackageInfo queues the telephony task, so it runs
     * first on the single worker. Any RuntimeException from loadPackageInfo escapes this
     * constructor.
     */
    private AppInfoProvider(Context context) {
        this.config = SdkConfig.getInstance(context);
        this.storage = new KiwiPreferenceStore(context);
        refreshAppInstallId();
        loadPackageInfo(context);
    }

    public static synchronized AppInfoProvider getInstance(Context context) {
        if (instance == null) {
            // If construction throws, instance stays null and the next call tries again. Only the
            // application context is passed on.
            instance = new AppInfoProvider(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Fails with a RuntimeException when the package manager or this app's own package info is
     * unavailable.
     */
    private void loadPackageInfo(Context context) {
        String packageName = context.getPackageName();
        PackageInfo packageInfo;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                throw new RuntimeException("Can't recovery package manager!");
            }
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Can't recovery package info using package name " + packageName, e);
        }

        platform = "ANDROID";
        osVersion = String.valueOf(Build.VERSION.RELEASE);

        Locale locale = Locale.getDefault();
        countryCode = locale.getCountry();
        languageCode = locale.getLanguage();

        TimeZone timeZone = TimeZone.getDefault();
        int offset = timeZone.getOffset(System.currentTimeMillis());
        // getOffset includes daylight saving at this instant, and toHours truncates toward zero.
        // For example, -10,800,000 ms gives "-3", while a +5:30 zone (19,800,000 ms) gives "5".
        timezoneOffsetHours = String.valueOf(TimeUnit.MILLISECONDS.toHours(offset));
        deviceManufacturer = Build.MANUFACTURER;
        deviceModel = Build.MODEL;

        appVersion = packageInfo.versionName;
        sdkVersion = resolveSdkVersion(context);

        loadTelephonyInfo(context);
    }

    private String resolveSdkVersion(Context context) {
        String version = "0.20.3";

        // Outside sandbox mode any -SNAPSHOT suffix is removed; sandbox builds keep the string as
        // is.
        if (!config.isSandboxEnabled()) {
            version = version.replace("-SNAPSHOT", "");
        }

        return version;
    }

    private void loadTelephonyInfo(final Context context) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Reads the telephony service only when the lookup is not disabled in config and
                // the permission is granted. Every other path just logs.
                if (!config.isReadPhoneStateDisabled()) {
                    SystemInformation systemInfo = new SystemInformation(context);
                    if (systemInfo.checkPermission(android.Manifest.permission.READ_PHONE_STATE)) {
                        try {
                            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                            phoneNumber = telManager.getLine1Number();
                            carrierName = telManager.getNetworkOperatorName();
                            KLog.d(this, "KIWI_SDK", "Telephony information recovered=[phone={0}, carrier={1}]", phoneNumber, carrierName);
                        } catch (SecurityException e) {
                            KLog.w(this, "KIWI_SDK", "Telephony information could not be recovered. " +
                                    "Check the permission {} in your AndroidManifest.", android.Manifest.permission.READ_PHONE_STATE, e);
                        }
                    } else {
                        KLog.w(this, "KIWI_SDK", "Telephony information could not be recovered. " +
                                "Check the permission {} in your AndroidManifest.", android.Manifest.permission.READ_PHONE_STATE);
                    }
                } else {
                    KLog.d(this, "KIWI_SDK", "Telephony information not recovered because {} permission is disabled for Kiwi.", android.Manifest.permission.READ_PHONE_STATE);
                }
            }
        });
    }

    /**
     * Clears the cached ID so the next getAppInstallId waits on this new task. On first launch the
     * task saves install info before reading the ID back.
     */
    public void refreshAppInstallId() {
        appInstallId = null;
        appInstallIdFuture = executor.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return fetchAppInstallId();
            }

            public String fetchAppInstallId() {
                if (!storage.hasInstallId()) {
                    storage.saveInstallInfo();
                }
                // Read again after saveInstallInfo so a first-launch install time is picked up,
                // since the synchronous read below may run before it is stored.
                readAppInstalledAt();
                return storage.getValue(KiwiPreferenceStore.PreferenceKey.APP_INSTALL_ID);
            }
        });

        readAppInstalledAt();
    }

    /**
     * Only a stored non-zero value replaces appInstalledAt; a missing or zero entry keeps the
     * earlier value.
     */
    private void readAppInstalledAt() {
        Long installedAt = storage.getLongValue(KiwiPreferenceStore.PreferenceKey.APP_INSTALLED_AT);
        if (installedAt != null && !installedAt.equals(0L)) {
            appInstalledAt = installedAt;
        }
    }

    /**
     * A failed task is logged and null is returned. Later calls call get on the same failed future
     * again until refreshAppInstallId replaces it.
     */
    public String getAppInstallId() {
        if (appInstallId == null) {
            try {
                if(appInstallIdFuture == null) {
                    refreshAppInstallId();
                }
                appInstallId = appInstallIdFuture.get();
            } catch (Exception ex) {
                KLog.e(this, "KIWI_SDK", "FAILED to get appInstallId from asynchronous execution.", ex);
            }
        }
        return appInstallId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getTimezoneOffset() {
        return timezoneOffsetHours;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public Long getAppInstalledAt() {
        return appInstalledAt;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public Long getAppScenarioId() {
        Long scenarioId = storage.getLongValue(KiwiPreferenceStore.PreferenceKey.APP_SCENARIO_ID);

        // A missing, zero or negative stored value is reported as null.
        if (scenarioId == null || scenarioId <= 0) {
            return null;
        }

        return scenarioId;
    }

    public void setAppScenarioId(Long appScenarioId) {
        // Null is ignored, so this setter cannot clear the stored ID.
        if(appScenarioId != null) {
            storage.setLongValue(KiwiPreferenceStore.PreferenceKey.APP_SCENARIO_ID, appScenarioId);
        }
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCarrierName() {
        return carrierName;
    }
}
