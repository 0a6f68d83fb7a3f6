/*
 * Mutable JSON body for the send-pincode POST with msisdn and an optional carrier id; the
 * with-methods set a field and return this, so PincodeService fills it in one chained expression.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public class SendPincodeRequest {

    private Long msisdn;
    private Integer carrierId;

    public Long getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(Long msisdn) {
        this.msisdn = msisdn;
    }

    public Integer getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(Integer carrierId) {
        this.carrierId = carrierId;
    }

    public SendPincodeRequest withMsisdn(Long msisdn) {
        this.msisdn = msisdn;
        return this;
    }

    public SendPincodeRequest withCarrierId(Integer carrierId) {
        this.carrierId = carrierId;
        return this;
    }
}
