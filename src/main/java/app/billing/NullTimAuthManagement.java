package app.billing;

import android.support.annotation.NonNull;

import com.drabeza.kiwi.sdk.api.KiwiAuthenticationTimManagement;
import com.drabeza.kiwi.sdk.api.model.auth.tim.TimAuthenticationFlowResult;
import com.drabeza.kiwi.sdk.api.model.auth.tim.TimStartAuthenticationResponse;

import java.net.URI;
import java.util.concurrent.Future;

public class NullTimAuthManagement extends NullImplementation implements KiwiAuthenticationTimManagement {

    public NullTimAuthManagement() {
        super("KiwiAuthenticationTimManagement");
    }

    @Override
    public Future<TimStartAuthenticationResponse> startAuth(long msisdn, @NonNull String sku) {
        logFailure("startAuth");
        // Completes with a new empty response rather than null, so reading the Future gives an
        // object.
        return CompletedFutures.completed(TimStartAuthenticationResponse.class, new TimStartAuthenticationResponse());
    }

    @Override
    public String uriScheme() {
        logFailure("uriScheme");
        // An empty scheme, so no callback URI will ever match it.
        return "";
    }

    @NonNull
    @Override
    public TimAuthenticationFlowResult parseAuthResult(URI uri) {
        logFailure("parseAuthResult");
        // A new empty result, which keeps the promise made by @NonNull.
        return new TimAuthenticationFlowResult();
    }
}
