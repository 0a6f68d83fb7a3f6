package com.drabeza.kiwi.sdk.util.log;

import android.util.Log;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.text.MessageFormat;
import java.util.Arrays;

@Keep
public class KLog {

    public static void v(Object caller, String tag, String msg, Object... params) {
        if (Log.isLoggable(tag, Log.VERBOSE))
            Log.v(tag, formatMessage(caller, msg, params));
    }

    public static void d(Object caller, String tag, String msg, Object... params) {
        if (Log.isLoggable(tag, Log.DEBUG))
            Log.d(tag, formatMessage(caller, msg, params));
    }

    public static void i(Object caller, String tag, String msg, Object... params) {
        if (Log.isLoggable(tag, Log.INFO))
            Log.i(tag, formatMessage(caller, msg, params));
    }

    public static void w(Object caller, String tag, String msg, Object... params) {
        if (Log.isLoggable(tag, Log.WARN))
            Log.w(tag, formatMessage(caller, msg, params));
    }

    public static void e(Object caller, String tag, String msg, Object... params) {
        Log.e(tag, formatMessage(caller, msg, params));
    }

    public static void wtf(Object caller, String tag, String msg, Object... params) {
        Log.wtf(tag, formatMessage(caller, msg, params));
    }

    private static String formatMessage(Object caller, String msg, Object... params) {
        String callerName;
        if (caller instanceof Class) {
            callerName = ((Class<?>) caller).getSimpleName();
        } else {
            callerName = caller.getClass().getSimpleName();
        }

        String formattedMessage = callerName + ": " + msg;
        String stackTrace = null;

        // Extract a trailing throwable as stack trace
        if (params.length > 0 && params[params.length - 1] instanceof Throwable) {
            Throwable t = (Throwable) params[params.length - 1];
            stackTrace = Log.getStackTraceString(t);
            params = Arrays.copyOf(params, params.length - 1);
        }

        // Format parameters
        if (params.length > 0) {
            try {
                formattedMessage = MessageFormat.format(formattedMessage, params);
            } catch (Exception e) {
                formattedMessage += ". Args=" + Arrays.toString(params);
            }
        }

        // Append stack trace
        if (stackTrace != null) {
            formattedMessage += "\n" + stackTrace;
        }

        return formattedMessage;
    }

}
