/*
 * Lists the outcomes of a login attempt and converts other enums to them by constant name.
 */
package com.drabeza.carrierbilling.business.model;

public enum LoginResultStatus {
  SUCCESS,
  SUCCESS_CREDENTIAL_NOT_VALIDATED,
  UNKNOWN_ERROR,
  INVALID_PARAMETERS,
  SERVER_UNKNOWN_ERROR,
  SERVER_ERROR_INVALID_CREDENTIAL,
  SERVER_ERROR_CREDENTIAL_NOT_VALIDATED,
  SERVER_ERROR_CONNECTION_FAILURE,
  SERVER_ERROR_UNEXPECTED_RESPONSE,
  SERVER_ERROR_PARSING_RESPONSE,
  ERROR_TIMEOUT_WAITING_CREDENTIAL_CONFIRMATION,
  ERROR_HANDLING_CREDENTIAL_CONFIRMATION,
  ERROR_CREDENTIAL_EXPIRED,
  ERROR_BLOCKED_BY_LIMIT,
  ERROR_CREDENTIAL_DOES_NOT_EXIST;

  /**
   * Looks up the constant with the same name, so an enum value named SUCCESS maps to SUCCESS. A
   * name not listed here, or a null argument, throws inside the try and yields UNKNOWN_ERROR.
   */
  public static LoginResultStatus fromEnum(Enum<?> enumObject) {
    LoginResultStatus val;
    try {
      val = valueOf(enumObject.name());
    } catch (Exception e) {
      val = UNKNOWN_ERROR;
    }
    return val;
  }
}
