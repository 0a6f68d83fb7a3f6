// Stand-in for the Crittercism crash-reporting SDK (com.crittercism.app); nothing is sent anywhere.
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app id it was started with, the breadcrumbs left and the handled exceptions logged, so
 * a run can read them back, and logs each.
 */
public class Crittercism {
    private static final String TAG = "Crittercism";

    private static String appId;
    private static final List<String> breadcrumbs = new ArrayList<>();
    private static final List<Throwable> handledExceptions = new ArrayList<>();

    /**
     * Installs no crash handler; the real SDK reports uncaught crashes.
     */
    public static synchronized void initialize(Context context, String appId) {
        Crittercism.appId = appId;
        Log.i(TAG, "initialize " + appId);
    }

    public static synchronized void leaveBreadcrumb(String breadcrumb) {
        breadcrumbs.add(breadcrumb);
        Log.i(TAG, "breadcrumb " + breadcrumb);
    }

    public static synchronized void logHandledException(Throwable exception) {
        handledExceptions.add(exception);
        Log.i(TAG, "handled exception " + exception);
    }

    /** The app id given to initialize, or null before it. */
    public static synchronized String getAppId() {
        return appId;
    }

    public static synchronized List<String> getBreadcrumbs() {
        return new ArrayList<>(breadcrumbs);
    }

    public static synchronized List<Throwable> getHandledExceptions() {
        return new ArrayList<>(handledExceptions);
    }
}
