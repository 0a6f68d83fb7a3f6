/*
 * Lists each kind of sync job with a numeric priority, a SyncBufferFrequency and the SyncTask
 * class that handles it, plus INVALID as the fallback for unknown names. The priorities repeat
 * across constants, for example 2 for RETRIEVE_PROFILE, REGISTER_PURCHASE and SEND_EVENTS. They
 * are separate from the frequency's own priority, and SyncBufferItem orders items by them.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@KeepClassMemberNames
public enum SyncBufferType {

    // HIGH
    INSTALL(1, SyncBufferFrequency.HIGH_FREQUENCY, InstallSyncBufferHandler.class),

    // LOW
    RETRIEVE_PROFILE(2, SyncBufferFrequency.LOW_FREQUENCY, ProfileRetrieveSync.class),
    SEND_PROFILE(3, SyncBufferFrequency.LOW_FREQUENCY, ProfileUpdateSync.class),

    SEND_PRIVATE_SETTINGS(3, SyncBufferFrequency.HIGH_FREQUENCY, PrivateSettingsSync.class),
    SEND_SHARED_SETTINGS(3, SyncBufferFrequency.HIGH_FREQUENCY, SharedSettingsSync.class),
    REGISTER_SUBSCRIPTION(2, SyncBufferFrequency.HIGH_FREQUENCY, SubscriptionSync.class),
    REGISTER_PURCHASE(2, SyncBufferFrequency.HIGH_FREQUENCY, PurchaseSync.class),
    CLEAN_UP_EVENTS(4, SyncBufferFrequency.LOW_FREQUENCY, CleanUpEventsSyncBufferHandler.class),

    // HIGH
    FEEDBACK(4, SyncBufferFrequency.HIGH_FREQUENCY, FeedbackSyncBufferHandler.class),
    SEND_EVENTS(2, SyncBufferFrequency.HIGH_FREQUENCY, SendEventsSyncBufferHandler.class),
    SEND_TAGS(3, SyncBufferFrequency.HIGH_FREQUENCY, TagsSync.class),
    NEWSLETTER_SUBSCRIBE(4, SyncBufferFrequency.HIGH_FREQUENCY, NewsletterSubscribeSyncBufferHandler.class),

    MEDIA_ATTRIBUTION(3, SyncBufferFrequency.HIGH_FREQUENCY, MediaAttributionSyncBufferHandler.class),

    // ON DEMAND
    REGISTER_ON_DEMAND_SUBSCRIPTION(2, SyncBufferFrequency.HIGH_FREQUENCY, OnDemandSubscriptionSync.class),

    // INVALID
    INVALID(-1, SyncBufferFrequency.INVALID_FREQUENCY, null);

    int priority;
    SyncBufferFrequency frequency;
    Class<? extends SyncTask> syncBufferHandlerClass;

    SyncBufferType(int priority, SyncBufferFrequency frequency, Class<? extends SyncTask> syncBufferHandlerClass) {
        this.priority = priority;
        this.frequency = frequency;
        this.syncBufferHandlerClass = syncBufferHandlerClass;
    }

    /**
     * Autoboxes the int field, so the result is never null.
     */
    public Integer getPriority() {
        return priority;
    }

    public SyncBufferFrequency getFrequency() {
        return frequency;
    }

    /**
     * Returns null for INVALID, the one constant built without a handler class, and so also for
     * any unknown name that getByName maps to it.
     */
    public Class<? extends SyncTask> getSyncBufferHandler() {
        return syncBufferHandlerClass;
    }

    /**
     * Case-sensitive match on the enum name that SyncBufferStore stores. "INSTALL" returns
     * INSTALL, while "install", null or any unknown string returns INVALID.
     */
    public static SyncBufferType getByName(String syncBufferTypeAsString) {
        for (SyncBufferType syncBufferType : values()) {
            if (syncBufferType.name().equals(syncBufferTypeAsString)) {
                return syncBufferType;
            }
        }
        return INVALID;
    }

    @Override
    public String toString() {
        // Prints only the handler's simple name, or "null" when there is no handler.
        return "SyncBufferType{" +
                "name=" + name() +
                ", priority=" + priority +
                ", frequency=" + frequency +
                ", syncBufferHandlerClass=" + ((syncBufferHandlerClass != null) ? syncBufferHandlerClass.getSimpleName() : "null") +
                '}';
    }
}
