/*
 * Wraps the Swrve SDK behind one process-wide manager that is built from an Application, set up
 * through one of several init entry points, and then used to send analytics events. Every init
 * path ends in finishSwrveSDKInit, which creates the SDK, reads its config back, and sends one
 * user update built from device info, plugin flags, encrypted values and optional custom data. The
 * typed log methods all pass through genericSendLogAction and LogAction, which drop reserved or
 * over-limit event names and flatten nested payload maps into pipe-joined string keys before
 * calling SwrveSDK.event. Config and the debug and Amazon flags are static and shared. Callers
 * must run createInstance, then an init method, before logging; otherwise events are dropped.
 */
package com.melrenix.swrvemanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.melrenix.swrvemanager.analytics.ActionAnalytics;
import com.melrenix.swrvemanager.analytics.AdActionAnalytics;
import com.melrenix.swrvemanager.analytics.CurrencyGivenAnalytics;
import com.melrenix.swrvemanager.analytics.ErrorAnalytics;
import com.melrenix.swrvemanager.analytics.FailedReceiptAnalytics;
import com.melrenix.swrvemanager.analytics.FunnelStepsAnalytics;
import com.melrenix.swrvemanager.analytics.GenericStringAnalytics;
import com.melrenix.swrvemanager.analytics.IAPAnalytics;
import com.melrenix.swrvemanager.analytics.IAnalytics;
import com.melrenix.swrvemanager.analytics.NavigationActionAnalytics;
import com.melrenix.swrvemanager.analytics.PurchaseAnalytics;
import com.melrenix.swrvemanager.analytics.TestImpressionAnalytics;
import com.melrenix.swrvemanager.analytics.TimingAnalytics;
import com.melrenix.swrvemanager.utils.EncryptUtils;
import com.evtetec.dcpi.swrveutils.SwrveUtilsPlugin;
import com.google.gson.Gson;
import com.swrve.sdk.Swrve;
import com.swrve.sdk.SwrveIAPRewards;
import com.swrve.sdk.SwrveSDK;
import com.swrve.sdk.config.SwrveConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SwrveManager implements ISwrveManager {

    /**
     * Reported by getLibVersion next to the SDK's own version.
     */
    public final static String SWRVEMANAGER_VERSION = "1.3.3";
    public final static String LOG_TAG = "SwrveManager";

    /**
     * The static field holds only the manager, and the manager keeps only an Application
     * reference, not an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static SwrveManager swrveManagerInstance;

    /**
     * Both createInstance overloads take this lock as well as the class lock, so only one of them
     * can build the singleton at a time.
     */
    private static final Object initLock = new Object() {
    };

    /**
     * mDebugEnabled gates the Log helper; mIsAmazon skips the push channel check in
     * finishSwrveSDKInit and turns off Google IAP logging.
     */
    private static boolean mDebugEnabled = false;
    private static boolean mIsAmazon = false;
    private Application mApplicationRef = null;

    /**
     * Distinct event names already sent; LogAction uses it so repeats of known names still pass
     * after the name limit is reached.
     */
    private HashSet<String> EventsSet = new HashSet<String>();

    private static String mSwrveAnalyticsKey;
    private static int mSwrveAppId;
    /**
     * Extra pairs merged into the user update; set only by
     * initWithAnalyticsKeySecretConfigAndCustomData.
     */
    private HashMap<String, String> customUserData = null;
    /**
     * Created lazily by getSwrveConfig, replaced by the config-taking init variants, and
     * overwritten with SwrveSDK.getConfig() once the SDK is created.
     */
    private static SwrveConfig mSwrveConfig = null;

    /**
     * SWRVE_MAX_PAYLOAD caps flattened payload keys in FlattenPayload; SWRVE_MAX_EVENT_NAMES caps
     * distinct names in LogAction.
     */
    private final int SWRVE_MAX_PAYLOAD = 500;
    private final int SWRVE_MAX_EVENT_NAMES = 1000;

    private SwrveManager(Application app) {
        mApplicationRef = app;
    }

    /**
     * Builds the manager only once; later calls return the first instance and ignore their
     * argument.
     */
    public static synchronized SwrveManager createInstance(Application app) {
        synchronized (initLock) {
            if (swrveManagerInstance == null) {
                // Amazon detection uses the device manufacturer without regard to case;
                // setIsAmazon can override the result later.
                String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
                if (manufacturer.equalsIgnoreCase("amazon")) {
                    mIsAmazon = true;
                }
                swrveManagerInstance = new SwrveManager(app);
                //set context for swrveUtilsPlugin
                try {
                    // A failure here is only logged, so the manager is still returned;
                    // finishSwrveSDKInit later relies on this plugin.
                    SwrveUtilsPlugin.setContext(swrveManagerInstance.mApplicationRef.getApplicationContext());
                } catch (Exception e1) {
                    Log.e(LOG_TAG, "error trying to setContext on swrveUtilsPlugin: " + e1.getMessage());
                }
            }
        }
        return swrveManagerInstance;
    }

    /**
     * @Deprecated please use `createInstance` with Application instead
     *
     * @param context
     * @return
     */
    @Deprecated
    public static synchronized SwrveManager createInstance(Context context) {
        // Casts the context to Activity, so any other Context type throws ClassCastException; this
        // path does not run the Amazon check, so mIsAmazon keeps its current value.
        synchronized (initLock) {
            if (swrveManagerInstance == null) {
                Log.w(LOG_TAG, "deprecated method, please use `createInstance(Application application)` instead.");
                swrveManagerInstance = new SwrveManager(((Activity) context).getApplication());
                //set context for swrveUtilsPlugin
                try {
                    SwrveUtilsPlugin.setContext(swrveManagerInstance.mApplicationRef.getApplicationContext());
                } catch (Exception e) {
                    Log.e(LOG_TAG, "error trying to setContext on swrveUtilsPlugin: " + e.getMessage());
                }
            }
        }
        return swrveManagerInstance;
    }

    /**
     * Please init Swrve first by calling SwrveManager.createInstance()
     *
     * @return the SwrveManager instance, or null if createInstance has not been called
     */
    public static SwrveManager getInstance() {
        return swrveManagerInstance;
    }

    @Override
    public Swrve getSDK() {
        // Returns the SDK's shared instance cast to Swrve.
        return (Swrve) SwrveSDK.getInstance();
    }

    @Override
    public String getLibVersion() {
        // Gives "SwrveManager: 1.3.3, Swrve SDK: " followed by the SDK version.
        return LOG_TAG + ": " + SWRVEMANAGER_VERSION + ", Swrve SDK: " + Swrve.getVersion();
    }

    public boolean getIsAmazon() {
        return mIsAmazon;
    }

    public void setIsAmazon(boolean isAmazon) {
        mIsAmazon = isAmazon;
    }

    /*
     * Init with Analytics Keys/Secret and start up swrve instance.
     *
     * @param Swrve App Id
     * @param Swrve Api key
     * **/
    @Override
    public void initWithAnalyticsKeySecret(int swrveAppId, String swrveAnalyticsKey) throws Exception {
        // Applies HTTPS to whatever config getSwrveConfig holds, creating a default one if none
        // exists yet.
        getSwrveConfig().setUseHttpsForEventsUrl(true);
        getSwrveConfig().setUseHttpsForContentUrl(true);

        // The package name is used as app version only when none is set, so a version given by
        // initWithAnalyticsKeySecretAndUserIdAndAppVersion is kept.
        String appVersion = getSwrveConfig().getAppVersion();
        if (appVersion == null || appVersion.isEmpty()) {
            getSwrveConfig().setAppVersion(mApplicationRef.getPackageName());
        }
        // Only JSONException is caught; finishSwrveSDKInit raises it when a device info key is
        // missing, and any other exception reaches the caller.
        try {
            finishSwrveSDKInit(swrveAppId, swrveAnalyticsKey, mSwrveConfig);
        } catch (JSONException exp) {
            Log.e(LOG_TAG, "Unable to finishSwrveSDKInit: " + exp.getMessage());
        }
    }

    /**
     * Init Swrve
     *
     * @param swrveAppId       The Swrve appId for your analytics key/secret.
     * @param swrveAnalyticsKey   The Swrve Analytics api key for your analytics project.
     * @param strUserID     User ID for the current player
     */
    @Override
    public void initWithAnalyticsKeySecretAndUserId(int swrveAppId, String swrveAnalyticsKey, String strUserID) throws Exception {
        // Runs before init so the encoded user id is already in the config when the SDK is created
        // and when swrve_user_id is added to the user update.
        registerPlayer(strUserID);
        initWithAnalyticsKeySecret(swrveAppId, swrveAnalyticsKey);
    }

    /**
     * Init Swrve
     *
     * @param swrveAppId       The Swrve appId for your analytics key/secret.
     * @param swrveAnalyticsKey   The Swrve Analytics api key for your analytics project.
     * @param sconfig     SwrveConfig for customized configuration of SwrveConfig for the current player
     */
    @Override
    public void initWithAnalyticsKeySecretAndConfig(int swrveAppId, String swrveAnalyticsKey, SwrveConfig sconfig) throws Exception {
        // The given config replaces the shared one as is; the HTTPS and app-version defaults of
        // initWithAnalyticsKeySecret are not applied on this path.
        mSwrveConfig = sconfig;
        try {
            finishSwrveSDKInit(swrveAppId, swrveAnalyticsKey, mSwrveConfig);
        } catch (JSONException exp) {
            Log.e(LOG_TAG, "Unable to finishSwrveSDKInit: " + exp.getMessage());
        }
    }

    /**
     * Init Swrve
     *
     * @param swrveAppId        The swrve appId for your analytics key/secret.
     * @param swrveAnalyticsKey    The swrve analytics api key for your analytics project.
     * @param strUserID 	User Id for the current player.
     * @param strAppVersion	Current Version of the app.
     */
    @Override
    public void initWithAnalyticsKeySecretAndUserIdAndAppVersion(int swrveAppId, String swrveAnalyticsKey, String strUserID, String strAppVersion) throws Exception {
        // Set before delegating, so the package-name fallback applies only if strAppVersion is
        // null or empty.
        getSwrveConfig().setAppVersion(strAppVersion);
        initWithAnalyticsKeySecretAndUserId(swrveAppId, swrveAnalyticsKey, strUserID);
    }

    /**
     * Init Swrve
     *
     * @param swrveAppId        The swrve appId for your analytics key/secret.
     * @param swrveAnalyticsKey    The swrve analytics api key for your analytics project.
     * @param strUserID 	User Id for the current player.
     * @param strAppVersion	Current Version of the app.
     * @param swrveConfig SwrveConfig for customized configuration of SwrveConfig
     */
    @Override
    public void initWithAnalyticsKeySecretAndUserIdAndAppVersionAndSwrveConfig(int swrveAppId, String swrveAnalyticsKey, String strUserID, String strAppVersion, SwrveConfig swrveConfig) throws Exception {
        // The user id is stored as given, without the URL encoding registerPlayer applies, and
        // every exception from finishSwrveSDKInit is caught and logged here.
        mSwrveConfig = swrveConfig;
        getSwrveConfig().setAppVersion(strAppVersion);
        getSwrveConfig().setUserId(strUserID);
        try {
            finishSwrveSDKInit(swrveAppId, swrveAnalyticsKey, mSwrveConfig);
        } catch (Exception exp) {
            Log.e(LOG_TAG, "Unable to finishSwrveSDKInit: " + exp.getMessage());
        }
    }

    /**
     * Init Swrve
     *
     * @param swrveAppID        The swrve appId for your analytics key/secret.
     * @param swrveAnalyticsKey    The swrve analytics api key for your analytics project.
     * @param sconfig      The SwrveConfig object where you can perform the traditional configuration
     * @param customData    The Optional customUserData
     */
    @Override
    public void initWithAnalyticsKeySecretConfigAndCustomData(int swrveAppID, String swrveAnalyticsKey, SwrveConfig sconfig, HashMap<String, String> customData) throws Exception {
        // A null customData keeps any custom data from an earlier call instead of clearing it.
        if (customData != null) {
            customUserData = customData;
        }
        this.initWithAnalyticsKeySecretAndConfig(swrveAppID, swrveAnalyticsKey, sconfig);
    }

    /*
     * Swrve Core startup driver
     * Init the SwrveSDK with the swrveAppId and swrveAnalyticsKey
     * Set Custom userUpdate payloads and informational updates
     *
     *
     * @param Swrve App Id
     * @param Swrve Api key
     */
    private void finishSwrveSDKInit(int swrveAppId, String swrveAnalyticsKey, SwrveConfig swrveConfig) throws Exception {
        // On API 26 or later, with push on and not Amazon, a missing default channel throws inside
        // this try and is only logged as a warning, so init goes on.
        if (!mIsAmazon && swrveConfig.isPushEnabled()) {
            try {
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt >= 26) {
                    NotificationChannel notificationChannel = swrveConfig.getDefaultNotificationChannel();
                    if (notificationChannel == null) {
                        throw new Exception("Default Notification Channel needs to be set!");
                    } else {
                        String channelId = notificationChannel.getId();
                        CharSequence channelName = notificationChannel.getName();
                        Log.d(LOG_TAG, "channelID: " + channelId + " and name: " + channelName);
                    }
                }
            } catch (Exception e) {
                Log.w(LOG_TAG, "SwrveConfig checked failed: " + e.getMessage());
            }
        }
        try {
            // A failed SDK creation is only logged; mSwrveConfig then keeps the passed config and
            // the steps below still run.
            SwrveSDK.createInstance(mApplicationRef, swrveAppId, swrveAnalyticsKey, swrveConfig);
            mSwrveConfig = SwrveSDK.getConfig();
        } catch (Exception exp) {
            Log.e(LOG_TAG, "Could not initialize the SwrveSDK: " + exp.getMessage());
        }

        // Device info fields are copied with the "swrve." prefix dropped, e.g. "swrve.os" becomes
        // "os"; a missing key makes getString throw JSONException and skips the rest of init.
        JSONObject dinfo = SwrveSDK.getDeviceInfo();
        Map<String, String> customMap = new HashMap<>();
        String deviceName = dinfo.getString("swrve.device_name");
        customMap.put("device_name", deviceName);
        customMap.put("os", dinfo.getString("swrve.os"));
        customMap.put("device_dpi", dinfo.getString("swrve.device_dpi"));
        customMap.put("device_width", dinfo.getString("swrve.device_width"));
        customMap.put("device_height", dinfo.getString("swrve.device_height"));
        // Read from the config the SDK returned, so it reflects what the SDK was created with.
        if (getSwrveConfig().getUserId() != null) {
            customMap.put("swrve_user_id", getSwrveConfig().getUserId());
        }

        SwrveUtilsPlugin swrveUtilitiesPlugin = SwrveUtilsPlugin.instance();
        // Plugin results are stored as the strings "true" or "false" because the user update takes
        // a string map.
        customMap.put("jailbroken.is_jailbroken", String.valueOf(swrveUtilitiesPlugin.isJailBroken()));
        customMap.put("lat.is_lat", String.valueOf(swrveUtilitiesPlugin.isLat()));

        try {
            // The device name is passed to aesEncrypt along with the gida value; any failure only
            // leaves out the gida key.
            String gida = swrveUtilitiesPlugin.gida();
            String encryptedGida = EncryptUtils.aesEncrypt(deviceName, gida);
            customMap.put("gida", encryptedGida);
        } catch (Exception e1) {
            Log.e(LOG_TAG, "gida encryption exception thrown: " + e1.getMessage());
        }
        try {
            // Any failure only leaves out the esk key; the user update is still sent.
            String esk = EncryptUtils.rsaEncrypt(mApplicationRef.getApplicationContext());
            customMap.put("esk", esk);
        } catch (Exception e) {
            Log.e(LOG_TAG, "esk encryption exception thrown: " + e.getMessage());
        }

        // Custom pairs are added after all built-in keys, so on a clash the built-in value wins
        // and the clash is logged in debug mode, e.g. a custom "os" entry is dropped; values are
        // stored via toString.
        if (customUserData != null) {
            Iterator it = customUserData.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                if (!customMap.containsKey(pair.getKey())) {
                    customMap.put(pair.getKey().toString(), pair.getValue().toString());
                } else {
                    Log("Duplicate KEY!!! unable to add " + pair.getKey().toString() + " - " + pair.getValue().toString());
                }
            }
        }
        // Everything gathered above goes to the SDK as one user update.
        SwrveSDK.getInstance().userUpdate(customMap);
    }

    @Override
    public SwrveConfig getSwrveConfig() {
        // Lazy creation gives setters called before init a config to write to; that same object is
        // passed to the SDK unless an init variant replaces it.
        if (mSwrveConfig == null) {
            mSwrveConfig = new SwrveConfig();
        }
        return mSwrveConfig;
    }

    // Sets Player's User Id
    @Override
    public void registerPlayer(String strUserID) {
        try {
            // URL-encodes with UTF-8, e.g. "a b@c" becomes "a+b%40c"; an encoding error is only
            // logged and leaves the user id unchanged.
            getSwrveConfig().setUserId(URLEncoder.encode(strUserID, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            Log.e(LOG_TAG, "registerPlayer error: " + e.getMessage());
        }
    }

    // Enables Debugging
    public static void setDebugLogging(boolean bEnabled) {
        mDebugEnabled = bEnabled;
    }

    public static boolean getDebugLogging() {
        return mDebugEnabled;
    }

    // Log Messages only when debug is enabled
    public static void Log(String strMessage) {
        // Messages reach logcat only after setDebugLogging(true).
        if (getDebugLogging()) {
            Log.d(LOG_TAG, strMessage);
        }
    }

    //log adActions to swrve
    @Override
    public void logAdAction(AdActionAnalytics analytics) {
        // Each typed log method writes a debug line and hands the object unchanged to
        // genericSendLogAction; toString runs even when debug logging is off.
        Log("Logging AdAction: " + analytics.toString());
        genericSendLogAction(analytics);
    }

    //log funnelActions to swrve
    @Override
    public void logFunnelAction(FunnelStepsAnalytics analytics) {
        Log("Logging FunnelStepsAnalytics: " + analytics.toString());
        genericSendLogAction(analytics);
    }

    //log navigationActions to swrve
    @Override
    public void logNavigationAction(NavigationActionAnalytics analytics) {
        Log("Logging NavigationAction: " + analytics.toString());
        genericSendLogAction(analytics);
    }

    //log timingActions to swrve
    @Override
    public void logTimingAction(TimingAnalytics analytics) {
        Log("Logging TimingAction: " + analytics.toString());
        genericSendLogAction(analytics);
    }

    @Override
    public void logSwrvePurchase(String item_type, int cost, String currency, int quantity) {
        // Calls the SDK directly, so the reserved-prefix and name-limit checks are skipped and
        // nothing is added to EventsSet; cost comes before currency here but after it in the SDK
        // call.
        SwrveSDK.purchase(item_type, currency, cost, quantity);
    }

    @Override
    public void logSwrvePurchase(String item_type, int cost, String currency){
        // Quantity defaults to 1.
        SwrveSDK.purchase(item_type, currency, cost, 1);
    }

    @Override
    public void logSwrveCurrencyGiven(String givenCurrency, double givenAmount){
        // Also calls the SDK directly, outside the LogAction checks.
        SwrveSDK.currencyGiven(givenCurrency, givenAmount);
    }

    //log iap to swrve
    @Override
    public void logIAPAction(IAPAnalytics analytics) {
        Log("Logging IAPAction: " + analytics.toString());
        genericSendLogAction(analytics);
    }

    //log swrve purchase event
    @Override
    public void logPurchaseAction(PurchaseAnalytics analytics){
        Log("Logging PurchaseAction: " + analytics.toString());
        genericSendLogAction(analytics);
    }

    //log swrve currency given event
    @Override
    public void logCurrencyGivenAction(CurrencyGivenAnalytics analytics){
        Log("Logging CurrencyGivenAction: " + analytics.toString());
        genericSendLogAction(analytics);
    }

    //log action event
    @Override
    public void logAction(ActionAnalytics analytics){
        Log("Logging ActionAction: " + analytics.toString());
        genericSendLogAction(analytics);
    }

    //log testImpression event
    @Override
    public void logTestImpressionAction(TestImpressionAnalytics analytics){
        Log("Logging TestImpression: " + analytics.toString());
        genericSendLogAction(analytics);
    }

    //log error event
    @Override
    public void logErrorAction(ErrorAnalytics analytics) {
        Log("Logging ErrorAction: " + analytics.toString());
        genericSendLogAction(analytics);
    }

    @Override
    public void logFailedReceiptAction(FailedReceiptAnalytics analytics) {
        Log("Logging ErrorAction: " + analytics.toString());
        genericSendLogAction(analytics);
    }

    //log Analytics Action event
    @Override
    public void logAnalyticsAction(IAnalytics analytics) {
        Log("Logging generic AnalyticsAction: " + analytics.toString());
        genericSendLogAction(analytics);
    }

    @Override
    public void logGoogleIAPAction(String productId, double localizedPrice, String localizedCurrency, String receipt, String receiptSignature, SwrveIAPRewards itemRewards){
        // On Amazon devices it returns after a warning and nothing is sent.
        if (mIsAmazon) {Log.w(LOG_TAG, "swrve iap logging not support on amazon devices"); return;}

        // Rewards are optional; a null value picks the SDK overload without rewards.
        if (itemRewards == null) {
            SwrveSDK.iapPlay(productId, localizedPrice, localizedCurrency, receipt, receiptSignature);
        } else {
            SwrveSDK.iapPlay(productId, localizedPrice, localizedCurrency, itemRewards, receipt, receiptSignature);
        }
    }

    @Override
    public void logGenericAction(String actionName) {
        // Event name and payload come from the GenericStringAnalytics object through
        // genericSendLogAction.
        GenericStringAnalytics genericAction = new GenericStringAnalytics(actionName);
        Log("Logging GenericStringAction: " + genericAction.toString());
        genericSendLogAction(genericAction);
    }

    @Override
    public void logGenericAction(String actionName, HashMap<String, Object> messageDetails) {
        // Gson turns the whole details map, nested maps included, into one JSON string handed to
        // GenericStringAnalytics instead of passing it as a map.
        Gson gson = new Gson();
        String jsonString = gson.toJson(messageDetails);

        GenericStringAnalytics genericAction = new GenericStringAnalytics(actionName, jsonString);
        Log("Logging GenericMessageAction: " + genericAction.toString());
        genericSendLogAction(genericAction);
    }

    //send log action event
    private void genericSendLogAction(IAnalytics analytics) {
        // Does nothing when no manager exists; otherwise the analytics object's event name and
        // serialized map go to LogAction.
        if (swrveManagerInstance != null) {
            swrveManagerInstance.LogAction(analytics.getSwrveEvent(), analytics.serialize());
        }
    }

    /**
     * Wraps one value in a map keyed by the event name, e.g. event "level" with value 3 is sent
     * with payload {"level": "3"} after flattening.
     */
    private void LogAction(String strEvent, int intParameterValue) {
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put(strEvent, intParameterValue);

        LogAction(strEvent, parameters);
    }

    /**
     * Same wrapping as above for a string value.
     */
    private void LogAction(String strEvent, String strParameterValue) {
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put(strEvent, strParameterValue);

        LogAction(strEvent, parameters);
    }

    private void LogAction(String strEvent) {
        // The null payload makes LogAction call SwrveSDK.event without parameters.
        LogAction(strEvent, (HashMap<String, Object>) null);
    }

    // Sends an event to Swrve, skipping names with the reserved "swrve." prefix and new names beyond the unique-name limit
    private void LogAction(String strEvent, HashMap<String, Object> parameters) {
        // Empty names are ignored without an alert.
        if (!strEvent.isEmpty()) {
            // The prefix test lowercases with Locale.US, so "Swrve.Start" is rejected too;
            // rejected events are not sent.
            if (strEvent.toLowerCase(Locale.US).startsWith("swrve.")) {
                RaiseAlert(String.format("Event name %s can not be used because 'swrve' is a reserved prefix.", strEvent));
            } else if (!EventsSet.contains(strEvent) && EventsSet.size() >= SWRVE_MAX_EVENT_NAMES) {
                RaiseAlert(String.format("There is a limit of %d unique event names that can be sent to Swrve. Not tracking %s", SWRVE_MAX_EVENT_NAMES, strEvent));
            } else {
                // Without an SDK instance nothing is sent and the name is not recorded, so it does
                // not count toward the limit.
                if (SwrveSDK.getInstance() != null) {
                    if (parameters != null) {
                        HashMap<String, String> confirmingParameters = new HashMap<String, String>();
                        FlattenPayload(confirmingParameters, parameters, null);

                        SwrveSDK.event(strEvent, confirmingParameters);
                    } else {
                        SwrveSDK.event(strEvent);
                    }
                    // Recorded only after the send call, so rejected names never fill the set.
                    EventsSet.add(strEvent);
                }
            }
        }
    }

    // flatten nested payloads into string values
    private void FlattenPayload(HashMap<String, String> stringParameters, HashMap<String, Object> parameters, String keyPrefix) {
        // A null map on either side means nothing to flatten.
        if (parameters == null || stringParameters == null) {
            return;
        }
        for (Map.Entry<String, Object> pair : parameters.entrySet()) {
            String key = pair.getKey();
            // Checked before each entry against the keys already written; once the map holds more
            // than 500 keys the remaining entries at this level are dropped, and each outer level
            // stops the same way on its next entry.
            if (stringParameters.size() > SWRVE_MAX_PAYLOAD) {
                RaiseAlert(String.format("Can not have more than %d keys in an event payload. Ignoring rest.", SWRVE_MAX_PAYLOAD));
                return;
            }

            // Nested keys join with "|", e.g. {"a": {"b": 1}} at top level gives key "a|b" with
            // value "1".
            String subKeyPrefix = keyPrefix == null ? key : String.format("%s|%s", keyPrefix, key);
            // Only HashMap values recurse; any other value, lists and other Map types included, is
            // stored through toString.
            if (pair.getValue() instanceof HashMap) {
                FlattenPayload(stringParameters, ((HashMap<String, Object>) pair.getValue()), subKeyPrefix);
            } else {
                stringParameters.put(subKeyPrefix, pair.getValue().toString());
            }
        }
    }

    //TODO: unimplemented
    private void RaiseAlert(String strMessage) {
    }

}// end class
