/*
 * Outcomes of a sign-in, ids 0 to 6; SUCCESS_CREDENTIAL_NOT_VALIDATED is a success, distinct from
 * ERROR_CREDENTIAL_NOT_VALIDATED.
 */
package app.billing;

public enum SignInOperationStatus {
    SUCCESS(0),
    ERROR_INVALID_CREDENTIAL(1),
    ERROR_CREDENTIAL_NOT_VALIDATED(2),
    SUCCESS_CREDENTIAL_NOT_VALIDATED(3),
    ERROR_CREDENTIAL_EXPIRED(4),
    ERROR_BLOCKED_BY_LIMIT(5),
    ERROR_CREDENTIAL_DOES_NOT_EXIST(6);

    private Integer id;

    SignInOperationStatus(Integer id) {
        this.id = id;
    }
}
