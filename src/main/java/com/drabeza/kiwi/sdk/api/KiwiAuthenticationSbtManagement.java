package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtForgotPasswordResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtGetProfileResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignInResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignUpRequest;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignUpResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtUpdateProfileRequest;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtUpdateProfileResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtVerifyEmailResponse;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.util.concurrent.Future;

/**
 * Both the interface and its member names are kept for ProGuard, so renaming a method here changes
 * the public contract seen by apps.
 */
@Keep
@KeepClassMemberNames()
public interface KiwiAuthenticationSbtManagement {

  /**
   * Sign up a new user with SBT
   *
   * @param signUpRequest a {@link SbtSignUpRequest} instance containing the sign up data
   * @return a future with the response of the request
   */
  Future<SbtSignUpResponse> signUpOnSbt(SbtSignUpRequest signUpRequest);

  /**
   * Sign in using the SBT credentials (email + password)
   *
   * @param email user registered e-mail (logged in)
   * @param password user registered password (logged in)
   * @return a future that will resolve to the result
   */
  Future<SbtSignInResponse> signInOnSbt(String email, String password);

  /**
   * Retrieves the user profile and some information about the user logged in.
   *
   * @return a future with the response of the request
   */
  Future<SbtGetProfileResponse> getUserProfile();

  /**
   * Request a password reminder
   *
   * @param email that email to request the changing (password confirmation e-mail)
   * @return the Future with the response or error of the operation
   */
  Future<SbtForgotPasswordResponse> forgotPassword(String email);

  /**
   * Verifies the user email, ending the email validation process
   *
   * @param emailVerificationToken token generated during the user sign up. This token is used to
   * "identify" the user account.
   * @return the Future with the response or error of the operation
   */
  Future<SbtVerifyEmailResponse> verifyEmail(String emailVerificationToken);

  /**
   * Appends user account profile details
   *
   * @param updateProfileRequest the request containing the new account profile information.
   * @return a Future with the response or error of the operation.
   */
  Future<SbtUpdateProfileResponse> updateUserProfile(
      SbtUpdateProfileRequest updateProfileRequest);

  /**
   * Sign in with Facebook info
   *
   * @param facebookId user facebook id (loggedId)
   * @param facebookToken auth token for user's id
   * @param email email related to the facebookId
   * @return a future with the result of the request
   */
  Future<SbtSignInResponse> signInWithFacebook(String facebookId, String facebookToken, String email);

  /**
   * Creates a new account with Facebook information
   *
   * @param facebookId user facebook id (loggedId)
   * @param facebookToken auth token for user's id
   * @param email email related to the facebookId
   * @param firstName user first name
   * @param lastName user last name
   * @return a future with the result of the request
   */
  Future<SbtSignUpResponse> signUpWithFacebook(String facebookId, String facebookToken, String email, String firstName, String lastName);
}
