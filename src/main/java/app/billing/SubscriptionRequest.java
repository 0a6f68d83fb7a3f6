/*
 * Mutable request body naming a subscription, app install and user, stamped with the requester's
 * local time; the with-methods set a field and return the same object, so calls can be chained.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.util.Date;

@KeepGettersSetters
public class SubscriptionRequest {

    private Long subscriptionId;

    private String appInstallId;

    private String userId;

    /**
     * Set to the current time when the object is built, not when it is sent, unless it is replaced
     * through the setter.
     */
    private Date requesterLocalTime = new Date();

    public Long getSubscriptionId() {

        return subscriptionId;

    }

    public void setSubscriptionId(Long subscriptionId) {

        this.subscriptionId = subscriptionId;

    }

    public String getAppInstallId() {

        return appInstallId;

    }

    public void setAppInstallId(String appInstallId) {

        this.appInstallId = appInstallId;

    }

    public String getUserId() {

        return userId;

    }

    public void setUserId(String userId) {

        this.userId = userId;

    }

    public Date getRequesterLocalTime() {

        return requesterLocalTime;

    }

    public void setRequesterLocalTime(Date requesterLocalTime) {

        this.requesterLocalTime = requesterLocalTime;

    }

    /**
     * Changes this instance in place rather than copying it, so every reference to the request
     * sees the new value.
     */
    public SubscriptionRequest withUserId(String userId) {

        this.userId = userId;
        return this;

    }

    public SubscriptionRequest withAppInstallId(String appInstallId) {

        this.appInstallId = appInstallId;
        return this;

    }

    public SubscriptionRequest withSubscriptionId(Long subscriptionId) {

        this.subscriptionId = subscriptionId;
        return this;

    }

}
