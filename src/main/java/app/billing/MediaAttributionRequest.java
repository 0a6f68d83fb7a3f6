/*
 * Request body sent to the media attribution endpoint: the media info, the user and app-install
 * ids, and a timestamp taken when the request is built. MediaAttributionTracker fills it through
 * the with-methods and hands it to a JSON body marshaller.
 */
package app.billing;

import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.util.concurrent.TimeUnit;

@KeepGettersSetters
public class MediaAttributionRequest {
    private MediaInfo mediaInfo;
    private String userId;
    private String appInstallId;
    /**
     * Whole seconds since the epoch at construction, computed as milliseconds divided by 1000 with
     * truncation. For example, 5,999 ms gives 5. No with-method sets this value.
     */
    private Long requesterLocalTime = System.currentTimeMillis() / TimeUnit.SECONDS.toMillis(1);

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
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

    public MediaAttributionRequest withMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
        return this;
    }

    public MediaAttributionRequest withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public MediaAttributionRequest withAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
        return this;
    }
}
