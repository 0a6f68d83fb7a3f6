package app.billing;

import com.drabeza.kiwi.sdk.api.KiwiServices;
import com.drabeza.kiwi.sdk.api.model.DiscoverGeolocationListener;
import com.drabeza.kiwi.sdk.api.model.RetrieveDateTimeListener;

import java.util.concurrent.Future;

/**
 * Null Object implementation of {@link KiwiServices}.
 */
public class NullServicesManagement extends NullImplementation implements KiwiServices {

    public NullServicesManagement() {
        super("KiwiServices");
    }

    @Override
    public Future<Void> discoverCurrentCountry(DiscoverGeolocationListener listener) {
        // No country is looked up and the listener is never called.
        logFailure("discoverCurrentCountry");
        return CompletedFutures.completed(Void.class, null);
    }

    @Override
    public Future<Void> discoverCountry(String ip, DiscoverGeolocationListener listener) {
        // The ip argument is ignored; it is not logged or used.
        logFailure("discoverCountry");
        return CompletedFutures.completed(Void.class, null);
    }

    @Override
    public Future<Void> retrieveDateTime(RetrieveDateTimeListener listener) {
        // No date or time is returned; callers waiting on the listener get no callback.
        logFailure("retrieveDateTime");
        return CompletedFutures.completed(Void.class, null);
    }
}
