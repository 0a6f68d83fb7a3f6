package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.api.model.auth.CheckCredentialExistsStatus;
import com.drabeza.kiwi.sdk.api.model.auth.LinkAccountCredentialResponse;
import com.drabeza.kiwi.sdk.api.model.auth.LogoutResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.RefreshTokenResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.SignInResponse;
import com.drabeza.kiwi.sdk.api.model.auth.SignInWithTokenCallback;
import com.drabeza.kiwi.sdk.api.model.auth.SignUpResponse;
import com.drabeza.kiwi.sdk.api.model.auth.magictoken.MagicTokenSignInResponse;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.MsisdnPinAuthenticationSignInListener;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.MsisdnPinAuthenticationSignUpListener;
import com.drabeza.kiwi.sdk.util.Carrier;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.concurrent.Future;

/**
 * Kept by name for ProGuard because apps call this public API directly. Most calls return a
 * Future, so callers choose whether to block for the result.
 */
@Keep
public interface KiwiAuthenticationManagement {

  /**
   * Retrieves the current authentication token.
   *
   * @return a Future of the current authentication token
   */
  Future<String> retrieveAuthenticationToken();

  /**
   * Refreshes the current authentication token.
   */
  Future<RefreshTokenResultStatus> refreshToken();

  /**
   * Sign out from the session
   */
  Future<LogoutResultStatus> logout();

  /**
   * Will sign in from an auth token retrieved by the server side.
   *
   * @param context the encrypted data
   * @param callback the callback that will be called on failure or success
   */
  void signInWithAuthToken(String context, final SignInWithTokenCallback callback);

  /**
   * Will sign in without password and email validation.
   *
   * @param email your email
   * @param password the password
   * @return a Future of SignInResponse that tells if the request succeeded or failed
   */
  Future<SignInResponse> signInWithEmailAndPasswordSkipValidation(String email, String password);

  /**
   * Will sign in with email and password.
   *
   * @param email your email
   * @param password the password
   * @return a Future of SignInResponse that tells if the request succeeded or failed
   */
  Future<SignInResponse> signInWithEmailAndPassword(String email, String password);

  /**
   * Will use a facebook token to sign you in
   *
   * @param facebookToken your facebook token
   * @return a Future of SignInResponse that tells if the request succeeded or failed
   */
  Future<SignInResponse> signInWithFacebookToken(String facebookToken);

  /**
   * Will use a UOL token to sign you in
   *
   * @param uolToken your UOL token
   * @return a Future of SignInResponse that tells if the request succeeded or failed
   */
  Future<SignInResponse> signInWithUolToken(String uolToken);

  /**
   * Will sign up with email and password.
   *
   * @param email your email
   * @param password the password
   * @param verifyEmail whether the email should be verified
   * @return a Future of SignUpResponse that tells if the request succeeded or failed
   */
  Future<SignUpResponse> signUpWithEmailAndPassword(String email, String password, boolean verifyEmail);

  /**
   * Will sign up with email and password.
   *
   * @param email your email
   * @param password the password
   * @return a Future of SignUpResponse that tells if the request succeeded or failed
   */
  Future<SignUpResponse> signUpWithEmailAndPassword(String email, String password);

  /**
   * Will use a facebook token to sign you up
   *
   * @param facebookToken your facebook token
   * @return a Future of SignUpResponse that tells if the request succeeded or failed
   */
  Future<SignUpResponse> signUpWithFacebookToken(String facebookToken);

  /**
   * Will sign in with msisdn and carrier. This method will not send a validation pincode.
   *
   * @param msisdn your msisdn
   * @param carrier your carrier or null
   * @param carrierId your carrier integer representation
   * @param listener the listener for tracking/observing the status of the sign in flow
   */
  void signInWithMsisdn(Long msisdn, Carrier carrier, Integer carrierId, MsisdnPinAuthenticationSignInListener listener);

  /**
   * Will sign in with msisdn. Will use the device carrier. This method will not send a validation
   * pincode.
   *
   * @param msisdn your msisdn
   * @param carrierId your carrier integer representation
   * @param listener the listener for tracking/observing the status of the sign in flow
   */
  void signInWithMsisdn(Long msisdn, Integer carrierId, MsisdnPinAuthenticationSignInListener listener);

  /**
   * Will sign in with msisdn and carrier.
   *
   * @param msisdn your msisdn
   * @param carrier your carrier or null
   * @param pincode the pincode received
   * @param listener the listener for tracking/observing the status of the sign in flow
   */
  void signInWithMsisdnAndPincode(Long msisdn, Carrier carrier, String pincode, MsisdnPinAuthenticationSignInListener listener);

  /**
   * Will sign in with msisdn. Will use the device carrier.
   *
   * @param msisdn your msisdn
   * @param pincode the pincode received
   * @param listener the listener for tracking/observing the status of the sign in flow
   */
  void signInWithMsisdnAndPincode(Long msisdn, String pincode, MsisdnPinAuthenticationSignInListener listener);

  /**
   * Will sign up with msisdn and carrier. This method will not send a validation pincode.
   *
   * @param msisdn your msisdn
   * @param carrier your carrier or null
   * @param carrierId your carrier integer representation
   * @param listener the listener for tracking/observing the status of the sign up flow
   */
  void signUpWithMsisdn(Long msisdn, Carrier carrier, Integer carrierId, MsisdnPinAuthenticationSignUpListener listener);

  /**
   * Will sign up with msisdn. Will use the device carrier. This method will not send a validation
   * pincode.
   *
   * @param msisdn your msisdn
   * @param carrierId your carrier integer representation
   * @param listener the listener for tracking/observing the status of the sign up flow
   */
  void signUpWithMsisdn(Long msisdn, Integer carrierId, MsisdnPinAuthenticationSignUpListener listener);

  /**
   * Will sign up with msisdn and carrier.
   *
   * @param msisdn your msisdn
   * @param carrier your carrier or null
   * @param pincode the pincode received
   * @param listener the listener for tracking/observing the status of the sign up flow
   */
  void signUpWithMsisdnAndPincode(Long msisdn, Carrier carrier, String pincode, MsisdnPinAuthenticationSignUpListener listener);

  /**
   * Will sign up with msisdn. Will use the device carrier.
   *
   * @param msisdn your msisdn
   * @param pincode the pincode received
   * @param listener the listener for tracking/observing the status of the sign up flow
   */
  void signUpWithMsisdnAndPincode(Long msisdn, String pincode, MsisdnPinAuthenticationSignUpListener listener);

  /**
   * Search for any account that has this Facebook ID
   *
   * @param facebookId the Facebook ID to check if an account on Kiwi API exists (or not)
   * @return a Future of CheckCredentialExistsStatus that tells the given credential can be/can NOT
   * be linked in an account
   */
  Future<CheckCredentialExistsStatus> checkFacebookIdExists(String facebookId);

  /**
   * Search for any account that has this e-mail
   *
   * @param email the e-mail to check if an account on Kiwi API exists (or not)
   * @return a Future of CheckCredentialExistsStatus that tells the given credential can be/can NOT
   * be linked in an account
   */
  Future<CheckCredentialExistsStatus> checkEmailExists(String email);

  /**
   * Search for any account that has this Msisdn
   *
   * @param msisdn the msisdn number to check if an account on Kiwi API exists (or not)
   * @return a Future of CheckCredentialExistsStatus that tells the given credential can be/can NOT
   * be linked in an account
   */
  Future<CheckCredentialExistsStatus> checkMsisdnExists(Long msisdn);

  /**
   * Link the current authenticated account with email and password
   *
   * @param newEmail the new email to be linked with current authenticated account
   * @param password the password to be linked with current authenticated account
   * @return a Future of LinkAccountCredentialResponse that tells if the email/password can/can NOT
   * be linked/attached to an account
   */
  Future<LinkAccountCredentialResponse> linkAccountWithEmailAndPassword(String newEmail,
      String password);

  /**
   * Link the current authenticated account with email and password
   *
   * @param newEmail the new email to be linked with current authenticated account
   * @param password the password to be linked with current authenticated account
   * @param skipPasswordValidation whether the password validation should be skipped
   * @return a Future of LinkAccountCredentialResponse that tells if the email/password can/can NOT
   * be linked/attached to an account
   */
  Future<LinkAccountCredentialResponse> linkAccountWithEmailAndPassword(String newEmail,
      String password, boolean skipPasswordValidation);

  /**
   * Return a manager for authentication using Sbt
   */
  KiwiAuthenticationSbtManagement sbt();

  /**
   * Return a manager for authentication using TIM
   */
  KiwiAuthenticationTimManagement tim();

  /**
   * Return a manager for authentication using Uol
   */
  KiwiAuthenticationUolManagement uol();

  /**
   * Sign in from a given magic token.
   *
   * @param magicToken the magic token
   */
  Future<MagicTokenSignInResponse> signInWithMagicToken(String magicToken);

}
