package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiConfigManagement;

/**
 * Implements KiwiConfigManagement over SdkConfig, which reads the manifest meta-data whose names
 * start with "com.drabeza.kiwi.sdk.".
 */
public class ConfigImpl implements KiwiConfigManagement {

    private final Context context;
    private final SdkConfig sdkConfig;

    public ConfigImpl(Context context) {
        this.context = context;
        this.sdkConfig = SdkConfig.getInstance(context);
    }

    @Override
    public String getApplicationKey() {
        return sdkConfig.getApplicationKey();
    }

    @Override
    public String getGcmSenderId() {
        // The GCM sender id is SdkConfig's application sender id; only the names differ.
        return sdkConfig.getApplicationSenderId();
    }

    @Override
    public boolean isSandboxEnabled() {
        return sdkConfig.isSandboxEnabled();
    }

    /**
     * Deprecated spelling that only forwards, so behaviour changes belong in getManifestMetadata.
     */
    @Override
    @Deprecated
    public String getMainfestMetadata(String key) {
        return getManifestMetadata(key);
    }

    /**
     * The key is given without the SDK prefix, e.g. "purchase.customEndpoint".
     */
    @Override
    public String getManifestMetadata(String key) {
        return sdkConfig.getMetaData(key);
    }
}
