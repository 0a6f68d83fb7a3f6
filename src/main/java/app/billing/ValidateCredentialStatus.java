/*
 * Outcomes of credential validation, each tied to a fixed numeric id: 0 for success, then 1 to 4
 * for the error cases.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public enum ValidateCredentialStatus {

    SUCCESS(0),
    ERROR_MISSING_EMAIL(1),
    ERROR_CREDENTIAL_NOT_FOUND(2),
    ERROR_CREDENTIAL_ALREADY_VALIDATED(3),
    ERROR_UNKNOWN(4);

    private Integer id;

    ValidateCredentialStatus(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

}
