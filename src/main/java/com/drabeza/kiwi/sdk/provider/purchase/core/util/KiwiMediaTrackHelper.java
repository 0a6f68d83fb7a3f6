package com.drabeza.kiwi.sdk.provider.purchase.core.util;

import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.util.log.KLog;

/**
 * Reads the media information of the current session from the Kiwi SDK for the purchase
 * providers. Blocks until the read completes, so call it off the main thread.
 */
public class KiwiMediaTrackHelper {

    private KiwiMediaTrackHelper() {
    }

    /**
     * @return the media information of the current session, or null when there is none or it could
     * not be read
     */
    public static MediaInfo retrieveMediaInfo(KiwiSDK kiwiSDK) {
        try {
            // get() waits for the read; any exception it throws, interrupts included, ends in
            // null.
            return kiwiSDK.media().getSessionMediaInfo().get();
        } catch (Exception e) {
            // The stack trace is dropped; only the message reaches the log.
            KLog.e(KiwiMediaTrackHelper.class, "KIWI_SDK", "Error retrieving the session media information. Error: {0}", e.getMessage());
            return null;
        }
    }
}
