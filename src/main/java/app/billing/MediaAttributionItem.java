/*
 * Describes one pending media attribution: an id, the media info, and whether install attribution
 * should also be reported. MediaAttributionTracker creates these items. MediaAttributionStorage
 * keeps them in a set, and the tracker turns each one into a server request.
 */
package app.billing;

import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public class MediaAttributionItem {
    private String id;
    private MediaInfo mediaInfo;
    private boolean performInstallAttribution;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public boolean isPerformInstallAttribution() {
        return performInstallAttribution;
    }

    public void setPerformInstallAttribution(boolean performInstallAttribution) {
        this.performInstallAttribution = performInstallAttribution;
    }

    public MediaAttributionItem withMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
        return this;
    }

    public MediaAttributionItem withId(String id) {
        this.id = id;
        return this;
    }

    public MediaAttributionItem withPerformInstallAttribution(boolean performInstallAttribution) {
        this.performInstallAttribution = performInstallAttribution;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MediaAttributionItem that = (MediaAttributionItem) o;

        // All three fields must match. Because storage keeps items in a HashSet, this decides
        // which stored entry removeItem drops. The getClass test means a subclass instance never
        // equals a base instance.
        return performInstallAttribution == that.performInstallAttribution && (id != null ? id.equals(that.id) : that.id == null) && (mediaInfo != null ? mediaInfo.equals(that.mediaInfo) : that.mediaInfo == null);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal items always hash alike. Example: id
        // null, mediaInfo null and flag true give 0, then 31*0+0=0, then 31*0+1=1.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (mediaInfo != null ? mediaInfo.hashCode() : 0);
        result = 31 * result + (performInstallAttribution ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MediaAttributionItem{" +
                "id='" + id + '\'' +
                ", mediaInfo=" + mediaInfo +
                ", performInstallAttribution=" + performInstallAttribution +
                '}';
    }
}
