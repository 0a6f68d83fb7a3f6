/*
 * Adapts a blocking authentication client to an asynchronous interface: each method wraps one call
 * on the shared SbtAuthClient in a Callable and passes it to TaskExecutor.submit, returning the
 * Future so callers can wait for or poll the response. Parameters are final so the anonymous
 * Callable can capture them and read them later on the executor's thread. Each call() declares
 * throws Exception and catches nothing, so client failures are left to the executor and the
 * returned Future.
 */
package obsf;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiAuthenticationSbtManagement;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtForgotPasswordResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtGetProfileResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignInResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignUpRequest;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignUpResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtUpdateProfileRequest;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtUpdateProfileResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtVerifyEmailResponse;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import app.billing.SbtAuthClient;
import app.billing.TaskExecutor;

public class SbtAuthentication implements KiwiAuthenticationSbtManagement {

    private final Context context;
    /**
     * Fetched once in the constructor and reused by every submitted task.
     */
    private final SbtAuthClient authService;

    public SbtAuthentication(Context context) {
        this.context = context;
        authService = SbtAuthClient.getInstance(context);
    }

    @Override
    public Future<SbtSignUpResponse> signUpOnSbt(final SbtSignUpRequest signUpRequest) {
        return TaskExecutor.submit(new Callable<SbtSignUpResponse>() {
            @Override
            public SbtSignUpResponse call() throws Exception {
                // The request object goes to the client unchanged; nothing is checked here before
                // submission.
                return authService.signUp(signUpRequest);
            }
        });
    }

    @Override
    public Future<SbtSignUpResponse> signUpWithFacebook(final String facebookId, final String facebookToken, final String email, final String firstName, final String lastName) {
        return TaskExecutor.submit(new Callable<SbtSignUpResponse>() {
            @Override
            public SbtSignUpResponse call() throws Exception {
                // The client takes the token before the id, the reverse of this method's
                // parameters, and gets one combined name: "Ada" and "Lovelace" become "Ada
                // Lovelace", while a null part is concatenated as the text "null". The final
                // argument is always null.
                return authService.signUpWithFacebook(facebookToken, facebookId, firstName + " " + lastName, email, null);
            }
        });
    }


    @Override
    public Future<SbtSignInResponse> signInOnSbt(final String email, final String password) {
        return TaskExecutor.submit(new Callable<SbtSignInResponse>() {
            @Override
            public SbtSignInResponse call() throws Exception {
                // The credentials are passed straight through with no checks here.
                return authService.signIn(email, password);
            }
        });
    }

    @Override
    public Future<SbtSignInResponse> signInWithFacebook(final String facebookId, final String facebookToken, final String email) {
        return TaskExecutor.submit(new Callable<SbtSignInResponse>() {
            @Override
            public SbtSignInResponse call() throws Exception {
                // As in the sign-up variant, the token and id swap places relative to this
                // method's parameter order.
                return authService.signInWithFacebook(facebookToken, facebookId, email);
            }
        });
    }

    @Override
    public Future<SbtGetProfileResponse> getUserProfile() {
        return TaskExecutor.submit(new Callable<SbtGetProfileResponse>() {
            @Override
            public SbtGetProfileResponse call() throws Exception {
                // No user argument is passed.
                return authService.getProfile();
            }
        });
    }

    @Override
    public Future<SbtForgotPasswordResponse> forgotPassword(final String email) {
        return TaskExecutor.submit(new Callable<SbtForgotPasswordResponse>() {
            @Override
            public SbtForgotPasswordResponse call() throws Exception {
                // The email goes through unchanged, with no format check here.
                return authService.forgotPassword(email);
            }
        });
    }

    @Override
    public Future<SbtUpdateProfileResponse> updateUserProfile(final SbtUpdateProfileRequest updateProfileRequest) {
        return TaskExecutor.submit(new Callable<SbtUpdateProfileResponse>() {
            @Override
            public SbtUpdateProfileResponse call() throws Exception {
                // The request is passed through unchanged, like the sign-up request.
                return authService.updateProfile(updateProfileRequest);
            }
        });
    }

    @Override
    public Future<SbtVerifyEmailResponse> verifyEmail(final String email) {
        return TaskExecutor.submit(new Callable<SbtVerifyEmailResponse>() {
            @Override
            public SbtVerifyEmailResponse call() throws Exception {
                return authService.verifyEmail(email);
            }
        });
    }
}
