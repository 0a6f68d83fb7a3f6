/*
 * Outcome callbacks for SyncSubscriptionTask: the stored subscription on success, and no detail on
 * failure.
 */
package app.billing;

import com.drabeza.kiwi.sdk.api.model.Subscription;

public interface SyncSubscriptionListener2 {

    void onSyncSucceeded(Subscription subscription);

    void onSyncFailed();
}
