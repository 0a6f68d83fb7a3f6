package com.drabeza.carrierbilling.util;

import android.util.Log;

/**
 * Logging helpers for the carrier billing SDK; every message goes to {@link Log} under the given
 * tag.
 */
public final class LogUtils {

    private static final String DEFAULT_TAG = "CarrierBillingSDK";

    private LogUtils() {
    }

    /**
     * Tag shared by the SDK classes that do not name their own.
     */
    public static String defaultTag() {
        return DEFAULT_TAG;
    }

    /**
     * Tag named after the given class.
     */
    public static String makeLogTag(Class<?> cls) {
        // The tag is the simple name only, so classes with the same name in different packages
        // share a tag.
        return cls.getSimpleName();
    }

    public static void LOGD(final String tag, String message) {
        Log.d(tag, message);
    }

    public static void LOGI(final String tag, String message) {
        Log.i(tag, message);
    }

    public static void LOGE(final String tag, String message) {
        Log.e(tag, message);
    }

    public static void LOGE(final String tag, String message, Throwable cause) {
        // Android appends the stack trace of cause to the message.
        Log.e(tag, message, cause);
    }
}
