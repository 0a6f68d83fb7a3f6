/*
 * Immutable JSON body for the validate-pincode POST, carrying msisdn and pincode; instances come
 * only from Builder, whose fields are copied once in the private constructor.
 */
package app.billing;

import android.support.annotation.NonNull;

import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepClassMemberNames
@KeepGettersSetters
public class ValidatePincodeRequest {

    /**
     * Shared marshaller passed to withBody by PincodeService.validatePincode.
     */
    public static final JsonBodyMarshaller<ValidatePincodeRequest> MARSHALLER =
            new JsonBodyMarshaller<ValidatePincodeRequest>();

    private final Long msisdn;
    private final String pincode;

    private ValidatePincodeRequest(@NonNull final Builder builder) {
        this.msisdn = builder.msisdn;
        this.pincode = builder.pincode;
    }

    public Long getMsisdn() {
        return msisdn;
    }

    public String getPincode() {
        return pincode;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ValidatePincodeRequestTO{");
        sb.append("msisdn=").append(msisdn);
        sb.append(", pincode='").append(pincode).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public static final class Builder {

        private Long msisdn;
        private String pincode;

        public Builder withMsisdn(final Long msisdn) {
            this.msisdn = msisdn;
            return this;
        }

        public Builder withPincode(final String pincode) {
            this.pincode = pincode;
            return this;
        }

        /**
         * No field is checked, so a request with a null msisdn or pincode can be built and sent.
         */
        public ValidatePincodeRequest build() {
            return new ValidatePincodeRequest(this);
        }
    }
}
