/*
 * Outcomes of a password recovery request, each tied to a fixed numeric id from 0 to 2.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public enum RecoverPasswordStatus {

    REQUEST_ACCEPTED(0),
    ERROR_MISSING_EMAIL(1),
    CREDENTIAL_NOT_FOUND(2);

    private Integer id;

    RecoverPasswordStatus(Integer statusId) {
        this.id = statusId;
    }

    public Integer getId() {
        return id;
    }

}
