package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public class ChangePasswordResponse2 extends AuthenticationStatusHolder {

    /**
     * Null until set, for example when no status was received.
     */
    private ChangePasswordStatus2 status;

    public ChangePasswordStatus2 getStatus() {
        return status;
    }

    public void setStatus(ChangePasswordStatus2 status) {
        this.status = status;
    }
}
