package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.util.log.KLog;

/**
 * The static instance is built from the application context, but the public constructor also lets
 * callers make separate instances.
 */
public class NewsletterManager {

    private final NewsletterStorage newsletterStorage;

    private final AppInfoProvider appInstallIdProvider;
    private final SubscriptionManager syncRegistry;
    private final UserProfileManager eventRecorder;

    private final Context context;

    // SINGLETON
    private static NewsletterManager instance;

    /**
     * Gets instance of class {@link NewsletterManager}.
     *
     * @param context applications context
     * @return Instance of class {@link NewsletterManager}
     */
    public static NewsletterManager getInstance(Context context) {
        if (instance == null) {
            instance = new NewsletterManager(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Constructor of class {@link NewsletterManager}.
     *
     * @param context application context
     */
    public NewsletterManager(Context context) {
        this.context = context;

        this.newsletterStorage = new NewsletterStorage(context);
        this.appInstallIdProvider = AppInfoProvider.getInstance(context);
        this.syncRegistry = SubscriptionManager.getInstance(context);
        this.eventRecorder = UserProfileManager.getInstance(context);
    }

    /**
     * Store email for newsletter and register sync action using SyncBuffer for this event.
     *
     * @param email email to store and register
     */
    public void subscribeNewsletter(final String email) {

        // The storage write and the sync scheduling run on TaskExecutor, so this method returns
        // before the email is stored.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                KLog.d(this, "KIWI_SDK", "Storing email {0}...", email);
                newsletterStorage.addEmail(email);

                // The email is stored before the sync is scheduled, so the sync can read it.
                SyncScheduler.getInstance(context).registerAsync(SyncBufferType.NEWSLETTER_SUBSCRIBE, true);
                KLog.d(this, "KIWI_SDK", "Newsletter subscribe action registered on SyncBuffer. email={0}", email);
            }
        });

    }

}
