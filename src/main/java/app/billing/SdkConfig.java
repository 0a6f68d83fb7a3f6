/*
 * Reads the SDK settings once from the application's manifest meta-data and exposes them through
 * getters on the single process-wide instance. Required values are checked while loading, so a
 * missing application key makes getInstance throw; other entries fall back to defaults. String
 * entries go through getMetaData, which adds the SDK key prefix. Numeric and boolean entries are
 * read from the bundle with the full key.
 */
package app.billing;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * SDK configuration, built from metadata in the AndroidManifest.
 */
public class SdkConfig {
    private static SdkConfig instance;

    private String baseUrl;
    private String applicationKey, applicationSenderId;
    private SerializationType serializationType;
    private Integer timeoutInSeconds;
    private int retryDelayInSeconds;
    private int maxQueueSize;
    private Integer syncBufferIntervalInMinutes;
    private Bundle metaData;
    private String[] pinCodeOriginNumbers;

    private boolean sandboxEnabled;
    private boolean readPhoneStateDisabled;
    private boolean getAccountsDisabled;

    private SdkConfig(Context context) {
        loadConfiguration(context);
    }

    public static synchronized SdkConfig getInstance(Context context) {
        if (instance == null) {
            instance = new SdkConfig(context);
        }
        return instance;
    }

    /**
     * The meta-data bundle must be loaded first, because every getMetaData call below reads from
     * it. An app with no meta-data gets an empty bundle, so those calls return null instead of
     * failing.
     */
    private void loadConfiguration(Context context) {
        String packageName = context.getPackageName();
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            metaData = ai.metaData;
            if (metaData == null) {
                metaData = new Bundle();
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Can't configure KiwiSDK with package name " + packageName, e);
        }

        // Keys read through getMetaData carry the "com.drabeza.kiwi.sdk." prefix, so this reads
        // "com.drabeza.kiwi.sdk.applicationKey".
        applicationKey = getMetaData("applicationKey");
        if (applicationKey == null || applicationKey.trim().isEmpty()) {
            throw new IllegalArgumentException("The applicationKey can not be empty or null");
        }
        // A blank sender ID becomes null. Otherwise any "id:" text is removed, so "id:12345"
        // becomes "12345".
        applicationSenderId = getMetaData("applicationSenderId");
        if (applicationSenderId == null || applicationSenderId.trim().isEmpty()) {
            applicationSenderId = null;
            KLog.d(this, "KIWI_SDK", "GCM Application Sender ID is not configured and will be ignored.");
        } else {
            applicationSenderId = applicationSenderId.replace("id:", "");
        }
        String pinCodeOrigins = getMetaData("pinCodeOriginNumbers");

        if (pinCodeOrigins != null) {
            // Split on commas without trimming, so "123, 456" yields "123" and " 456".
            pinCodeOriginNumbers = pinCodeOrigins.split(",");
        } else {
            pinCodeOriginNumbers = new String[]{};
        }

        KLog.d(this, "KIWI_SDK", "PinCode origin numbers: {0}", Arrays.toString(pinCodeOriginNumbers));

        // Bundle getters return the given default when a key is absent, so the interval is 1 and
        // sandbox mode is off unless the manifest says otherwise.
        syncBufferIntervalInMinutes = metaData.getInt("com.drabeza.kiwi.sdk.syncBufferIntervalInMinutes", 1);
        timeoutInSeconds = 30;
        sandboxEnabled = metaData.getBoolean("com.drabeza.kiwi.sdk.sandboxEnabled", false);

        // In sandbox mode a non-blank customEndpoint replaces the sandbox host, and the same API
        // path suffix is appended to it.
        if (sandboxEnabled) {
            String customEndpoint = getMetaData("customEndpoint");
            if (customEndpoint == null || customEndpoint.trim().isEmpty()) {
                baseUrl = "https://sandbox.api.kwsdk.io/api/1.0";
            } else {
                baseUrl = customEndpoint + "/api/1.0";
            }
        } else {
            baseUrl = "https://api.kwsdk.io/api/1.0";
        }

        try {
            // A missing key passes null to valueOf, and an unknown or differently cased name is
            // rejected. Either way the catch falls back to JSON.
            serializationType = SerializationType.valueOf(getMetaData("serializationType"));
        } catch (Exception e) {
            serializationType = SerializationType.JSON;
            KLog.d(this, "KIWI_SDK", "Serialization type informed is invalid. Assuming default value: {0}", serializationType);
        }

        // Both switches default to false. AppInfoProvider checks readPhoneStateDisabled before any
        // telephony lookup.
        readPhoneStateDisabled = metaData.getBoolean("com.drabeza.kiwi.sdk.disable_read_phone_state", false);
        getAccountsDisabled = metaData.getBoolean("com.drabeza.kiwi.sdk.disable_get_accounts", false);

        retryDelayInSeconds = 15;
        maxQueueSize = 100;
    }

    public String getMetaData(String key) {
        return getMetaData(key, null);
    }

    public String getMetaData(String key, String defaultValue) {
        // Bundle.getString gives null both for a missing key and for a value stored with another
        // type, so both cases fall back to defaultValue.
        String value = metaData.getString("com.drabeza.kiwi.sdk." + key);

        return value != null ? value : defaultValue;
    }

    /**
     * Reads the "silent.<name>" entry. A missing or blank entry gives an empty list; otherwise
     * entries are split on commas and left untrimmed, so "a,b" gives [a, b].
     */
    public List<String> getSilentList(String silentListName) {
        String silentListEntry = getMetaData("silent." + silentListName, "");

        silentListEntry = silentListEntry.trim();

        if (silentListEntry.equals("")) {
            return Collections.emptyList();
        }

        return Arrays.asList(silentListEntry.split(","));
    }

    public String getApplicationKey() {
        return applicationKey;
    }
    
    public String getApplicationSenderId() {
    	return applicationSenderId;
    }

    /**
     * @return Numbers to be used as originsNumbers when sending a pincode.
     */
    public String[] getPinCodeOriginNumbers() {
        return pinCodeOriginNumbers;
    }

    public boolean isSandboxEnabled() {
        return sandboxEnabled;
    }

    /**
     * Joins the base URL with the endpoint's path from toString, for example baseUrl followed by
     * "/event" for EVENT.
     */
    public String buildUrl(Endpoint endpoint) {
        return baseUrl + endpoint;
    }

    public SerializationType getSerializationType() {
        return serializationType;
    }

    public Integer getTimeout() {
        return timeoutInSeconds;
    }

    public int getRetryDelay() {
        return retryDelayInSeconds;
    }

    public int getMaxQueueSize() {
        return maxQueueSize;
    }

    public boolean isReadPhoneStateDisabled() {
        return readPhoneStateDisabled;
    }

    public boolean isGetAccountsDisabled() {
        return getAccountsDisabled;
    }

    /**
     * Serialization type used  to communicate with the Kiwi API.
     *
     */
    public enum SerializationType {
        JSON
    }
}
