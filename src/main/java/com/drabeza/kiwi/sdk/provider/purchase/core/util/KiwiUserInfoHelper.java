package com.drabeza.kiwi.sdk.provider.purchase.core.util;

import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.util.log.KLog;

/**
 * Reads the user information stored by the Kiwi SDK for the purchase providers. Blocks until the
 * local read completes, so call it off the main thread.
 */
public class KiwiUserInfoHelper {

    private KiwiUserInfoHelper() {
    }

    /**
     * @return the user information stored on the device, or null when it could not be read
     */
    public static UserInfo retrieveUserInfo(KiwiSDK kiwiSDK) {
        try {
            // get() blocks for the local read; every exception it throws is turned into a null
            // result.
            return kiwiSDK.user().retrieveLocalInformation().get();
        } catch (Exception e) {
            // Logs the message alone; the stack trace is not kept.
            KLog.e(KiwiUserInfoHelper.class, "KIWI_SDK", "Error retrieving the user information. Error: {0}", e.getMessage());
            return null;
        }
    }
}
