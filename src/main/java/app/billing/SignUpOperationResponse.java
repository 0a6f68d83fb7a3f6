/*
 * Result of a sign-up call: the fields inherited from AuthenticationStatusHolder plus one
 * SignUpOperationStatus, read and written through a getter and setter.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public class SignUpOperationResponse extends AuthenticationStatusHolder {

    private SignUpOperationStatus signUpOperationStatus;

    public SignUpOperationStatus getSignUpOperationStatus() {
        return signUpOperationStatus;
    }

    public void setSignUpOperationStatus(SignUpOperationStatus signUpOperationStatus) {
        this.signUpOperationStatus = signUpOperationStatus;
    }
}
