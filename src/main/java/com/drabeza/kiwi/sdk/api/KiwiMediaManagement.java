package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.api.model.media.TrackMediaStatus;
import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.concurrent.Future;

/**
 * Media attribution: the campaign that brought the user in, kept for the session and reported to
 * the backend.
 */
@Keep
public interface KiwiMediaManagement {

  /**
   * Tracks a media attribution.
   *
   * @param mediaInfo the media information
   * @return the tracking status
   */
  Future<TrackMediaStatus> track(MediaInfo mediaInfo);

  /**
   * @return the media information of the current session, or null
   */
  Future<MediaInfo> getSessionMediaInfo();
}
