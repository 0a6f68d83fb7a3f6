/*
 * Lists the outcomes of linking a credential to an account, each paired with a numeric id from 0
 * to 4.
 */
package app.billing;

public enum LinkAccountCredentialOperationStatus {
    SUCCESS(0),
    ERROR_INVALID_TOKEN(1),
    ERROR_INVALID_CREDENTIAL(2),
    ERROR_CREDENTIAL_ALREADY_USED(3),
    ERROR_ACCOUNT_ALREADY_HAS_CREDENTIAL_FOR_PLATFORM(4)
    ;

    private Integer id;

    LinkAccountCredentialOperationStatus(Integer id) {
        this.id = id;
    }
}
