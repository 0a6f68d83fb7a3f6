/*
 * Registers a purchase by delegating straight to the SubscriptionManager singleton and returning
 * its Future unchanged.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiPurchaseManagement;
import com.drabeza.kiwi.sdk.api.model.RegisterPurchaseCommand;
import com.drabeza.kiwi.sdk.api.model.RegisterPurchaseListener;

import java.util.concurrent.Future;

/**
 * Implementation of the PurchaseManagement. This interface should be used for register a purchase.
 * <p/>
 * {@link com.drabeza.kiwi.sdk.api.KiwiPurchaseManagement}
 */
public class PurchaseManager implements KiwiPurchaseManagement {

    private final Context context;
    private final SubscriptionManager purchaseService;

    public PurchaseManager(Context context) {
        this.context = context;
        this.purchaseService = SubscriptionManager.getInstance(context);

    }

    @Override
    public Future<Void> register(RegisterPurchaseCommand registerPurchaseCommand, RegisterPurchaseListener registerPurchaseListener) {
        // The command and listener are forwarded without null checks, and REGISTER selects which
        // kind of registration the shared SubscriptionManager routine performs; both the Future
        // and any listener callbacks come from that routine.
        return purchaseService.registerPurchase(registerPurchaseCommand, registerPurchaseListener, SubscriptionRegistrationMode.REGISTER);
    }
}
