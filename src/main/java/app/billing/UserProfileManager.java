/*
 * Keeps the on-device copy of the user profile: user info, the scenario map, shared and private
 * settings, and subscriptions. These are stored as JSON strings in IdentifierStore, while
 * last-sent values and the scenario timestamp go to KiwiPreferenceStore, and every getter falls
 * back to an empty default. The single instance from getInstance ties these stores to
 * AppInfoProvider, DeviceIdentifiers and SyncScheduler. Server data enters through
 * updateUserProfile, which checks scenario-id changes, stores each part and then the last-updated
 * timestamps. Local settings edits go through the post methods, which rewrite the store and queue
 * a sync. Scenario reads lay the current locale's entry over the "GLOBAL" one.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.PrivateSettings;
import com.drabeza.kiwi.sdk.api.model.Scenario;
import com.drabeza.kiwi.sdk.api.model.ScenarioActionParameters;
import com.drabeza.kiwi.sdk.api.model.ScenarioActions;
import com.drabeza.kiwi.sdk.api.model.ScenarioEvents;
import com.drabeza.kiwi.sdk.api.model.ScenarioParameters;
import com.drabeza.kiwi.sdk.api.model.SharedSettings;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.api.model.user.UserProfile;
import com.drabeza.kiwi.sdk.context.system.SystemInformation;
import com.drabeza.kiwi.sdk.user.model.UpdateProfileRequest;
import com.drabeza.kiwi.sdk.user.model.UserInfoTO;
import com.drabeza.kiwi.sdk.user.model.UserProfileTO;
import com.drabeza.kiwi.sdk.util.JsonUtils;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import org.codehaus.jackson.type.TypeReference;

public class UserProfileManager {
    /**
     * Created lazily by getInstance; being static and never reset here, it lasts for the rest of
     * the process.
     */
    private static UserProfileManager instance;
    /**
     * An anonymous TypeReference subclass keeps the full generic type at runtime, so JSON reading
     * can produce a Set<Subscription> and not a raw set; the other TypeReference fields work the
     * same way.
     */
    private TypeReference<Set<Subscription>> subscriptionsType = new TypeReference<Set<Subscription>>() {
    };
    private final Context context;
    private final KiwiPreferenceStore profilePrefs;
    private final SdkConfig configStore;
    private final IdentifierStore profileStore;
    private final SystemInformation systemInfo;
    private final AppInfoProvider deviceInfo;
    private final DeviceIdentifiers accountInfo;
    private final SyncScheduler settingsStore;
    private final ResponseBodyUnmarshaller<UserProfileTO> profileUnmarshaller;
    // Settings
    private TypeReference<Map<String, SharedSettings>> sharedSettingsType = new TypeReference<Map<String, SharedSettings>>() {
    };
    private TypeReference<Map<String, PrivateSettings>> privateSettingsType = new TypeReference<Map<String, PrivateSettings>>() {
    };
    // Scenario
    private TypeReference<ScenarioMap> scenarioType = new TypeReference<ScenarioMap>() {
    };
    private TypeReference<Map<String, String>> stringMapType = new TypeReference<Map<String, String>>() {
    };

    private UserProfileManager(Context context) {
        this.context = context;
        this.profilePrefs = new KiwiPreferenceStore(context);
        this.profileStore = new IdentifierStore(context);
        this.configStore = SdkConfig.getInstance(context);
        this.systemInfo = new SystemInformation(context);
        this.deviceInfo = AppInfoProvider.getInstance(context);
        this.accountInfo = DeviceIdentifiers.getInstance(context);
        this.settingsStore = SyncScheduler.getInstance(context);
        this.profileUnmarshaller = new JsonBodyUnmarshaller<UserProfileTO>(UserProfileTO.class);
    }

    /**
     * Synchronized so threads racing on the first call share one instance. Only the application
     * context is kept, so the singleton holds no reference to a short-lived Context passed in, and
     * later calls ignore their argument.
     */
    public synchronized static UserProfileManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserProfileManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Records what was just sent to the server as the "last" values, identifiers first and then
     * app and device fields.
     */
    public void saveLastRequest(UpdateProfileRequest request) {
        KLog.d(this, "KIWI_SDK", "Updating 'last' data information, informing last data sent to kiwi-ws.");
        saveIdentifiers(request);
        saveAppFields(request);
    }

    /**
     * A field left null in the request is skipped, so its previous last value stays. Most fields
     * are strings; install time and scenario id are longs and go through setLastLongValue.
     */
    private void saveAppFields(UpdateProfileRequest request) {
        if (request.getAppInstallId() != null) {
            profilePrefs.setLastValue(KiwiPreferenceStore.PreferenceKey.APP_INSTALL_ID, request.getAppInstallId());
        }
        if (request.getDeviceCountry() != null) {
            profilePrefs.setLastValue(KiwiPreferenceStore.PreferenceKey.DEVICE_COUNTRY, request.getDeviceCountry());
        }
        if (request.getDeviceLanguage() != null) {
            profilePrefs.setLastValue(KiwiPreferenceStore.PreferenceKey.DEVICE_LANGUAGE, request.getDeviceLanguage());
        }
        if (request.getDeviceSystemName() != null) {
            profilePrefs.setLastValue(KiwiPreferenceStore.PreferenceKey.DEVICE_SYSTEM_NAME, request.getDeviceSystemName());
        }
        if (request.getDeviceSystemVersion() != null) {
            profilePrefs.setLastValue(KiwiPreferenceStore.PreferenceKey.DEVICE_SYSTEM_VERSION, request.getDeviceSystemVersion());
        }
        if (request.getDeviceManufacturer() != null) {
            profilePrefs.setLastValue(KiwiPreferenceStore.PreferenceKey.DEVICE_MANUFACTURER, request.getDeviceManufacturer());
        }
        if (request.getDeviceModel() != null) {
            profilePrefs.setLastValue(KiwiPreferenceStore.PreferenceKey.DEVICE_MODEL, request.getDeviceModel());
        }
        if (request.getDeviceTimezone() != null) {
            profilePrefs.setLastValue(KiwiPreferenceStore.PreferenceKey.DEVICE_TIMEZONE, request.getDeviceTimezone());
        }
        if (request.getAppInstalledAt() != null) {
            profilePrefs.setLastLongValue(KiwiPreferenceStore.PreferenceKey.APP_INSTALLED_AT, request.getAppInstalledAt());
        }
        if (request.getAppSdkVersion() != null) {
            profilePrefs.setLastValue(KiwiPreferenceStore.PreferenceKey.APP_SDK_VERSION, request.getAppSdkVersion());
        }
        if (request.getAppVersion() != null) {
            profilePrefs.setLastValue(KiwiPreferenceStore.PreferenceKey.APP_VERSION, request.getAppVersion());
        }
        if (request.getScenarioId() != null) {
            profilePrefs.setLastLongValue(KiwiPreferenceStore.PreferenceKey.APP_SCENARIO_ID, request.getScenarioId());
        }
    }

    /**
     * Identifier last values live in IdentifierStore, apart from the app and device fields kept in
     * KiwiPreferenceStore.
     */
    private void saveIdentifiers(UpdateProfileRequest request) {
        if (request.getAndroidId() != null) {
            profileStore.setLastValue(IdentifierStore.StoreKey.ANDROID_ID, request.getAndroidId());
        }
        if (request.getAdvertisingId() != null) {
            profileStore.setLastValue(IdentifierStore.StoreKey.ADVERTISING_ID, request.getAdvertisingId());
        }
        if (request.getImei() != null) {
            profileStore.setLastValue(IdentifierStore.StoreKey.IMEI, request.getImei());
        }
        if (request.getPushToken() != null) {
            profileStore.setLastValue(IdentifierStore.StoreKey.PUSH_TOKEN, request.getPushToken());
        }
        if (request.getPlatformAccountEmail() != null) {
            profileStore.setLastValue(IdentifierStore.StoreKey.PLATFORM_ACCOUNT_EMAILS, request.getPlatformAccountEmail());
        }
    }

    /**
     * Writes each part of a server profile in turn. Null scenario or settings maps are skipped and
     * keep what was stored, while user info is always rebuilt and rewritten.
     */
    public void storeProfile(final UserProfileTO profileTO) {
        KLog.d(this, "KIWI_SDK", "Storing profile: {0}", profileTO);
        storeUserInfoFrom(profileTO.getUserInfo());
        storeScenario(profileTO.getScenario());
        storeSharedSettings(profileTO.getSharedSettings());
        storePrivateSettings(profileTO.getPrivateSettings());
        storeSubscriptions(profileTO.getSubscriptions());
    }

    /**
     * Because UserInfoBuilder applies the UserInfoTO only in build, server values beat device and
     * account values whatever the chain order. A null UserInfoTO gives user info from local
     * sources only.
     */
    public void storeUserInfoFrom(UserInfoTO userInfoTO) {
        storeUserInfo(UserInfoBuilder.create().withUserInfoTo(userInfoTO).fromAccountInfo(accountInfo).fromDeviceInfo(deviceInfo).build());
    }

    public void storeUserInfo(UserInfo userInfo) {
        profileStore.setValue(IdentifierStore.StoreKey.USER_INFO, JsonUtils.writeValueAsString(userInfo));
    }

    public void storeScenario(ScenarioMap scenario) {
        if (scenario != null) {
            profileStore.setValue(IdentifierStore.StoreKey.SCENARIO, JsonUtils.writeValueAsString(scenario));
        }
    }

    public void storePrivateSettings(Map<String, PrivateSettings> privateSettings) {
        if (privateSettings != null) {
            // While SyncScheduler has a SEND_PRIVATE_SETTINGS entry, stored local values win: they
            // are copied over the incoming map before it is saved. Example: incoming {a: S1, b:
            // S2} with stored {b: L2} saves {a: S1, b: L2}. The caller's map is changed in place.
            if (settingsStore.exists(SyncBufferType.SEND_PRIVATE_SETTINGS)) {
                privateSettings.putAll(getPrivateSettings());
            }
            profileStore.setValue(IdentifierStore.StoreKey.PRIVATE_SETTINGS, JsonUtils.writeValueAsString(privateSettings));
        }
    }

    public void storeSharedSettings(Map<String, SharedSettings> sharedSettings) {
        if (sharedSettings != null) {
            // Same rule as private settings: with a SEND_SHARED_SETTINGS entry present, stored
            // shared values overwrite incoming ones for shared keys.
            if (settingsStore.exists(SyncBufferType.SEND_SHARED_SETTINGS)) {
                sharedSettings.putAll(getSharedSettings());
            }
            profileStore.setValue(IdentifierStore.StoreKey.SHARED_SETTINGS, JsonUtils.writeValueAsString(sharedSettings));
        }
    }

    public void storeSubscriptions(Set<Subscription> subscriptions) {
        profileStore.setValue(IdentifierStore.StoreKey.SUBSCRIPTIONS, JsonUtils.writeValueAsString(subscriptions));
    }

    /**
     * Compares the install id the server returned with the one in KiwiPreferenceStore. When they
     * differ, including when nothing is stored yet, it saves the server's id and has
     * AppInfoProvider refresh. Null user info or a null id only logs.
     */
    public void checkAppInstallId(final UserProfileTO profileTO) {
        if (profileTO.getUserInfo() == null) {
            KLog.w(this, "KIWI_SDK", "UserInfo recovered on server is null! This should not occur!");
            return;
        }
        final String newAppInstallId = profileTO.getUserInfo().getAppInstallId();
        if (newAppInstallId == null) {
            KLog.wtf(this, "KIWI_SDK", "AppInstallId recovered on server is null! This should not occur!");
            return;
        }
        final String oldAppInstallId = profilePrefs.getValue(KiwiPreferenceStore.PreferenceKey.APP_INSTALL_ID);
        if (!newAppInstallId.equals(oldAppInstallId)) {
            KLog.d(this, "KIWI_SDK", "AppInstallId was changed by the server! oldAppInstallId={0}, newAppInstallId={1}", oldAppInstallId, newAppInstallId);
            profilePrefs.setValue(KiwiPreferenceStore.PreferenceKey.APP_INSTALL_ID, newAppInstallId);
            deviceInfo.refreshAppInstallId();
        }
    }

    /**
     * The scenario here is the raw map with every locale entry, not the merged Scenario that
     * getScenario builds; the other parts go through getters that default to empty values.
     */
    public UserProfile getUserProfile() {
        ScenarioMap scenario = JsonUtils.readValue(profileStore.getValue(IdentifierStore.StoreKey.SCENARIO), ScenarioMap.class);
        UserProfile userProfile = new UserProfile(getUserInfo(), getSubscriptions(), scenario, getSharedSettings(), getPrivateSettings());
        return userProfile;
    }

    /**
     * When nothing readable is stored, it seeds user info from device and account data alone,
     * writes it and reads it back. If that still gives null, it returns a fresh empty UserInfo
     * without storing it, so even a first read may write to the store.
     */
    public UserInfo getUserInfo() {
        UserInfo userInfo = JsonUtils.readValue(profileStore.getValue(IdentifierStore.StoreKey.USER_INFO), UserInfo.class);
        if (userInfo == null) {
            storeUserInfoFrom(null);
            userInfo = JsonUtils.readValue(profileStore.getValue(IdentifierStore.StoreKey.USER_INFO), UserInfo.class);
            if (userInfo == null) {
                KLog.w(this, "KIWI_SDK", "Error trying init user information!");
                userInfo = new UserInfo();
            }
        }
        return userInfo;
    }

    /**
     * A missing or unreadable value gives a new empty HashMap, so callers can iterate or put
     * without null checks. Changes to the returned map are not saved unless written back, as
     * postPrivateSettings does.
     */
    public Map<String, PrivateSettings> getPrivateSettings() {
        final Map<String, PrivateSettings> settings = JsonUtils.readValue(profileStore.getValue(IdentifierStore.StoreKey.PRIVATE_SETTINGS), privateSettingsType);
        if (settings == null) {
            return new HashMap<String, PrivateSettings>();
        }
        return settings;
    }

    /**
     * Same empty-map default as getPrivateSettings, read from the SHARED_SETTINGS key.
     */
    public Map<String, SharedSettings> getSharedSettings() {
        final Map<String, SharedSettings> settings = JsonUtils.readValue(profileStore.getValue(IdentifierStore.StoreKey.SHARED_SETTINGS), sharedSettingsType);
        if (settings == null) {
            return new HashMap<String, SharedSettings>();
        }
        return settings;
    }

    /**
     * Verifies if the Scenario currently exists.
     *
     * @return true if the scenario currently exists.
     */
    public boolean hasScenario() {
        // Parses the stored value on every call; the result is true whenever it reads back as a
        // non-null map.
        ScenarioMap storedScenario = JsonUtils.readValue(profileStore.getValue(IdentifierStore.StoreKey.SCENARIO), ScenarioMap.class);
        return storedScenario != null;
    }

    /**
     * Takes the scenario id from stored user info, and getUserInfo may first seed and write that
     * record.
     */
    public Scenario getScenario(String currentLocale) {
        ScenarioMap storedScenario = JsonUtils.readValue(profileStore.getValue(IdentifierStore.StoreKey.SCENARIO), ScenarioMap.class);
        return buildScenario(currentLocale, storedScenario, getUserInfo().getScenarioId());
    }

    /**
     * Starts from a clone of the "GLOBAL" entry, or an empty Scenario when there is none, then
     * merges the entry for a non-blank locale over it. Example: {GLOBAL: params {x:1, y:2}, "en":
     * params {y:3}} with locale "en" gives params {x:1, y:3}. Cloning means the merge writes into
     * the copy's objects and not into the stored GLOBAL instance.
     */
    public static Scenario buildScenario(String currentLocale, ScenarioMap scenarioMap, Long scenarioId) {
        Scenario scenario = null;
        if (scenarioMap != null) {
            SpecificScenario globalSpecificScenario = scenarioMap.get("GLOBAL");
            if (globalSpecificScenario != null) {
                scenario = new Scenario(globalSpecificScenario.clone());
            } else {
                scenario = new Scenario();
            }
            // A null or blank locale leaves the global entry alone; a locale with no entry passes
            // null to mergeScenario, which then does nothing.
            if ((currentLocale != null) && (!currentLocale.trim().isEmpty())) {
                SpecificScenario localeSpecificScenario = scenarioMap.get(currentLocale);
                mergeScenario(scenario, localeSpecificScenario);
            }
        }
        // Only a null map gives an empty scenario with id 0; otherwise the given id is used even
        // when null.
        if (scenario == null) {
            scenario = new Scenario();
            scenario.setScenarioId(0l);
        } else {
            scenario.setScenarioId(scenarioId);
        }
        return scenario;
    }

    /**
     * Merges otherScenario into originalScenario, with other winning. Parameters are merged key by
     * key. For events, new event keys are added, and for existing ones new action keys are added
     * while existing actions have their parameter maps merged key by key. Example: original {open:
     * {show: {t:"a"}}} with other {open: {show: {t:"b", d:"1"}}} gives {open: {show: {t:"b",
     * d:"1"}}}.
     */
    public static void mergeScenario(SpecificScenario originalScenario, SpecificScenario otherScenario) {
        if (otherScenario != null) {
            ScenarioParameters originalParameters = originalScenario.getParameters();
            ScenarioParameters otherParameters = otherScenario.getParameters();
            // When the original has no parameters, the other's object is taken as is and so is
            // shared by both scenarios, not copied; events below follow the same rule.
            if (originalParameters == null) {
                if (otherParameters != null) {
                    originalScenario.setParameters(otherParameters);
                }
            } else if (otherParameters != null) {
                for (Map.Entry<String, String> entry : otherParameters.entrySet()) {
                    originalParameters.put(entry.getKey(), entry.getValue());
                }
            }
            ScenarioEvents originalEvents = originalScenario.getEvents();
            ScenarioEvents otherEvents = otherScenario.getEvents();
            if (originalEvents == null) {
                if (otherEvents != null) {
                    originalScenario.setEvents(otherEvents);
                }
            } else if (otherEvents != null) {
                for (Map.Entry<String, ScenarioActions> entry : otherEvents.entrySet()) {
                    ScenarioActions originalActions = originalEvents.get(entry.getKey());
                    // An event the original lacks is added with the other's whole action map,
                    // shared by reference.
                    if (originalActions == null) {
                        originalEvents.put(entry.getKey(), entry.getValue());
                    } else {
                        ScenarioActions otherActions = entry.getValue();
                        if (otherActions != null) {
                            for (Map.Entry<String, ScenarioActionParameters> entry1 : otherActions.entrySet()) {
                                ScenarioActionParameters originalActionParameters = originalActions.get(entry1.getKey());
                                // An action the original lacks is added with the other's whole
                                // parameter map; only actions in both are merged key by key.
                                if (originalActionParameters == null) {
                                    originalActions.put(entry1.getKey(), entry1.getValue());
                                } else {
                                    ScenarioActionParameters otherActionParameters = entry1.getValue();
                                    if (otherActionParameters != null) {
                                        for (Map.Entry<String, String> entry2 : otherActionParameters.entrySet()) {
                                            originalActionParameters.put(entry2.getKey(), entry2.getValue());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A missing or unreadable value gives a new empty HashSet instead of null.
     */
    public Set<Subscription> getSubscriptions() {
        final Set<Subscription> subscriptions = JsonUtils.readValue(profileStore.getValue(IdentifierStore.StoreKey.SUBSCRIPTIONS), subscriptionsType);
        if (subscriptions == null) {
            return new HashSet<Subscription>();
        }
        return subscriptions;
    }

    public void loadEmbeddedScenarioResource(Long scenarioId, final int scenarioResourceId) {
        // Loads the scenario from a raw resource.
        ScenarioMap embeddedScenario = JsonUtils.readValue(context.getResources().openRawResource(scenarioResourceId), scenarioType);
        // An unreadable resource is logged and nothing is stored, so the current scenario and id
        // stay in place.
        if (embeddedScenario == null) {
            KLog.e(this, "KIWI_SDK", "Invalid embeddedScenario resource! scenarioResourceId={0}", scenarioResourceId);
            return;
        }
        storeEmbeddedScenario(embeddedScenario, scenarioId);
    }

    public void loadEmbeddedScenario(Long scenarioId, String rawScenario) {
        ScenarioMap embeddedScenario = JsonUtils.readValue(rawScenario, scenarioType);
        // Same as the resource path, but the log line carries the raw text.
        if (embeddedScenario == null) {
            KLog.e(this, "KIWI_SDK", "Invalid embeddedScenario resource! rawScenario={0}", rawScenario);
            return;
        }
        storeEmbeddedScenario(embeddedScenario, scenarioId);
    }

    /**
     * Switches to a bundled scenario: it sets the id in stored user info and in AppInfoProvider,
     * replaces the whole stored scenario map, queues a SEND_PROFILE sync and resets
     * SCENARIO_LAST_UPDATED_AT to 0.
     */
    public void storeEmbeddedScenario(ScenarioMap embeddedScenario, Long scenarioId) {
        KLog.d(this, "KIWI_SDK", "Using embeddedScenario! {0}", embeddedScenario);
        UserInfo userInfo = getUserInfo();
        userInfo.setScenarioId(scenarioId);
        storeUserInfo(userInfo);
        deviceInfo.setAppScenarioId(scenarioId);
        storeScenario(embeddedScenario);
        SyncScheduler.getInstance(context).registerAsync(SyncBufferType.SEND_PROFILE, true);
        profilePrefs.setLongValue(KiwiPreferenceStore.PreferenceKey.SCENARIO_LAST_UPDATED_AT, 0L);
        KLog.d(this, "KIWI_SDK", "The embeddedScenario was stored successfully.");
    }

    /**
     * A null scenario id in the server's user info leaves both the id and the timestamp untouched.
     */
    public void updateScenarioId(final UserInfoTO userInfoTO) {
        if (userInfoTO == null) {
            KLog.w(this, "KIWI_SDK", "UserInfo recovered on server is null! This should not occur!");
            return;
        }
        final Long newScenarioId = userInfoTO.getScenarioId();
        if (newScenarioId != null) {
            // The timestamp and the new id are written first. The old id is read from
            // AppInfoProvider before APP_SCENARIO_ID is overwritten, so the comparison below sees
            // the earlier value.
            profilePrefs.setLongValue(KiwiPreferenceStore.PreferenceKey.SCENARIO_LAST_UPDATED_AT, userInfoTO.getScenarioLastUpdatedAt());
            final Long oldScenarioId = deviceInfo.getAppScenarioId();
            profilePrefs.setLongValue(KiwiPreferenceStore.PreferenceKey.APP_SCENARIO_ID, newScenarioId);
            // With no previous id and the store not installed, the new id is only recorded as the
            // last-sent value. With no previous id but installed, or with a different previous id,
            // migrateScenario queues a profile send. Example: old 5, new 9 calls
            // migrateScenario(9, 5); equal ids do nothing more.
            if (oldScenarioId == null) {
                KLog.d(this, "KIWI_SDK", "ScenarioId received! scenarioId={0}", newScenarioId);
                if (!profileStore.isInstalled()) {
                    profilePrefs.setLastLongValue(KiwiPreferenceStore.PreferenceKey.APP_SCENARIO_ID, newScenarioId);
                } else {
                    migrateScenario(newScenarioId, null);
                }
            } else if (!oldScenarioId.equals(newScenarioId)) {
                migrateScenario(newScenarioId, oldScenarioId);
            }
        }
    }

    /**
     * Runs on TaskExecutor as a read-modify-write of the whole shared map. It saves and queues
     * SEND_SHARED_SETTINGS only when the key is new or its stored value is not equal, so posting
     * an equal value again causes no write or sync. Exceptions are logged, and the Future still
     * completes with null.
     */
    public Future<Void> postSharedSettings(final SharedSettings sharedSettings, final String key) {
        return TaskExecutor.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                return update();
            }

            public Void update() {
                try {
                    Map<String, SharedSettings> settings = getSharedSettings();
                    if ((!settings.containsKey(key)) ||
                            (!settings.get(key).equals(sharedSettings))) {
                        settings.put(key, sharedSettings);
                        profileStore.setValue(IdentifierStore.StoreKey.SHARED_SETTINGS, JsonUtils.writeValueAsString(settings));
                        SyncScheduler.getInstance(context).registerAsync(SyncBufferType.SEND_SHARED_SETTINGS, true);
                    }
                } catch (Exception e) {
                    KLog.e(this, "KIWI_SDK", "Failed to post updated sharedSettings! message={0}", e.getMessage());
                }
                return null;
            }
        });
    }

    /**
     * Same flow as postSharedSettings, using the PRIVATE_SETTINGS key and a SEND_PRIVATE_SETTINGS
     * sync.
     */
    public Future<Void> postPrivateSettings(final PrivateSettings privateSettings, final String key) {
        return TaskExecutor.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                return update();
            }

            public Void update() {
                try {
                    Map<String, PrivateSettings> settings = getPrivateSettings();
                    if ((!settings.containsKey(key)) ||
                            (!settings.get(key).equals(privateSettings))) {
                        settings.put(key, privateSettings);
                        profileStore.setValue(IdentifierStore.StoreKey.PRIVATE_SETTINGS, JsonUtils.writeValueAsString(settings));
                        SyncScheduler.getInstance(context).registerAsync(SyncBufferType.SEND_PRIVATE_SETTINGS, true);
                    }
                } catch (Exception e) {
                    KLog.e(this, "KIWI_SDK", "Failed to post updated privateSettings! message={0}", e.getMessage());
                }
                return null;
            }
        });
    }


    /**
     * Any exception from the store is logged and reported as not installed.
     */
    public boolean isInstalled() {
        boolean isInstalled =  false;
        try {
            isInstalled =  profileStore.isInstalled();
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Error verifying if user is installed. message={0}", e.getMessage(), e);
        }
        return isInstalled;
    }

    /**
     * updateScenarioId runs first, comparing the incoming scenario id with the previous one before
     * storeProfile rewrites user info. The timestamps are stored last. A null profile only logs.
     */
    public void updateUserProfile(UserProfileTO userProfile) {
        if (userProfile != null) {
            KLog.i(this, "KIWI_SDK", "Updating user profile");
            updateScenarioId(userProfile.getUserInfo());
            storeProfile(userProfile);
            updateLastUpdatedAt(userProfile.getUserInfo());
        } else {
            KLog.e(this, "KIWI_SDK", "User profile went null. Will not update");
        }
    }

    /**
     * Both ids are only logged; the one effect is queuing a SEND_PROFILE sync. oldScenarioId is
     * null when an installed store gets its first scenario id.
     */
    private void migrateScenario(final Long newScenarioId, final Long oldScenarioId) {
        KLog.i(this, "KIWI_SDK", "Migrating scenario! oldScenarioId={0}, newScenarioId={1}", oldScenarioId, newScenarioId);
        SyncScheduler.getInstance(context).registerAsync(SyncBufferType.SEND_PROFILE, true);
        KLog.i(this, "KIWI_SDK", "Scenario migrated successfully!");
    }


    /**
     * The scenario timestamp lives in KiwiPreferenceStore, while the two settings timestamps below
     * live in IdentifierStore.
     */
    public Long getScenarioLastUpdatedAt() {
        return profilePrefs.getLongValue(KiwiPreferenceStore.PreferenceKey.SCENARIO_LAST_UPDATED_AT);
    }

    public void setScenarioLastUpdatedAt(Long scenarioLastUpdatedAt) {
        profilePrefs.setLongValue(KiwiPreferenceStore.PreferenceKey.SCENARIO_LAST_UPDATED_AT, scenarioLastUpdatedAt);
    }

    public Long getPrivateSettingsLastUpdatedAt() {
        return profileStore.getLongValue(IdentifierStore.StoreKey.PRIVATE_SETTINGS_LAST_UPDATED_AT);
    }

    public void setPrivateSettingsLastUpdatedAt(Long privateSettingsLastUpdatedAt) {
        profileStore.setLongValue(IdentifierStore.StoreKey.PRIVATE_SETTINGS_LAST_UPDATED_AT, privateSettingsLastUpdatedAt);
    }

    public Long getSharedSettingsLastUpdatedAt() {
        return profileStore.getLongValue(IdentifierStore.StoreKey.SHARED_SETTINGS_LAST_UPDATED_AT);
    }

    public void setSharedSettingsLastUpdatedAt(Long sharedSettingsLastUpdatedAt) {
        profileStore.setLongValue(IdentifierStore.StoreKey.SHARED_SETTINGS_LAST_UPDATED_AT, sharedSettingsLastUpdatedAt);
    }

    /**
     * Copies all three server timestamps, nulls included; a null UserInfoTO leaves all three as
     * they were.
     */
    public void updateLastUpdatedAt(UserInfoTO userInfoTO) {
        if (userInfoTO != null) {
            setPrivateSettingsLastUpdatedAt(userInfoTO.getPrivateSettingsLastUpdatedAt());
            setSharedSettingsLastUpdatedAt(userInfoTO.getSharedSettingsLastUpdatedAt());
            setScenarioLastUpdatedAt(userInfoTO.getScenarioLastUpdatedAt());
        }
    }

}
