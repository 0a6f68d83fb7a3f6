/*
 * Builds the SDK entry object. The constructor checks the device configuration, creates one
 * instance of each feature component from the same context, and then queues background sync work.
 * Each accessor returns the component built in the constructor, so repeated calls give the same
 * object, and flush queues sync work for both buffer frequencies.
 */
package app.billing;

import android.content.Context;
import android.content.Intent;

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
import com.drabeza.kiwi.sdk.context.system.SystemInformation;
import com.drabeza.kiwi.sdk.sync.SyncAlarmManagerService;
import com.drabeza.kiwi.sdk.sync.SyncService;
import com.drabeza.kiwi.sdk.util.log.KLog;

/**
 * Initializes the SDK provides the public method provider.
 */
public class KiwiSdkImpl implements KiwiSDK {

    /**
     * Kept so that startSyncAlarm and flush can queue sync work.
     */
    private final Context context;
    private final AnalyticsImpl analytics;
    private final KiwiUserManagementImpl user;
    private final BillingImpl subscription;
    private final FeedbackImpl feedback;
    private final KiwiServicesImpl services;
    private final KiwiPromocodeManagement promocode;
    private final KiwiNewsletterManagement newsletter;
    private final KiwiConfigManagement config;
    private final PurchaseManager purchase;
    private final KiwiAccountManagement account;
    private final KiwiAuthenticationManagement auth;
    private final KiwiAuthenticationEmailPasswordManagement authEmailPassword;
    private final KiwiAuthenticationMsisdnPinManagement authMsisdnPin;
    private final KiwiMediaManagement media;
    private final KiwiProfileManagement profile;


    /**
     * If SystemInformation's configuration check fails, this throws IllegalStateException before
     * any component is built or any sync work is queued, so the caller never receives an object.
     */
    public KiwiSdkImpl(Context pContext) {
        this.context = pContext;
        KLog.i(this, "KIWI_SDK", "KiwiSDK initializing. Version: {0}", "0.20.3");

        if (!new SystemInformation(pContext).checkConfiguration()) {
            throw new IllegalStateException("Can't start KiwiSDK. See log tagged KIWI_SDK for details.");
        }

        analytics = new AnalyticsImpl(pContext);

        this.user = new KiwiUserManagementImpl(pContext);
        subscription = new BillingImpl(pContext);
        purchase = new PurchaseManager(pContext);

        feedback = new FeedbackImpl(pContext);

        services = new KiwiServicesImpl(pContext);

        promocode = new PromocodeManager(pContext);
        newsletter = new NewsletterImpl(pContext);

        config = new ConfigImpl(pContext);

        auth = new KiwiAuthManagerImpl(pContext);

        authEmailPassword = new AuthEmailPasswordImpl(pContext);

        authMsisdnPin = new AuthMsisdnPinImpl(pContext);

        account = new AccountManagementImpl(pContext);

        media = new MediaImpl(pContext);

        profile = new ProfileManager(pContext);

        // Sync work is queued only after every component exists.
        startSyncAlarm();
    }

    /**
     * Queues work for SyncAlarmManagerService through its enqueueWork method, using an explicit
     * intent aimed at that service.
     */
    private void startSyncAlarm() {
        final Context applicationContext = context;
        Intent intent = new Intent(applicationContext, SyncAlarmManagerService.class);
        SyncAlarmManagerService.enqueueWork(applicationContext, intent);
    }

    /**
     * The accessors return the fields set once in the constructor; no new object is made per call.
     */
    @Override
    public KiwiAnalytics analytics() {
        return analytics;
    }

    @Override
    public KiwiUserManagement user() {
        return user;
    }

    @Override
    public KiwiBillingManagement subscription() {
        return subscription;
    }

    @Override
    public KiwiPurchaseManagement purchase() {
        return purchase;
    }

    @Override
    public KiwiFeedbackManagement feedback() {
        return feedback;
    }

    @Override
    public KiwiServices services() {
        return services;
    }

    @Override
    public KiwiPromocodeManagement promocode() {
        return promocode;
    }

    @Override
    public KiwiNewsletterManagement newsletter() {
        return newsletter;
    }

    @Override
    public KiwiConfigManagement config() {
        return config;
    }

    @Override
    public KiwiAuthenticationManagement auth() {
        return auth;
    }

    @Override
    public KiwiMediaManagement media() {
        return media;
    }

    @Override
    public KiwiAuthenticationEmailPasswordManagement authEmailPassword() {
        return authEmailPassword;
    }

    @Override
    public KiwiAuthenticationMsisdnPinManagement authMsisdnPin() {
        return authMsisdnPin;
    }

    @Override
    public KiwiAccountManagement account() {
        return account;
    }

    @Override
    public KiwiProfileManagement profile() {
        return profile;
    }

    /**
     * Queues the high-frequency buffer sync first, then the low-frequency one. Any exception is
     * logged and swallowed, so flush never throws to the caller; if the first enqueue throws, the
     * second is not attempted.
     */
    @Override
    public void flush() {
        try {
            KLog.d(this, "KIWI_SDK", "Flush KiwiSDK!");
            final Intent highFrequencyIntent = SyncService.generateIntent(context, SyncBufferFrequency.HIGH_FREQUENCY);
            SyncService.enqueueWork(context, highFrequencyIntent);
            final Intent lowFrequencyIntent = SyncService.generateIntent(context, SyncBufferFrequency.LOW_FREQUENCY);
            SyncService.enqueueWork(context, lowFrequencyIntent);
            KLog.d(this, "KIWI_SDK", "Flush successfully!");
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Unexpected error flushing.", e);
        }
    }

    /**
     * Always true: a failed configuration check makes the constructor throw, so any existing
     * instance has already passed it.
     */
    @Override
    public boolean initializedSuccessfuly() {
        return true;
    }


}
