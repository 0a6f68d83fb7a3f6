/*
 * Parsed validate-pincode reply exposing only getters; PincodeService obtains instances through
 * UNMARSHALLER and reads status, statusMessage and validPincode.
 */
package app.billing;

import com.drabeza.kiwi.sdk.auth.msisdn.model.to.ValidatePincodeOperationStatusTO;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepClassMemberNames
@KeepGettersSetters
public class ValidatePincodeResponseTO {

    /**
     * validatePincode treats a null result from this unmarshaller as
     * ERROR_PARSING_SERVER_RESPONSE.
     */
    public static final JsonBodyUnmarshaller<ValidatePincodeResponseTO> UNMARSHALLER =
            new JsonBodyUnmarshaller<ValidatePincodeResponseTO>(ValidatePincodeResponseTO.class);

    private ValidatePincodeOperationStatusTO status;
    private String statusValue;
    private String statusMessage;
    /**
     * Boxed so three cases stay apart: true, false and absent, the last read as a parsing error
     * when status is SUCCESS.
     */
    private Boolean validPincode;

    public ValidatePincodeOperationStatusTO getStatus() {
        return status;
    }

    public String getStatusValue() {
        return statusValue;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public Boolean getValidPincode() {
        return validPincode;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ValidatePincodeResponseTO{");
        sb.append("status=").append(status);
        sb.append(", statusValue='").append(statusValue).append('\'');
        sb.append(", statusMessage='").append(statusMessage).append('\'');
        sb.append(", validPincode=").append(validPincode);
        sb.append('}');
        return sb.toString();
    }
}
