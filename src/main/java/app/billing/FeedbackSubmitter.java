/*
 * Turns a Feedback object into a stored Feedback2 entry enriched with app, device and subscription
 * details, then asks the sync scheduler to process the feedback buffer. A lazily created single
 * instance holds the storage and provider objects for the application context. submitFeedback does
 * all of its work inside a Runnable handed to TaskExecutor.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.Feedback;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FeedbackSubmitter {

    private final Context context;
    private final AppInfoProvider appInfo;
    /**
     * Holds the SubscriptionManager instance despite its name; its hasActiveSubscription() fills
     * the isSubscribed flag.
     */
    private final SubscriptionManager privacySettings;
    private final FeedbackStorage feedbackStore;
    /**
     * Holds the UserProfileManager instance, whose getSubscriptions() supplies the product SKUs.
     */
    private final UserProfileManager subscriptionManager;

    public FeedbackSubmitter(Context context) {
        this.context = context;
        this.feedbackStore = new FeedbackStorage(context);
        this.appInfo = AppInfoProvider.getInstance(context);
        this.privacySettings = SubscriptionManager.getInstance(context);
        this.subscriptionManager = UserProfileManager.getInstance(context);
    }

    /**
     * The first call fixes the application context; later calls return that instance and ignore
     * their argument.
     */
    public static FeedbackSubmitter getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackSubmitter(context.getApplicationContext());
        }
        return instance;
    }

    public void submitFeedback(final Feedback feedback) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                KLog.d(this, "KIWI_SDK", "Storing feedback {0}...", feedback);
                feedbackStore.addFeedback(new Feedback2().withLike(feedback.getLike())
                        .withRecommend(feedback.getRecommend()).withEmail(feedback.getEmail())
                        .withComment(feedback.getComment()).withExtraInfo(feedback.getExtraInfo())
                        .withNeedResponse(feedback.getNeedResponse()).
                                withScenarioId(appInfo.getAppScenarioId()).
                                withSystemVersion(appInfo.getOsVersion()).
                                withAppVersion(appInfo.getAppVersion()).
                                withSdkVersion(appInfo.getSdkVersion()).
                                withDeviceModel(appInfo.getDeviceModel()).
                                withDeviceManufacturer(appInfo.getDeviceManufacturer()).
                                withDeviceCountry(appInfo.getCountryCode()).
                                withDeviceLanguage(appInfo.getLanguageCode()).
                                withDeviceMsisdn(appInfo.getPhoneNumber()).
                                withDeviceCarrier(appInfo.getCarrierName()).
                                withIsSubscribed(privacySettings.hasActiveSubscription()).
                                withExternalProductIds(formatSubscriptionSkus(subscriptionManager
                                        .getSubscriptions())));
                // Runs after addFeedback inside the same Runnable, so the FEEDBACK buffer is
                // registered once the entry has been added.
                SyncScheduler.getInstance(context).registerAsync(SyncBufferType.FEEDBACK, true);
                KLog.d(this, "KIWI_SDK", "Feedback registered on syncbuffer. {0}", feedback);
            }
        });
    }

    private static FeedbackSubmitter instance;

    /**
     * Null or empty input gives null; otherwise the SKUs are joined by List.toString, so SKUs gold
     * and silver give "[gold, silver]", in the set's iteration order.
     */
    private String formatSubscriptionSkus(Set<Subscription> subscriptions) {
        if (subscriptions == null || subscriptions.isEmpty()) {
            return null;
        } else {
            List<String> subscriptionSkus = new ArrayList<>();
            for (Subscription subscription : subscriptions) {
                subscriptionSkus.add(subscription.getSku());
            }
            return subscriptionSkus.toString();
        }
    }

}
