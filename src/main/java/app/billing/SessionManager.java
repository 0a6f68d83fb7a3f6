/*
 * Tracks one app-level session across Activity starts and stops. sessionDepth counts nested
 * startSession calls, and sessionStarted guards the transitions. The first start increments the
 * persisted session ID, clears session media and records media from the launching intent. The
 * matching final stop clears session media again. Calls are expected in start/stop pairs, one for
 * each Activity.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class SessionManager {

    /**
     * Plain int nesting counter. startSession increments it and stopSession decrements it, never
     * below 0.
     */
    private int sessionDepth = 0;
    private final AtomicBoolean sessionStarted;
    private final SessionIdStore sessionIdStore;
    private MediaAttributionTracker mediaTracker;

    private final Context context;
    private static SessionManager instance;

    private SessionManager(Context context) {
        this.context = context;
        this.sessionStarted = new AtomicBoolean(false);
        this.sessionIdStore = new SessionIdStore(context);
        this.mediaTracker = MediaAttributionTracker.getInstance(context);
    }

    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) {
            // Stores the application context so the singleton never holds a short-lived Activity
            // context.
            instance = new SessionManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * For example, activities A and B: start(A) gives depth 1 and starts the session, start(B)
     * gives 2 and returns false, stop() gives 1 and returns false, and stop() gives 0 and ends the
     * session.
     */
    public boolean startSession(Activity activity) {
        boolean sessionStarted = false;
        sessionDepth++;

        // Both conditions must hold. The depth check limits the start to the outermost call, and
        // compareAndSet stops a second start while the flag is already set.
        if (sessionDepth == 1 && this.sessionStarted.compareAndSet(false, true)) {

            sessionIdStore.nextSessionId();
            // Media is cleared before the launching intent is examined, so only this session's
            // push media is tracked.
            mediaTracker.clearSessionMedia();
            trackMediaFromIntent(activity);
            sessionStarted = true;

            KLog.d(this, "KIWI_SDK", "SESSION STARTED! sequentialId=" + sessionIdStore.getSessionId());
        } else {
            KLog.d(this, "KIWI_SDK", "startSession - The session has already started!");
        }

        return sessionStarted;
    }

    private void trackMediaFromIntent(Activity activity) {
        final Intent activityIntent = activity.getIntent();
        // Media information from the push that launched the activity. Null means the intent
        // carried none.
        final MediaInfo mediaFromPush = MediaInfoParser.parseMediaInfo(activityIntent);

        if (mediaFromPush != null) {
            KLog.i(this, "KIWI_SDK", "Found media information from a push message. Tracking media: " + mediaFromPush);
            mediaTracker.trackMedia(mediaFromPush);
        }
    }

    public boolean stopSession() {
        boolean sessionStopped = false;
        // Clamping at 0 keeps an unmatched stopSession from driving the depth negative.
        sessionDepth = Math.max(0, sessionDepth - 1);

        // Only the stop that brings the depth to 0 while a session is running ends it. Any other
        // call just logs.
        if (sessionDepth <= 0 && this.sessionStarted.compareAndSet(true, false)) {
            sessionDepth = 0;
            mediaTracker.clearSessionMedia();
            sessionStopped = true;
            KLog.d(this, "KIWI_SDK", "SESSION STOPPED!");
        } else {
            KLog.d(this, "KIWI_SDK", "stopSession - The session has not started yet!");
        }

        return sessionStopped;
    }

    public int getSequentialSessionId() {
        // Reads the persisted counter. Its value stays the same after a session stops until the
        // next start increments it.
        return sessionIdStore.getSessionId();
    }
}
