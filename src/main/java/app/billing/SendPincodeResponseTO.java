/*
 * Parsed send-pincode reply: an operation status that PincodeService maps to SendPincodeStatus,
 * plus the integration status inherited from AuthenticationStatusHolder.
 */
package app.billing;

import com.drabeza.kiwi.sdk.auth.msisdn.model.to.SendPincodeOperationStatusTO;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public class SendPincodeResponseTO extends AuthenticationStatusHolder {

    private SendPincodeOperationStatusTO status;

    public SendPincodeOperationStatusTO getStatus() {
        return status;
    }

    public void setStatus(SendPincodeOperationStatusTO status) {
        this.status = status;
    }
}
