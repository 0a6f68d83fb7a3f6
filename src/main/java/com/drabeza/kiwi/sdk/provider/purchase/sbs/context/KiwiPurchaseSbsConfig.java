/*
 * Builds full URLs for the carrier-billing subscription web service by appending fixed API paths
 * to a base address. The base is chosen once, when the single shared instance is created: in
 * sandbox mode it is read from the "purchase.customEndpoint" manifest metadata, otherwise the
 * built-in default host is used. The two phone-number getters do not use that base; they prefix
 * whatever base the caller passes in.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.context;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiSDK;

public class KiwiPurchaseSbsConfig {

    public static final String LOGTAG = "KIWI_SDK_PP_SBS";

    /**
     * Relative paths that are appended to a base with plain concatenation and no separator, so the
     * base must not end with a slash or the URL gets a double slash.
     */
    private static final String DETECT_CARRIER_ENDPOINT = "/api/1.0/subscription/carrierBilling/detectCarrier";
    private static final String CARRIER_BILLING_SUBSCRIBE_ENDPOINT = "/api/1.0/subscription/carrierBilling/subscribe";
    private static final String CARRIER_BILLING_SUBSCRIBE_AUTH_ENDPOINT = "/api/1.0/subscription/carrierBilling/auth";
    private static final String CARRIER_BILLING_CANCEL_SUBSCRIPTION_ENDPOINT = "/api/1.0/subscription/carrierBilling/cancel";
    private static final String CARRIER_CANCEL_SUBSCRIPTION_ENDPOINT = "/api/1.0/subscription/davidSubscription/cancel";
    private static final String CARRIER_BILLING_CANCEL_SMT_SUBSCRIPTION_ENDPOINT = "/api/1.0/subscription/smt/cancel";
    private static final String CARRIER_BILLING_CREATE_SMT_SUBSCRIPTION_ENDPOINT = "/api/1.0/subscription/smt/subscribe";
    private static final String CARRIER_BILLING_PHONE_NUMBER_BY_PARAM_ENDPOINT = "/api/1.0/subscription/carrierBilling/getPhoneNumberByParam";
    private static final String CARRIER_BILLING_PHONE_NUMBER_ENDPOINT = "/api/1.0/subscription/carrierBilling/getPhoneNumber";

    private static final String KIWI_WS_PURCHASE_DEFAULT_ENDPOINT = "https://purchase.billing-sdk.example";

    /**
     * Lazily created shared instance; once it is set, the context and SDK passed to later
     * getInstance calls are ignored.
     */
    private static KiwiPurchaseSbsConfig instance;
    /**
     * Fixed at construction, so the sandbox flag is read only once and changing it afterwards does
     * not change these URLs.
     */
    private final String kiwiWSPurchaseEndpoint;


    /**
     * Config for all SBS Services
     **/
    private KiwiPurchaseSbsConfig(final Context context, final KiwiSDK kiwiSDK) {
        // Sandbox builds take their host from app manifest metadata, which lets a test server be
        // swapped in without code changes.
        if (kiwiSDK.config().isSandboxEnabled()) {
            kiwiWSPurchaseEndpoint = kiwiSDK.config().getManifestMetadata("purchase.customEndpoint");
        } else {
            kiwiWSPurchaseEndpoint = KIWI_WS_PURCHASE_DEFAULT_ENDPOINT;
        }
    }

    /**
     * Return subscribe endpoint for restore
     */
    public String getRestoreEndpoint() {
        // Uses the same path as getSubscribeEndpoint, so restore and subscribe resolve to the
        // identical URL.
        return purchaseEndpoint(CARRIER_BILLING_SUBSCRIBE_ENDPOINT);
    }

    /**
     * Return subscribe auth endpoint
     */
    public String getSubscribeAuthEndpoint() {
        return purchaseEndpoint(CARRIER_BILLING_SUBSCRIBE_AUTH_ENDPOINT);
    }

    /**
     * Return subscribe endpoint
     */
    public String getSubscribeEndpoint() {
        return purchaseEndpoint(CARRIER_BILLING_SUBSCRIBE_ENDPOINT);
    }

    /**
     * Return cancel endpoint
     */
    public String getCancelEndpoint() {
        return purchaseEndpoint(CARRIER_BILLING_CANCEL_SUBSCRIPTION_ENDPOINT);
    }

    /*
     * Return cancel endpoint for carrier
     */
    public String getCarrierCancelEndpoint() {
        return purchaseEndpoint(CARRIER_CANCEL_SUBSCRIPTION_ENDPOINT);
    }

    /**
     * Return the detectCarrier endpoint
     */
    public String getDetectCarrierEndpoint() {
        return purchaseEndpoint(DETECT_CARRIER_ENDPOINT);
    }

    /*
     * Return the smt cancel endpoint
     */
    public String getSmtCancelEndpoint() {
        return purchaseEndpoint(CARRIER_BILLING_CANCEL_SMT_SUBSCRIPTION_ENDPOINT);
    }

    /*
     * Return the smt subscribe endpoint
     */
    public String getSmtSubscribeEndpoint() {
        return purchaseEndpoint(CARRIER_BILLING_CREATE_SMT_SUBSCRIPTION_ENDPOINT);
    }

    /**
     * The base comes from the caller rather than the configured purchase host; for example, base
     * "B" gives "B/api/1.0/subscription/carrierBilling/getPhoneNumber".
     */
    public String getPhoneNumberEndpoint(final String proxyEndpoint) {
        return proxyEndpoint + CARRIER_BILLING_PHONE_NUMBER_ENDPOINT;
    }

    public String getPhoneNumberByParamEndpoint(final String proxyEndpoint) {
        return proxyEndpoint + CARRIER_BILLING_PHONE_NUMBER_BY_PARAM_ENDPOINT;
    }

    private String purchaseEndpoint(final String endpoint) {
        return kiwiWSPurchaseEndpoint + endpoint;
    }

    /**
     * The null check here is unsynchronized; only a call that sees null enters the synchronized
     * initializer.
     */
    public static KiwiPurchaseSbsConfig getInstance(final Context context, final KiwiSDK kiwiSDK) {
        if (instance == null) {
            initializeInstance(context, kiwiSDK);
        }
        return instance;
    }

    /**
     * Synchronized on the class and re-checks null, so two first calls racing past the outer check
     * still build only one instance.
     */
    private synchronized static void initializeInstance(final Context context, final KiwiSDK kiwiSDK) {
        if (instance == null) {
            instance = new KiwiPurchaseSbsConfig(context, kiwiSDK);
        }
    }
}
