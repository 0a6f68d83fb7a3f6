/*
 * Subclass of SharedSettings whose saveInBackground only logs a warning and never calls the
 * parent, so nothing is saved.
 */
package app.billing;

import com.drabeza.kiwi.sdk.api.model.SharedSettings;
import com.drabeza.kiwi.sdk.util.log.KLog;

/**
 * Null Object implementation of {@link SharedSettings}.
 */
public class NullSharedSettings extends SharedSettings {

    @Override
    public void saveInBackground() {
        KLog.w(this, "KIWI_SDK", "Invalid SharedSettings! Please, review the kiwiSDK use.");
    }
}
