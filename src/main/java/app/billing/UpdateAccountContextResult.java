/*
 * Result of an account context update. It adds an operation status to the authentication status it
 * inherits. The annotation keeps its getters and setters from being renamed or removed by
 * shrinking, so they can still be found by name at runtime.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public class UpdateAccountContextResult extends AuthenticationStatusHolder {

    private UpdateAccountContextOperationStatus updateAccountContextOperationStatus;

    public UpdateAccountContextOperationStatus getUpdateAccountContextOperationStatus() {
        return updateAccountContextOperationStatus;
    }

    public void setUpdateAccountContextOperationStatus(UpdateAccountContextOperationStatus updateAccountContextOperationStatus) {
        this.updateAccountContextOperationStatus = updateAccountContextOperationStatus;
    }

}
