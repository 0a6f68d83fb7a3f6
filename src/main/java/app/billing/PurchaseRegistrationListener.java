/*
 * Callback pair that RegisterPurchaseTask uses to report a purchase result. INVALID_PURCHASE
 * responses also arrive through onPurchaseRegistered.
 */
package app.billing;

import com.drabeza.kiwi.sdk.billing.model.RegisterPurchaseResponse;

public interface PurchaseRegistrationListener {

    void onPurchaseRegistered(RegisterPurchaseResponse response);

    void onPurchaseFailed(RegisterPurchaseResponse result);
}
