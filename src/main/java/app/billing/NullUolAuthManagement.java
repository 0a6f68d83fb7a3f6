package app.billing;

import com.drabeza.kiwi.sdk.api.KiwiAuthenticationUolManagement;
import com.drabeza.kiwi.sdk.api.model.auth.uol.UolAuthenticationFlowResult;
import com.drabeza.kiwi.sdk.api.model.auth.uol.UolStartAuthenticationFlowResponse;

import java.net.URI;
import java.util.concurrent.Future;

public class NullUolAuthManagement extends NullImplementation implements KiwiAuthenticationUolManagement {

    public NullUolAuthManagement() {
        super("KiwiAuthenticationUolManagement");
    }

    @Override
    public String getWebViewCallbackUrlScheme() {
        logFailure("getWebViewCallbackUrlScheme");
        // An empty scheme, so no web view callback URL will ever match it.
        return "";
    }

    @Override
    public Future<UolStartAuthenticationFlowResponse> startAuthenticationFlow() {
        // Logs the response type name, not the method name, as the action.
        logFailure("UolStartAuthenticationFlowResponse");
        return CompletedFutures.completed(UolStartAuthenticationFlowResponse.class, new UolStartAuthenticationFlowResponse());
    }

    @Override
    public UolAuthenticationFlowResult parseAuthenticationResult(URI resultUri) {
        logFailure("parseAuthenticationResult");
        // The URI is ignored, and a new empty result is returned for any input.
        return new UolAuthenticationFlowResult();
    }
}
