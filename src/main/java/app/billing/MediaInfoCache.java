/*
 * Caches two MediaInfo values, one for the install and one for the current session, in front of
 * MediaInfoStorage. Building the single instance starts a background read of each on TaskExecutor.
 * Each getter blocks on its read the first time and keeps the result, and each setter writes
 * storage and memory together.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class MediaInfoCache {
    private final Context context;
    private final MediaInfoStorage mediaInfoStorage;
    private MediaInfo sessionMediaInfo;
    private Future<MediaInfo> sessionMediaInfoFuture;
    private MediaInfo installMediaInfo;
    private Future<MediaInfo> installMediaInfoFuture;
    private static MediaInfoCache instance;

    /**
     * Both reads start at once, so neither getter has to wait behind the other's storage read.
     */
    private MediaInfoCache(Context context) {
        this.context = context;
        this.mediaInfoStorage = new MediaInfoStorage(context);
        startInstallMediaInfoFetch();
        startSessionMediaInfoFetch();
    }

    public static synchronized MediaInfoCache getInstance(Context context) {
        if (instance == null) {
            instance = new MediaInfoCache(context);
        }
        return instance;
    }

    private void startInstallMediaInfoFetch() {
        this.installMediaInfoFuture = TaskExecutor.submit(
                new Callable<MediaInfo>() {
                    @Override
                    public MediaInfo call() throws Exception {
                        return fetchInstallMediaInfo();
                    }
                    public MediaInfo fetchInstallMediaInfo() throws Exception {
                        return mediaInfoStorage.getInstallMediaInfo();
                    }
                });
    }

    /**
     * Blocks only while the cached value is null. A failed read is logged and null is returned.
     * Because get on the same failed future throws again, this keeps returning null until a setter
     * clears the future.
     */
    public MediaInfo getInstallMediaInfo() {
        if (installMediaInfo == null) {
            try {
                if(installMediaInfoFuture == null) {
                    startInstallMediaInfoFetch();
                }
                installMediaInfo = installMediaInfoFuture.get();
            } catch (Exception ex) {
                KLog.e(this, "KIWI_SDK", "FAILED to get installMediaInfo from asynchronous execution.", ex);
            }
        }
        return installMediaInfo;
    }

    /**
     * Clearing the future means that if info is null, the next getter starts a fresh storage read
     * instead of reusing the earlier result.
     */
    public void setInstallMediaInfo(MediaInfo info) {
        mediaInfoStorage.saveInstallMediaInfo(info);
        installMediaInfo = info;
        installMediaInfoFuture = null;
    }

    private void startSessionMediaInfoFetch() {
        this.sessionMediaInfoFuture = TaskExecutor.submit(
                new Callable<MediaInfo>() {
                    @Override
                    public MediaInfo call() throws Exception {
                        return fetchSessionMediaInfo();
                    }
                    public MediaInfo fetchSessionMediaInfo() throws Exception {
                        return mediaInfoStorage.getSessionMediaInfo();
                    }
                });
    }

    /**
     * Same lazy wait as getInstallMediaInfo, applied to the session read.
     */
    public MediaInfo getSessionMediaInfo() {
        if (sessionMediaInfo == null) {
            try {
                if(sessionMediaInfoFuture == null) {
                    startSessionMediaInfoFetch();
                }
                sessionMediaInfo = sessionMediaInfoFuture.get();
            } catch (Exception ex) {
                KLog.e(this, "KIWI_SDK", "FAILED to get sessionMediaInfo from asynchronous execution.", ex);
            }
        }
        return sessionMediaInfo;
    }

    /**
     * Storage is written before the cached value, matching setInstallMediaInfo.
     */
    public void setSessionMediaInfo(MediaInfo info) {
        mediaInfoStorage.saveSessionMediaInfo(info);
        sessionMediaInfo = info;
        sessionMediaInfoFuture = null;
    }
}
