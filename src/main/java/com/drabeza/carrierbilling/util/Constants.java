package com.drabeza.carrierbilling.util;

/**
 * Keys shared across the SDK for preferences, intent extras, broadcasts and analytics. Changing a
 * value breaks reading data stored or sent under the old key.
 */
public final class Constants {
    // prevent instantiation
    private Constants(){}

    /**
     * Used to identify whether the Pin-flow is pending or not.
     */
    public static final String PREFERENCE_PIN_PENDING = "PREFERENCE_PIN_PENDING";

    /**
     * Used to identify the utilised MSISDN for the user.
     */
    public static final String PREFERENCE_MSISDN = "PREFERENCE_MSISDN";

    /**
     * Bundle Key extra for the CarrierId
     */
    public static final String EXTRA_CARRIER = "KEY_EXTRA_CARRIER";

    /**
     * Bundle Key extra for the Carrier name
     */
    public static final String EXTRA_CARRIER_NAME = "KEY_EXTRA_NAME";

    /**
     * Bundle Key extra for the MSISDN
     */
    public static final String EXTRA_MSISDN = "KEY_EXTRA_MSISDN";

    /**
     * Key extra for the {@link com.drabeza.carrierbilling.business.model.Account} used in the
     * in-app billing flow.
     */
    public static final String EXTRA_ACCOUNT = "EXTRA_ACCOUNT";

    /**
     * Key extra telling whether the provided {@link com.drabeza.carrierbilling.business.model.Account}
     * is handled asynchronously.
     */
    public static final String EXTRA_ACCOUNT_IS_ASYNC = "EXTRA_ACCOUNT_IS_ASYNC";

    /**
     * Key extra for the {@link com.drabeza.carrierbilling.business.model.Subscription} used in the
     * in-app billing flow.
     */
    public static final String EXTRA_SUBSCRIPTION = "EXTRA_SUBSCRIPTION";

    /**
     * Key extra to set the SKU for any Activity.
     */
    public static final String EXTRA_SKU = "EXTRA_SKU";

    /**
     * Key extra to set the USER ID for any Activity.
     */
    public static final String EXTRA_USER_ID = "EXTRA_USER_ID";

    /**
     * Key extra to set the APPLICATION KEY for any Activity.
     */
    public static final String EXTRA_APPLICATION_KEY = "EXTRA_APPLICATION_KEY";

    /**
     * Key extra to set the subscription state for any Activity.
     */
    public static final String EXTRA_SUBSCRIPTION_STATE = "EXTRA_SUBSCRIPTION_STATE";

    /**
     * Key extra to set the Application Id for any Activity.
     */
    public static final String EXTRA_APPLICATION_INSTALLED_ID = "EXTRA_SUBSCRIPTION_STATE";

    /**
     * Key extra to set the {@link com.drabeza.carrierbilling.business.model.SubscriptionFlowType} for any Activity.
     */
    public static final String EXTRA_FLOW_TYPE = "EXTRA_FLOW_TYPE";

    /**
     * Key extra to set a PIN code extra.
     */
    public static final String EXTRA_PINCODE = "EXTRA_PINCODE";

    /**
     * Key extra to set the Country code extra.
     */
    public static final String EXTRA_COUNTRY_CODE = "EXTRA_COUNTRY_CODE";

    /**
     * Key extra to set the pin input properties extra.
     */
    public static final String EXTRA_PIN_INPUT_PROPERTIES = "EXTRA_PIN_INPUT_PROPERTIES";

    /**
     * Key extra telling whether to redirect to the subscription flow.
     */
    public static final String EXTRA_REDIRECT_TO_SUBSCRIPTION_FLOW = "EXTRA_REDIRECT_TO_SUBSCRIPTION_FLOW";

    /**
     * Suffixes to the identification of the broadcast actions.
     */
    public static final String BROADCAST_ID_SUFFIX_SUBSCRIPTION_ACTION = ".drabeza.carrierbillingsdk.SUBSCRIPTION_ACTION";
    /**
     * Like the subscription suffix, this is only the tail of a broadcast action, so senders and
     * receivers must build the full action the same way.
     */
    public static final String BROADCAST_ID_SUFFIX_LOGIN_ACCOUNT = ".drabeza.carrierbillingsdk.LOGIN_ACCOUNT";


    /**
     * List of constants related to Analytics AKA analytics terms.
     */
    public static class Analytics {

        /**
         * Payload keys name the values attached to an analytics event.
         */
        public static final String PAYLOAD_ERROR = "PAYLOAD_ERROR";
        public static final String PAYLOAD_MSISDN = "PAYLOAD_MSISDN";
        public static final String PAYLOAD_ACCOUNT_UUID = "PAYLOAD_ACCOUNT_UUID";
        public static final String PAYLOAD_CARRIER_ID = "PAYLOAD_CARRIER_ID";
        public static final String PAYLOAD_SBS_SUBSCRIPTION_ID = "PAYLOAD_SBS_SUBSCRIPTION_ID";

        // permission
        public static final String EVENT_PERMISSION_GRANTED  = "EVENT_PERMISSION_GRANTED";
        public static final String EVENT_PERMISSION_NOT_GRANTED  = "EVENT_PERMISSION_NOT_GRANTED";

        // subscription
        public static final String EVENT_SUBSCRIPTION_ACCOUNT_SIGN_IN_SBS= "EVENT_SUBSCRIPTION_ACCOUNT_SIGN_IN_SBS";
        public static final String EVENT_SUBSCRIPTION_SUCCESS = "EVENT_SUBSCRIPTION_SUCCESS";
        public static final String EVENT_SUBSCRIPTION_SUCCESS_NO_PIN = "EVENT_SUBSCRIPTION_SUCCESS_NO_PIN";
        public static final String EVENT_SUBSCRIPTION_FAILED = "EVENT_SUBSCRIPTION_FAILED";
        public static final String EVENT_SUBSCRIPTION_PENDING = "EVENT_SUBSCRIPTION_PENDING";
        public static final String EVENT_SUBSCRIPTION_PENDING_NO_PIN = "EVENT_SUBSCRIPTION_PENDING_NO_PIN";
        public static final String EVENT_SUBSCRIPTION_CONFIRMED = "EVENT_SUBSCRIPTION_CONFIRMED";
        public static final String EVENT_SUBSCRIPTION_NOT_CONFIRMED = "EVENT_SUBSCRIPTION_NOT_CONFIRMED";

        // cancellation
        public static final String EVENT_CANCELLATION_SUCCESS = "EVENT_SUBSCRIPTION_SUCCESS";
        public static final String EVENT_CANCELLATION_FAILED = "EVENT_SUBSCRIPTION_FAILED";

        // restoration
        public static final String EVENT_RESTORATION_SUCCESS = "EVENT_RESTORATION_SUCCESS";
        public static final String EVENT_RESTORATION_TIMEOUT = "EVENT_RESTORATION_TIMEOUT";
        public static final String EVENT_RESTORATION_NO_SMS_PERMISSION = "EVENT_RESTORATION_NO_SMS_PERMISSION";
        public static final String EVENT_RESTORATION_PIN_CODE_ERROR = "EVENT_RESTORATION_PIN_CODE_ERROR";
        public static final String EVENT_RESTORATION_FAILED = "EVENT_RESTORATION_FAILED";

        // kiwi
        public static final String EVENT_MSISDN_DISCOVERED_KIWI = "EVENT_MSISDN_DISCOVERED_KIWI";

        // gift card
        public static final String EVENT_GIFT_CARD_REDEEMED = "EVENT_GIFT_CARD_REDEEMED";
        public static final String EVENT_GIFT_CARD_NOT_REDEEMED = "EVENT_GIFT_CARD_NOT_REDEEMED";
    }

}
