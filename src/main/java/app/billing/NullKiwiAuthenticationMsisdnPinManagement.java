/*
 * Implements the MSISDN PIN auth API with methods that report their name through logFailure and
 * return CompletedFutures results. All of these results are null except validatePincode, which
 * returns the shared ERROR_INSTANCE.
 */
package app.billing;

import com.drabeza.kiwi.sdk.api.KiwiAuthenticationMsisdnPinManagement;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.SendPincodeResponse;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.ValidatePincodeResponse;
import com.drabeza.kiwi.sdk.util.Carrier;

import java.util.concurrent.Future;

public class NullKiwiAuthenticationMsisdnPinManagement extends NullImplementation implements KiwiAuthenticationMsisdnPinManagement {

	public NullKiwiAuthenticationMsisdnPinManagement() {
		super("NullKiwiAuthenticationMsisdnPinManagement");
	}

	@Override
	public Future<SendPincodeResponse> sendPincode(Long msisdn) {
        // No PIN is sent, and the response is null.
        logFailure("sendPincode");
        return CompletedFutures.completed(SendPincodeResponse.class, null);
	}

	@Override
	public Future<SendPincodeResponse> sendPincode(Long msisdn, Carrier carrier) {
        // The carrier is ignored; only the log label differs from the one-argument overload.
        logFailure("sendPincode withCarrier");
        return CompletedFutures.completed(SendPincodeResponse.class, null);
	}

	@Override
	public Future<String> retrieveLastReceivedPincode() {
        logFailure("retrieveLastReceivedPincode");
        // Null because no PIN is ever received here.
        return CompletedFutures.completed(String.class, null);
	}

	@Override
	public Future<ValidatePincodeResponse> validatePincode(Long msisdn, String pincode) {
        logFailure("validatePincode");
        // Returns ERROR_INSTANCE rather than null, so a validation check reads as a failure
        // instead of throwing on a null result.
        return CompletedFutures.completed(ValidatePincodeResponse.class, ValidatePincodeResponse.ERROR_INSTANCE);
	}

}
