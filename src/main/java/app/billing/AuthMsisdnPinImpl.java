package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiAuthenticationMsisdnPinManagement;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.SendPincodeResponse;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.ValidatePincodeResponse;
import com.drabeza.kiwi.sdk.util.Carrier;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Implements KiwiAuthenticationMsisdnPinManagement over PincodeService, running each request on
 * TaskExecutor.
 */
public class AuthMsisdnPinImpl implements KiwiAuthenticationMsisdnPinManagement {

    private final Context context;
    private final PincodeService pincodeService;

    public AuthMsisdnPinImpl(Context context) {
        this.context = context;
        this.pincodeService = PincodeService.getInstance(context);
    }

    /**
     * A null carrier sends no carrier id, as the call without a carrier does.
     */
    @Override
    public Future<SendPincodeResponse> sendPincode(final Long msisdn, final Carrier carrier) {
        // msisdn is a boxed Long and is passed on without a null check.
        return TaskExecutor.submit(new Callable<SendPincodeResponse>() {
            @Override
            public SendPincodeResponse call() throws Exception {
                // The carrier is read when the task runs, not when sendPincode is called.
                return pincodeService.sendPincode(msisdn, carrier != null ? carrier.getIdAsInt() : null);
            }
        });
    }

    @Override
    public Future<SendPincodeResponse> sendPincode(final Long msisdn) {
        return TaskExecutor.submit(new Callable<SendPincodeResponse>() {
            @Override
            public SendPincodeResponse call() throws Exception {
                return pincodeService.sendPincode(msisdn);
            }
        });
    }

    @Override
    public Future<ValidatePincodeResponse> validatePincode(final Long msisdn, final String pincode) {
        return TaskExecutor.submit(new Callable<ValidatePincodeResponse>() {
            @Override
            public ValidatePincodeResponse call() throws Exception {
                // Both values are only forwarded; whether the pincode matches is decided by
                // PincodeService.
                return pincodeService.validatePincode(msisdn, pincode);
            }
        });
    }

    @Override
    public Future<String> retrieveLastReceivedPincode() {
        // No msisdn is given, so the result cannot be tied to a particular number from here.
        return TaskExecutor.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return pincodeService.getPincode();
            }
        });
    }
}
