/*
 * Response holder that adds a fetched account profile and a result code to the authentication
 * status inherited from AuthenticationStatusHolder; both fields stay null until their setters run.
 */
package app.billing;

import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public class AccountProfileResponse extends AuthenticationStatusHolder {

    private AccountProfile accountProfile;
    private ResultCode operationStatus;

    public AccountProfile getAccountProfile() {
        return accountProfile;
    }

    public void setAccountProfile(AccountProfile accountProfile) {
        this.accountProfile = accountProfile;
    }

    public ResultCode getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(ResultCode operationStatus) {
        this.operationStatus = operationStatus;
    }

    @Override
    public String toString() {
        // The printed label is FetchAccountProfileResponseTO rather than this class's name, so
        // logs show that text; each field prints through its own toString, and an unset field
        // prints as null.
        return "FetchAccountProfileResponseTO{" +
                "accountProfile=" + accountProfile +
                ", operationStatus=" + operationStatus +
                '}';
    }
}
