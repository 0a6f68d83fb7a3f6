package app.billing;

import com.drabeza.kiwi.sdk.api.KiwiAccountManagement;
import com.drabeza.kiwi.sdk.api.KiwiAnalytics;
import com.drabeza.kiwi.sdk.api.KiwiAuthenticationEmailPasswordManagement;
import com.drabeza.kiwi.sdk.api.KiwiAuthenticationManagement;
import com.drabeza.kiwi.sdk.api.KiwiAuthenticationMsisdnPinManagement;
import com.drabeza.kiwi.sdk.api.KiwiBillingManagement;
import com.drabeza.kiwi.sdk.api.KiwiConfigManagement;
import com.drabeza.kiwi.sdk.api.KiwiFeedbackManagement;
import com.drabeza.kiwi.sdk.api.KiwiMediaManagement;
import com.drabeza.kiwi.sdk.api.KiwiNewsletterManagement;
import com.drabeza.kiwi.sdk.api.KiwiProfileManagement;
import com.drabeza.kiwi.sdk.api.KiwiPromocodeManagement;
import com.drabeza.kiwi.sdk.api.KiwiPurchaseManagement;
import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.KiwiServices;
import com.drabeza.kiwi.sdk.api.KiwiUserManagement;

/**
 * Null Object implementation of {@link KiwiSDK}. This class prevents the application from crashing when a Kiwi method is called without a valid configuration.
 */
public class NullKiwiSdk extends NullImplementation implements KiwiSDK {

    /**
     * Constructing this object logs the configuration error once through NullImplementation.
     */
    public NullKiwiSdk() {
        super("KiwiSDK");
    }

    @Override
    public KiwiAnalytics analytics() {
        logFailure("analytics");
        return new NullKiwiAnalytics();
    }

    @Override
    public KiwiUserManagement user() {
        logFailure("user");
        return new NullUserManagement();
    }

    @Override
    public KiwiBillingManagement subscription() {
        logFailure("subscription");
        return new NullBillingManagement();
    }

    @Override
    public KiwiPurchaseManagement purchase() {
        logFailure("purchase");
        return new NullPurchaseManagement();
    }

    @Override
    public KiwiFeedbackManagement feedback() {
        logFailure("feedback");
        return new NullFeedbackManagement();
    }

    @Override
    public KiwiServices services() {
        logFailure("services");
        return new NullServicesManagement();
    }

    @Override
    public KiwiPromocodeManagement promocode() {
        logFailure("promocode");
        return new NullPromocodeManagement();
    }

    @Override
    public KiwiNewsletterManagement newsletter() {
        logFailure("newsletter");
        return new NullNewsletterManagement();
    }

    @Override
    public KiwiConfigManagement config() {
        return new NullConfigManagement();
    }

    @Override
    public KiwiAuthenticationManagement auth() {
        // Logged as authentication rather than auth, so searches for this call need that word.
        logFailure("authentication");
        return new NullKiwiAuthenticationManagement();
    }

    @Override
    public KiwiAuthenticationEmailPasswordManagement authEmailPassword() {
        logFailure("authEmailPassword");
        return new NullKiwiAuthenticationEmailPasswordManagement();
    }

    @Override
    public KiwiAuthenticationMsisdnPinManagement authMsisdnPin() {
        logFailure("authMsisdnPin");
        return new NullKiwiAuthenticationMsisdnPinManagement();
    }

    @Override
    public KiwiAccountManagement account() {
        logFailure("account");
        return new NullKiwiAccountManagement();
    }

    @Override
    public KiwiMediaManagement media() {
        logFailure("media");
        return new NullMediaManagement();
    }

    @Override
    public KiwiProfileManagement profile() {
        logFailure("profile");
        return new NullProfileManagement();
    }

    @Override
    public void flush() {
        // Only logs, since there is no data to flush.
        logFailure("flush");
    }

    @Override
    public boolean initializedSuccessfuly() {
        // No log here, so callers can poll this check without adding error lines.
        return false;
    }
}
