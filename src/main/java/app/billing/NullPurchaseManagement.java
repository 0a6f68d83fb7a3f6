package app.billing;

import com.drabeza.kiwi.sdk.api.KiwiPurchaseManagement;
import com.drabeza.kiwi.sdk.api.model.RegisterPurchaseCommand;
import com.drabeza.kiwi.sdk.api.model.RegisterPurchaseListener;

import java.util.concurrent.Future;

public class NullPurchaseManagement extends NullImplementation implements KiwiPurchaseManagement {

    public NullPurchaseManagement() {
        // Its logs use the name NullPurchaseManagementImpl.
        super("NullPurchaseManagementImpl");
    }

    @Override
    public Future<Void> register(RegisterPurchaseCommand registerPurchaseCommand, RegisterPurchaseListener listener) {
        // Logged as register on-demand; the listener is never called.
        logFailure("register on-demand");
        return CompletedFutures.completed(Void.class, null);
    }
}
