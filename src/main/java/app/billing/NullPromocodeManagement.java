package app.billing;

import com.drabeza.kiwi.sdk.api.KiwiPromocodeManagement;
import com.drabeza.kiwi.sdk.api.model.PromocodeValidateListener;

import java.util.concurrent.Future;

public class NullPromocodeManagement extends NullImplementation implements KiwiPromocodeManagement {

    public NullPromocodeManagement() {
        super("KiwiPromocodeManagement");
    }

    @Override
    public Future<Void> validate(String promocode, PromocodeValidateListener listener) {
        logFailure("validate");
        // The promocode is not checked and the listener is never called.
        return CompletedFutures.completed(Void.class, null);
    }
}
