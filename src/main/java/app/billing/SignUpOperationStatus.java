/*
 * Outcomes of a sign-up attempt, each paired with a numeric id from 0 to 3.
 */
package app.billing;

public enum SignUpOperationStatus {
    SUCCESS(0),
    ERROR_INVALID_CREDENTIAL(1),
    ERROR_CREDENTIAL_ALREADY_EXISTS(2),
    ERROR_UNKNOWN(3)
    ;

    private Integer id;

    SignUpOperationStatus(Integer id) {
        this.id = id;
    }
}
