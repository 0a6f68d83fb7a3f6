package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.api.model.auth.email.ChangePasswordResponse;
import com.drabeza.kiwi.sdk.api.model.auth.email.ForgotPasswordResponse;
import com.drabeza.kiwi.sdk.api.model.auth.email.ReSendConfirmationEmailResponse;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.concurrent.Future;

/**
 * Password and confirmation email operations of an email and password account.
 */
@Keep
public interface KiwiAuthenticationEmailPasswordManagement {

  /**
   * Asks the backend to send a password recovery email.
   *
   * @param email the account email
   * @return the operation result
   */
  Future<ForgotPasswordResponse> forgotPassword(String email);

  /**
   * Changes the password of the signed in account.
   *
   * @param newPassword the new password
   * @return the operation result
   */
  Future<ChangePasswordResponse> changePassword(String newPassword);

  /**
   * Asks the backend to send the confirmation email again.
   *
   * @param email the account email
   * @return the operation result
   */
  Future<ReSendConfirmationEmailResponse> reSendConfirmationEmail(String email);
}
