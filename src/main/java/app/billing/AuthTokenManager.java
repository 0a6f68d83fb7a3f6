/*
 * Keeps the current authentication token in memory, backed by AuthTokenStorage. Building the
 * instance starts a read of the stored token on TaskExecutor, and getToken blocks on that read the
 * first time, then caches the result. setToken and clearToken update memory and storage together.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Manages current authentication tokens
 */
public class AuthTokenManager {
    private final Context context;
    private final AuthTokenStorage tokenStorage;
    private String token;
    private Future<String> tokenFuture;
    private static AuthTokenManager instance;

    private AuthTokenManager(final Context context) {
        this.context = context;
        this.tokenStorage = new AuthTokenStorage(context);
        startTokenFetch();
    }

    public static AuthTokenManager getInstance(final Context context) {
        if (instance == null) {
            instance = new AuthTokenManager(context);
        }
        return instance;
    }

    private void startTokenFetch() {
        this.tokenFuture = TaskExecutor.submit(
                new Callable<String>() {
                    @Override
                    public String call() throws Exception {
                        return getAuthenticationToken();
                    }
                    public String getAuthenticationToken() throws Exception {
                        return tokenStorage.getAuthenticationToken();
                    }
                });
    }

    /**
     * While token is null the value comes from tokenFuture. If that read failed, the error is
     * logged and null is returned.
     */
    public String getToken() {
        if (token == null) {
            try {
                if(tokenFuture == null) {
                    startTokenFetch();
                }
                token = tokenFuture.get();
            } catch (Exception ex) {
                KLog.e(this, "KIWI_SDK", "FAILED to get authenticationToken from asynchronous execution.", ex);
            }
        }
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        tokenStorage.setAuthenticationToken(token);
    }

    /**
     * Dropping the future as well makes the next getToken start a fresh storage read instead of
     * reusing the old result.
     */
    public void clearToken() {
        token = null;
        tokenFuture = null;
        tokenStorage.setAuthenticationToken(null);
    }
}
