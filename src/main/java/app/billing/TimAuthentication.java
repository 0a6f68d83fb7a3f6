package app.billing;

import android.content.Context;
import android.support.annotation.NonNull;

import com.drabeza.kiwi.sdk.api.KiwiAuthenticationTimManagement;
import com.drabeza.kiwi.sdk.api.model.auth.tim.TimAuthenticationFlowResult;
import com.drabeza.kiwi.sdk.api.model.auth.tim.TimStartAuthenticationResponse;
import com.drabeza.kiwi.sdk.auth.tim.client.KiwiTimAuthenticationWebViewClient;

import java.net.URI;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Implements KiwiAuthenticationTimManagement over TimAuthenticationFlow: the start request runs on
 * TaskExecutor, the callback URI is parsed on the caller's thread.
 */
public class TimAuthentication implements KiwiAuthenticationTimManagement {

    private final Context context;
    private final TimAuthenticationFlow authenticationFlow;

    public TimAuthentication(Context context) {
        this.context = context;
        // The flow is fetched once here, and both the start and parse calls go through this same
        // instance.
        this.authenticationFlow = TimAuthenticationFlow.getInstance(context);
    }

    @NonNull
    @Override
    public TimAuthenticationFlowResult parseAuthResult(URI authCallbackUri) {
        return authenticationFlow.parseAuthResult(authCallbackUri);
    }

    @Override
    public Future<TimStartAuthenticationResponse> startAuth(final long MSISDN, @NonNull final String acceptanceUriScheme) {
        // The network call runs off the caller's thread. Errors from startAuthentication are
        // thrown inside call(), so they reach the caller through the Future, never from this
        // method.
        return TaskExecutor.submit(new Callable<TimStartAuthenticationResponse>() {
            @Override
            public TimStartAuthenticationResponse call() throws Exception {
                // MSISDN and the scheme are captured as finals, so the task uses the values passed
                // at call time.
                return authenticationFlow.startAuthentication(MSISDN, acceptanceUriScheme);
            }
        });
    }

    /**
     * The scheme that the TIM web view client catches and that parseAuthResult accepts.
     */
    @Override
    public String uriScheme() {
        return KiwiTimAuthenticationWebViewClient.KIWI_URI_SCHEME;
    }
}
