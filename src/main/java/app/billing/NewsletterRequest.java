/*
 * Request body for a newsletter subscription: the email together with the user id, the app-install
 * id and a local timestamp. The with-methods fill it fluently, and the bean accessors expose each
 * field.
 */
package app.billing;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.io.Serializable;

@KeepGettersSetters
public class NewsletterRequest implements Serializable {

    /**
     * A fixed value, so Java serialization does not derive a new id from the class shape.
     */
    private static final long serialVersionUID = 668013540911012676L;

    private String userId;
    private String appInstallId;
    private String email;
    /**
     * Taken from TimeUtils.currentSeconds() when the request is built; only setRequesterLocalTime
     * changes it.
     */
    private Long requesterLocalTime = TimeUtils.currentSeconds();

    public NewsletterRequest withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public NewsletterRequest withAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
        return this;
    }

    public NewsletterRequest withEmail(String email) {
        this.email = email;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
