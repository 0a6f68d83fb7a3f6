/*
 * Serializable body for the subscription sync call. It has chained with-methods for the user id,
 * install id and subscription id, plus plain setters for every field. requesterLocalTime has no
 * default and no with-method, so it stays null unless setRequesterLocalTime is called;
 * SyncSubscriptionTask does not call it.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.io.Serializable;

@KeepGettersSetters
public class SyncSubscriptionRequest implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization of this class stable when its fields
     * change.
     */
    private static final long serialVersionUID = -2650499255279582684L;

    private String userId;
    private String appInstallId;
    private Long requesterLocalTime;
    private Long subscriptionId;

    public SyncSubscriptionRequest withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public SyncSubscriptionRequest withAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
        return this;
    }

    public SyncSubscriptionRequest withSubscriptionId(Long subscriptionId) {
        this.subscriptionId = subscriptionId;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppInstallId() {
        return appInstallId;
    }

    public void setAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
    }

    public Long getRequesterLocalTime() {
        return requesterLocalTime;
    }

    public void setRequesterLocalTime(Long requesterLocalTime) {
        this.requesterLocalTime = requesterLocalTime;
    }

    public Long getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(Long subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    /**
     * Quotes the two string fields and prints the rest raw, for example
     * SyncSubscriptionRequest{userId='u1', appInstallId='a1', requesterLocalTime=null,
     * subscriptionId=42}.
     */
    @Override
    public String toString() {
        return "SyncSubscriptionRequest{" +
                "userId='" + userId + '\'' +
                ", appInstallId='" + appInstallId + '\'' +
                ", requesterLocalTime=" + requesterLocalTime +
                ", subscriptionId=" + subscriptionId +
                '}';
    }
}
