/*
 * Guard checks that throw when the SDK is not ready for a call. Each method reads one flag from
 * CarrierBillingSDK and returns normally when that flag is set. Otherwise it throws with a message
 * naming the call that sets it.
 */
package com.drabeza.carrierbilling.util;

import com.drabeza.carrierbilling.CarrierBillingSDK;
import com.drabeza.carrierbilling.exception.CarrierBillingSdkNotInitializedException;
import com.drabeza.carrierbilling.exception.ConfigurationFileNotUpdatedException;

public class Validate {

    /**
     * Fails with CarrierBillingSdkNotInitializedException until CarrierBillingSDK reports that
     * initialization has run.
     */
    public static void sdkInitialized() throws CarrierBillingSdkNotInitializedException {
        if (!CarrierBillingSDK.isSdkInitialized()) {
            throw new CarrierBillingSdkNotInitializedException(
                    "The SDK has not been initialized, make sure to call CarrierBillingSDK.initialize() first."
            );
        }
    }

    /**
     * Initialization alone does not pass this check. Per the message, the configuration update
     * must also have run and its broadcast arrived.
     */
    public static void configurationFileUpdated() throws ConfigurationFileNotUpdatedException {
        if(!CarrierBillingSDK.isConfigFileUpdated()) {
            throw new ConfigurationFileNotUpdatedException("The json configuration file was not updated yet. "
                    + "Call CarrierBillingSDK.updateConfigurationFile()"
                    + " and wait for the broadcast first.");
        }
    }
}
