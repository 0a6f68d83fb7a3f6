/*
 * Subclass of PrivateSettings whose saveInBackground only logs a warning and never calls the
 * parent, so nothing is saved.
 */
package app.billing;

import com.drabeza.kiwi.sdk.api.model.PrivateSettings;
import com.drabeza.kiwi.sdk.util.log.KLog;

/**
 * Null Object implementation of {@link PrivateSettings}.
 */
public class NullPrivateSettings extends PrivateSettings {

    @Override
    public void saveInBackground() {
        KLog.w(this, "KIWI_SDK", "Invalid PrivateSettings! Please, review the kiwiSDK use.");
    }
}
