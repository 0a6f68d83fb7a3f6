package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiMediaManagement;
import com.drabeza.kiwi.sdk.api.model.media.TrackMediaStatus;
import com.drabeza.kiwi.sdk.media.model.MediaInfo;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Implements KiwiMediaManagement over MediaAttributionTracker, running its calls on TaskExecutor.
 */
public class MediaImpl implements KiwiMediaManagement {

    private final Context context;
    private final MediaAttributionTracker mediaTracker;

    public MediaImpl(Context context) {
        this.context = context;
        this.mediaTracker = MediaAttributionTracker.getInstance(context);
    }

    @Override
    public Future<TrackMediaStatus> track(final MediaInfo mediaInfo) {
        // mediaInfo is handed to the tracker when the task runs, not when track is called.
        return TaskExecutor.submit(new Callable<TrackMediaStatus>() {
            @Override
            public TrackMediaStatus call() throws Exception {
                return mediaTracker.trackMedia(mediaInfo);
            }
        });
    }

    @Override
    public Future<MediaInfo> getSessionMediaInfo() {
        // Even this read is queued on TaskExecutor, so callers must wait on the Future for the
        // value.
        return TaskExecutor.submit(new Callable<MediaInfo>() {
            @Override
            public MediaInfo call() throws Exception {
                return mediaTracker.getSessionMediaInfo();
            }
        });
    }
}
