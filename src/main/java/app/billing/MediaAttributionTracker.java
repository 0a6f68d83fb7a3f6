/*
 * Records campaign media for the current session, and also for the install on the first session,
 * then queues each record for upload and sends it to the server on request. trackMedia checks the
 * media, updates the media state, stores a MediaAttributionItem and registers a MEDIA_ATTRIBUTION
 * sync. reportMediaAttribution turns such an item into a JSON POST. One lazily created instance
 * holds all collaborators, each obtained from the context passed to the first getInstance call.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.media.TrackMediaStatus;
import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.util.http.BasicRequestHandler;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.UUID;

public class MediaAttributionTracker {
    // SERVICE
    private final AppInfoProvider appInstallIdProvider;
    private final DeviceIdentifiers userIdProvider;
    private final SdkConfig endpointProvider;

    // STORAGES
    private final SyncScheduler syncBuffer;
    private final MediaAttributionStorage attributionStorage;
    private final MediaInfoCache mediaAttributionState;
    private final SessionIdStore installTracker;

    /**
     * One marshaller is reused for every request body.
     */
    private final JsonBodyMarshaller<MediaAttributionRequest> bodyMarshaller = new JsonBodyMarshaller<>();

    /**
     * Holds the context from the first getInstance call; contexts passed later are ignored.
     */
    private Context context;

    // SINGLETON
    private static MediaAttributionTracker instance;

    /**
     * Private Constructor of class {@link MediaAttributionTracker}.
     *
     * @param context application context
     */
    private MediaAttributionTracker(Context context) {
        this.context = context;

        this.mediaAttributionState = MediaInfoCache.getInstance(context);
        this.installTracker = new SessionIdStore(context);
        this.appInstallIdProvider = AppInfoProvider.getInstance(context);
        this.attributionStorage = new MediaAttributionStorage(context);
        this.userIdProvider = DeviceIdentifiers.getInstance(context);
        this.syncBuffer = SyncScheduler.getInstance(context);
        this.endpointProvider = SdkConfig.getInstance(context);
    }

    /**
     * Gets instance of class {@link MediaAttributionTracker}.
     *
     * @param context applications context
     * @return Instance of class {@link MediaAttributionTracker}
     */
    public static synchronized MediaAttributionTracker getInstance(Context context) {
        // Synchronized so two threads cannot both see null and build two instances.
        if (instance == null) {
            instance = new MediaAttributionTracker(context);
        }
        return instance;
    }

    /**
     * Tracks media for this session and install (on first session).
     *
     * @param mediaInfo {@link MediaInfo} to attribute
     * @return {@link TrackMediaStatus}
     */
    public TrackMediaStatus trackMedia(MediaInfo mediaInfo) {
        KLog.i(this, "KIWI_SDK", "About to track media for " + mediaInfo);
        TrackMediaStatus result;

        // Null media, or media without a campaign id, is rejected before any state is touched.
        if (!isValidMedia(mediaInfo)) {
            result = TrackMediaStatus.INVALID_PARAMETERS;
        } else {
            try {
                // Read once and reused, so the install attribution and the item's flag always
                // agree.
                boolean isFirstSession = installTracker.isFirstSession();
                if (isFirstSession) {
                    // Only on the first session is the media also recorded as the install's media.
                    attributeToInstall(mediaInfo);
                }

                KLog.i(this, "KIWI_SDK", "About to attribute media to Session");
                // Session media is overwritten on every valid call, so the latest media wins.
                mediaAttributionState.setSessionMediaInfo(mediaInfo);

                // A random UUID gives each call a distinct id. Two calls with the same media
                // therefore produce two set entries rather than one.
                MediaAttributionItem attributionItem = new MediaAttributionItem()
                        .withId(UUID.randomUUID().toString())
                        .withPerformInstallAttribution(isFirstSession)
                        .withMediaInfo(mediaInfo);

                KLog.d(this, "KIWI_SDK", "Storing media attribution to report to server. Item: " + attributionItem);
                // Stored before the sync is registered, so the item is already saved when the sync
                // is requested.
                attributionStorage.addItem(attributionItem);

                syncBuffer.registerAsync(SyncBufferType.MEDIA_ATTRIBUTION, true);

                result = TrackMediaStatus.SUCCESS;
            } catch (Exception e) {
                KLog.e(this, "KIWI_SDK", "Unknown error while performing trackMedia.", e);
                result = TrackMediaStatus.UNKNOWN_ERROR;
            }
        }

        return result;
    }

    /**
     * Routine to report {@link MediaAttributionItem} to server.
     *
     * @param attributionItem the item to be reported
     * @return {@code true} if request was successful, {@code false} otherwise
     */
    public boolean reportMediaAttribution(MediaAttributionItem attributionItem) {
        KLog.i(this, "KIWI_SDK", "About to report media attribution to server. Item: " + attributionItem);
        boolean result;

        try {
            // The user id and app-install id are read at send time, not when the item was tracked.
            final MediaAttributionRequest request = new MediaAttributionRequest()
                    .withMediaInfo(attributionItem.getMediaInfo())
                    .withUserId(userIdProvider.getUserId())
                    .withAppInstallId(appInstallIdProvider.getAppInstallId());

            // The install flag travels as the query parameter perform_install_attribution with the
            // text "true" or "false". The body goes through the JSON marshaller with the
            // GZIP_IF_BETTER policy.
            Response response = RequestFactory.createRequest(context, "media-attribution",
                    new BasicUrlBuilder(endpointProvider.buildUrl(Endpoint.MEDIA_TRACK))
                            .addQueryParameter("perform_install_attribution", String.valueOf(attributionItem.isPerformInstallAttribution()))
                            .build())
                    .withBody(request, bodyMarshaller, CompressPolicy.GZIP_IF_BETTER)
                    .doPost(new BasicRequestHandler());

            // Only a successful response yields true. The item is not removed from storage here;
            // the result is what tells the caller whether the report went through.
            if (response.isSuccessful()) {
                KLog.i(this, "KIWI_SDK", "Successfully request to attribute media");
                result = true;
            } else {
                KLog.e(this, "KIWI_SDK", "Error while requesting to server for media attribution."
                        + "ErrorCode: " + response.code());
                result = false;
            }
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Unknown error while requesting to server for media attribution.", e);
            result = false;
        }

        return result;
    }

    /**
     * Gets {@link MediaInfo} currently attributed to this session.
     *
     * @return {@link MediaInfo} currently attributed to this session or {@code null} if none
     */
    public MediaInfo getSessionMediaInfo() {
        return mediaAttributionState.getSessionMediaInfo();
    }

    /**
     * Clears track media for this session.
     */
    public void clearSessionMedia() {
        KLog.i(this, "KIWI_SDK", "About to clear media track for session");
        // Clears only the session slot; the install media stays as it was set.
        mediaAttributionState.setSessionMediaInfo(null);
    }

    private void attributeToInstall(MediaInfo mediaInfo) {
        KLog.i(this, "KIWI_SDK", "About to attribute media to install");
        mediaAttributionState.setInstallMediaInfo(mediaInfo);
    }

    private boolean isValidMedia(MediaInfo mediaInfo) {
        return mediaInfo != null && mediaInfo.getCampaignId() != null;
    }
}
