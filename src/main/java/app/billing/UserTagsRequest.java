/*
 * Request body carrying a user id, an install id and a set of tags, with chaining with* setters
 * and plain accessors. The requester's local time is filled from TimeUtils.currentSeconds when the
 * object is created, and setRequesterLocalTime can replace it.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.io.Serializable;
import java.util.Set;

@KeepGettersSetters
public class UserTagsRequest implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java serialization from rejecting stored instances when the
     * class changes shape.
     */
    private static final long serialVersionUID = -8651504948550977949L;

    private String userId;
    private String appInstallId;
    /**
     * Kept by reference, so later changes to the caller's set show up in the request.
     */
    private Set<String> tags;
    private Long requesterLocalTime = TimeUtils.currentSeconds();

    public UserTagsRequest withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public UserTagsRequest withAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
        return this;
    }

    public UserTagsRequest withTags(Set<String> tags) {
        this.tags = tags;
        return this;
    }

    public Long getRequesterLocalTime() {
        return requesterLocalTime;
    }

    public void setRequesterLocalTime(Long requesterLocalTime) {
        this.requesterLocalTime = requesterLocalTime;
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

    public Set<String> getTags() {
        return tags;
    }

    public void setTags(Set<String> tags) {
        this.tags = tags;
    }

}
