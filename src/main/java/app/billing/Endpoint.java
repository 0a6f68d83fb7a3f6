/*
 * Lists the API paths the SDK calls, grouped by area. Each constant holds a path starting with a
 * slash, and toString returns that path so SdkConfig.buildUrl can append the constant directly to
 * the base URL.
 */
package app.billing;

public enum Endpoint {

    /**
     * Paths are relative to the base URL and each begins with "/", so no separator is added when
     * the two are joined.
     */
    EVENT("/event"),
    INSTALL("/user/install"),
    USER_PROFILE("/user/profile"),
    USER_PROFILE_UPDATE("/user/profile/update"),
    UPDATE_PRIVATE_SETTINGS("/user/settings/private/update"),
    UPDATE_SHARED_SETTINGS("/user/settings/shared/update"),
    REGISTER_SUBSCRIPTION("/subscription/register"),
    RESTORE_SUBSCRIPTION("/subscription/restore"),
    SYNC_SUBSCRIPTION("/subscription/sync"),
    REGISTER_PURCHASE("/purchase/register"),
    TRACK_FEEDBACK("/feedback/register"),
    DISCOVER_COUNTRY("/services/country"),
    RETRIEVE_DATETIME("/services/datetime"),
    VALIDATE_PROMOCODE("/promocode/validate"),
    SEND_TAGS("/tags/set"),
    NEWSLETTER_SUBSCRIBE("/newsletter/subscribe"),
    VALIDATE_APP_INSTALL("/user/app_install/validate"),
    // 'AUTHENTICATION' endpoints
    SIGN_IN("/authentication/signin"),
    SIGN_UP("/authentication/signup"),
    CHECK_CREDENTIAL("/authentication/check_credential"),
    FORGOT_PASSWORD("/authentication/email/forgot_password"),
    CHANGE_PASSWORD("/authentication/email/change_password"),
    RESEND_CONFIRMATION_EMAIL("/authentication/email/resend_confirmation_email"),
    SEND_PINCODE("/authentication/msisdn/send_pincode"),
    VALIDATE_PINCODE("/authentication/msisdn/validate_pincode"),
    SBT_SIGN_UP("/authentication/sbt/signup"),
    SBT_SIGN_IN("/authentication/sbt/signin"),
    SBT_FORGOT_PASSWORD("/authentication/sbt/forgot_password"),
    SBT_GET_PROFILE("/authentication/sbt/profile"),
    SBT_UPDATE_PROFILE("/authentication/sbt/profile/update"),
    SBT_VERIFY_EMAIL("/authentication/sbt/verify_email_exists"),
    UOL_START_AUTH("/authentication/uol/start_oauth"),
    MAGIC_TOKEN_SIGN_IN("/authentication/magic_token/sign_in"),
    REFRESH_TOKEN("/authentication/refresh_token"),
    // 'ACCOUNT' endpoints
    FETCH_ACCOUNT_PROFILE("/account/profile"),
    UPDATE_ACCOUNT_CONTEXT("/account/context/update"),
    LINK_ACCOUNT_CREDENTIAL("/account/link_credential"),
    LINK_SUBSCRIPTION_WITH_ACCOUNT("/account/link_subscription"),
    // 'MEDIA' endpoints
    MEDIA_TRACK("/media/track"),
    // user profile
    FETCH_FULL_PROFILE("/profile"),
    IDENTIFY_USER("/user/identify"),
    REGISTER_ON_DEMAND_SUBSCRIPTION("/on-demand-subscription/register"),
    // TIM Authentication
    START_TIM_AUTHENTICATION("/carrier/tim/start_oauth");

    /**
     * Request URLs use this string, not the constant name, so renaming a constant leaves the URL
     * unchanged while editing the path changes it.
     */
    private String path;

    Endpoint(String path) {
        this.path = path;
    }

    /**
     * Returns the path rather than the constant name, for example "/user/install" for INSTALL. The
     * string concatenation in buildUrl relies on this.
     */
    @Override
    public String toString() {
        return path;
    }
}
