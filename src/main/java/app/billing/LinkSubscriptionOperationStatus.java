/*
 * Lists the outcomes of linking a subscription to an account, each with a numeric id from 0 to 7
 * that getId returns; both SUCCESS and SUCCESS_SUBSCRIPTION_ALREADY_LINKED are success cases.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public enum LinkSubscriptionOperationStatus {
    SUCCESS(0),
    ERROR_INVALID_TOKEN(1),
    ERROR_SUBSCRIPTION_NOT_FOUND(2),
    ERROR_USER_NOT_AUTHORIZED_TO_SUBSCRIPTION(3),
    ERROR_SUBSCRIPTION_LINKED_TO_OTHER_ACCOUNT(4),
    SUCCESS_SUBSCRIPTION_ALREADY_LINKED(5),
    ERROR_LINK_BLOCKED_BY_LIMIT(6),
    ERROR_FAILED_TO_LINK(7);

    private Integer id;

    LinkSubscriptionOperationStatus(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
