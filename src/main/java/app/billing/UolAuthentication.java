package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiAuthenticationUolManagement;
import com.drabeza.kiwi.sdk.api.model.auth.uol.UolAuthenticationFlowResult;
import com.drabeza.kiwi.sdk.api.model.auth.uol.UolStartAuthenticationFlowResponse;

import java.net.URI;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Implements KiwiAuthenticationUolManagement over UolAuthenticationFlow: the start request runs on
 * TaskExecutor, the callback URI is parsed on the caller's thread.
 */
public class UolAuthentication implements KiwiAuthenticationUolManagement {

    private final Context context;
    private final UolAuthenticationFlow authenticationFlow;

    public UolAuthentication(Context context) {
        this.context = context;
        this.authenticationFlow = UolAuthenticationFlow.getInstance(context);
    }

    @Override
    public String getWebViewCallbackUrlScheme() {
        // This comes from the flow, whereas TimAuthentication returns a fixed constant.
        return authenticationFlow.getScheme();
    }

    @Override
    public Future<UolStartAuthenticationFlowResponse> startAuthenticationFlow() {
        // The start request runs off the caller's thread. Its errors surface through the Future,
        // never from this method.
        return TaskExecutor.submit(new Callable<UolStartAuthenticationFlowResponse>() {
            @Override
            public UolStartAuthenticationFlowResponse call() throws Exception {
                return authenticationFlow.startAuthentication();
            }
        });
    }

    @Override
    public UolAuthenticationFlowResult parseAuthenticationResult(URI authCallbackUri) {
        // This runs on the caller's thread, unlike startAuthenticationFlow.
        return authenticationFlow.parseAuthResult(authCallbackUri);
    }
}
