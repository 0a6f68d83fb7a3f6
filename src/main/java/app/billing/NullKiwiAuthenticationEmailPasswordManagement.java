/*
 * Implements the email-password auth API with methods that report their name through logFailure
 * and return CompletedFutures values carrying null. No email is sent and no password is changed.
 */
package app.billing;

import com.drabeza.kiwi.sdk.api.KiwiAuthenticationEmailPasswordManagement;
import com.drabeza.kiwi.sdk.api.model.auth.email.ChangePasswordResponse;
import com.drabeza.kiwi.sdk.api.model.auth.email.ForgotPasswordResponse;
import com.drabeza.kiwi.sdk.api.model.auth.email.ReSendConfirmationEmailResponse;

import java.util.concurrent.Future;

public class NullKiwiAuthenticationEmailPasswordManagement extends NullImplementation implements KiwiAuthenticationEmailPasswordManagement {

	public NullKiwiAuthenticationEmailPasswordManagement() {
		// Passes the class's own name to NullImplementation, whereas most sibling classes pass the
		// interface name.
		super("NullKiwiAuthenticationEmailPasswordManagement");
	}

	@Override
	public Future<ForgotPasswordResponse> forgotPassword(String email) {
        logFailure("forgotPassword");
        // The response is null, so callers must check for it before reading any status.
        return CompletedFutures.completed(ForgotPasswordResponse.class, null);
	}

	@Override
	public Future<ChangePasswordResponse> changePassword(String newPassword) {
        logFailure("changePassword");
        return CompletedFutures.completed(ChangePasswordResponse.class, null);
	}

	@Override
	public Future<ReSendConfirmationEmailResponse> reSendConfirmationEmail(String email) {
        logFailure("reSendConfirmationEmail");
        return CompletedFutures.completed(ReSendConfirmationEmailResponse.class, null);
	}

}
