package com.drabeza.kiwi.sdk.provider.purchase.core.util;

import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.util.log.KLog;

/**
 * Reads the account profile stored by the Kiwi SDK for the purchase providers. Blocks until the
 * local read completes, so call it off the main thread.
 */
public class KiwiAccountHelper {

    private KiwiAccountHelper() {
    }

    /**
     * @return the account profile of the signed in user, or null when nobody is signed in or it
     * could not be read
     */
    public static AccountProfile retrieveAccountProfile(KiwiSDK kiwiSDK) {
        try {
            // get() waits for the local read; any failure, including an interrupt, lands in the
            // catch and gives null.
            return kiwiSDK.account().retrieveLocalAccountProfile().get();
        } catch (Exception e) {
            // Only the message is logged, not the stack trace.
            KLog.e(KiwiAccountHelper.class, "KIWI_SDK", "Error retrieving the account profile. Error: {0}", e.getMessage());
            return null;
        }
    }
}
