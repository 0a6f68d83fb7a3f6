package app.billing;

import com.drabeza.kiwi.sdk.api.KiwiMediaManagement;
import com.drabeza.kiwi.sdk.api.model.media.TrackMediaStatus;
import com.drabeza.kiwi.sdk.media.model.MediaInfo;

import java.util.concurrent.Future;

public class NullMediaManagement extends NullImplementation implements KiwiMediaManagement {

    public NullMediaManagement() {
        super("KiwiMediaManagement");
    }

    @Override
    public Future<TrackMediaStatus> track(MediaInfo mediaInfo) {
        // Logged as trackMedia, not track.
        logFailure("trackMedia");
        return CompletedFutures.completed(TrackMediaStatus.class, null);
    }

    @Override
    public Future<MediaInfo> getSessionMediaInfo() {
        logFailure("getSessionMediaInfo");
        // The value is null, so a caller reading the session info must handle null.
        return CompletedFutures.completed(MediaInfo.class, null);
    }
}
