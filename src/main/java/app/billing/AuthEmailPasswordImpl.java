package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiAuthenticationEmailPasswordManagement;
import com.drabeza.kiwi.sdk.api.model.auth.email.ChangePasswordResponse;
import com.drabeza.kiwi.sdk.api.model.auth.email.ForgotPasswordResponse;
import com.drabeza.kiwi.sdk.api.model.auth.email.ReSendConfirmationEmailResponse;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import obsf.KiwiAuthService;

/**
 * Implements KiwiAuthenticationEmailPasswordManagement over KiwiAuthService, running each request
 * on TaskExecutor.
 */
public class AuthEmailPasswordImpl implements KiwiAuthenticationEmailPasswordManagement {

    private final Context context;
    private final KiwiAuthService authService;

    public AuthEmailPasswordImpl(Context context) {
        this.context = context;
        this.authService = KiwiAuthService.getInstance(context);
    }

    @Override
    public Future<ForgotPasswordResponse> forgotPassword(final String email) {
        // The email is not checked here. Null or blank values reach authService.forgotPassword
        // unchanged, inside the task.
        return TaskExecutor.submit(new Callable<ForgotPasswordResponse>() {
            @Override
            public ForgotPasswordResponse call() throws Exception {
                return authService.forgotPassword(email);
            }
        });
    }

    @Override
    public Future<ChangePasswordResponse> changePassword(final String newPassword) {
        // Only the new password is passed on; which account it applies to is left to authService.
        return TaskExecutor.submit(new Callable<ChangePasswordResponse>() {
            @Override
            public ChangePasswordResponse call() throws Exception {
                return authService.changePassword(newPassword);
            }
        });
    }

    @Override
    public Future<ReSendConfirmationEmailResponse> reSendConfirmationEmail(final String email) {
        // Forwards to resendConfirmationEmail. The interface and the service spell the name
        // differently, so search for both when renaming.
        return TaskExecutor.submit(new Callable<ReSendConfirmationEmailResponse>() {
            @Override
            public ReSendConfirmationEmailResponse call() throws Exception {
                return authService.resendConfirmationEmail(email);
            }
        });
    }
}
