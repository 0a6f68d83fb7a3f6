package app.billing;

import com.drabeza.kiwi.sdk.api.KiwiConfigManagement;

public class NullConfigManagement extends NullImplementation implements KiwiConfigManagement {

    public NullConfigManagement() {
        super("KiwiConfigManagement");
    }

    @Override
    public String getApplicationKey() {
        logFailure("getApplicationKey");
        return null;
    }

    @Override
    public String getGcmSenderId() {
        logFailure("getGcmSenderId");
        return null;
    }

    @Override
    public boolean isSandboxEnabled() {
        logFailure("isSandboxEnabled");
        return false;
    }

    @Override
    @Deprecated
    public String getMainfestMetadata(String key) {
        // Forwards to getManifestMetadata, so the old spelling yields the same null and logs under
        // getManifestMetadata.
        return getManifestMetadata(key);
    }

    @Override
    public String getManifestMetadata(String key) {
        logFailure("getManifestMetadata");
        return null;
    }
}
