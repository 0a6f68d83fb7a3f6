/*
 * Outcomes of a password change, each tied to a fixed numeric id: 0 for success, 1 and 2 for the
 * two error cases.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public enum ChangePasswordStatusTO {

    SUCCESS(0),
    ERROR_MISSING_NEW_PASSWORD(1),
    ERROR_INVALID_TOKEN(2);

    private Integer id;

    ChangePasswordStatusTO(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
