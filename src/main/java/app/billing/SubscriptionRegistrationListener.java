/*
 * Callbacks for RegisterSubscriptionTask. onSubscriptionRegistered also receives invalid results,
 * and onRegistrationError receives UNKNOWN for transport or parse failures.
 */
package app.billing;

import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.billing.model.OperationStatus;

public interface SubscriptionRegistrationListener {

    void onSubscriptionRegistered(Subscription subscription, OperationStatus operationStatus);

    void onRegistrationError(OperationStatus status);
}
