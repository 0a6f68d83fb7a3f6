package app.billing;

import com.drabeza.kiwi.sdk.api.KiwiProfileManagement;
import com.drabeza.kiwi.sdk.api.model.profile.FetchFullProfileResponseListener;

import java.util.concurrent.Future;

public class NullProfileManagement extends NullImplementation implements KiwiProfileManagement {

    public NullProfileManagement() {
        // Passes the lowercase name profile, which is what its log lines show.
        super("profile");
    }

    @Override
    public Future<Void> fetchFullProfile(FetchFullProfileResponseListener listener) {
        // The listener is never called.
        logFailure("fetchFullProfile");
        return CompletedFutures.completed(Void.class, null);
    }
}
