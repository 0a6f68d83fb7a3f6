package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.api.model.auth.msisdn.SendPincodeResponse;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.ValidatePincodeResponse;
import com.drabeza.kiwi.sdk.util.Carrier;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.concurrent.Future;

/**
 * Pincode operations for a phone number, all returning Futures that resolve once the remote call
 * or local lookup completes.
 */
@Keep
public interface KiwiAuthenticationMsisdnPinManagement {

  /**
   * Sends the pincode to some msisdn (phone number) using its carrier information.
   *
   * @param msisdn the msisdn
   * @param carrier the carrier
   * @return {@link SendPincodeResponse} with the operation result
   */
  Future<SendPincodeResponse> sendPincode(Long msisdn, Carrier carrier);

  /**
   * Sends the pincode to some msisdn (phone number).
   *
   * @param msisdn the msisdn
   * @return {@link SendPincodeResponse} with the operation result
   */
  Future<SendPincodeResponse> sendPincode(Long msisdn);

  /**
   * Validates some pincode for some msisdn.
   *
   * @param msisdn the msisdn
   * @param pincode the pincode
   * @return {@link ValidatePincodeResponse}
   */
  Future<ValidatePincodeResponse> validatePincode(Long msisdn, String pincode);

  /**
   * Returns the last received pincode (in case the device has received any)
   *
   * @return the pincode
   */
  Future<String> retrieveLastReceivedPincode();

}
