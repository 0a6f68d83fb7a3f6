/*
 * Runs a request task only while the device has connectivity and turns every failure into the
 * caller's default value.
 */
package com.drabeza.kiwi.sdk.util.http;

import android.content.Context;

import com.drabeza.kiwi.sdk.context.system.SystemInformation;
import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.concurrent.Callable;

import app.billing.KiwiException;

@Keep
public class HttpRequestExecutor {

    public static <T> T postRequest(String description, Context context, T defaultValue, Callable<T> task) {

        try {
            // Throws KiwiException when the device is offline, so task.call is skipped.
            new SystemInformation(context).assertConnectivity();
            KLog.d(HttpRequestExecutor.class, "KIWI_SDK", "Executing {0} http request", description);
            defaultValue = task.call();
        } catch (KiwiException e) {
            // Every KiwiException ends up here, including one thrown by the task itself, and is
            // logged as a lack of connectivity.
            KLog.d(HttpRequestExecutor.class, "KIWI_SDK", "Device is not connected to the internet. The request {0} will not be performed now.", description);
        } catch (Exception e) {
            KLog.e(HttpRequestExecutor.class, "KIWI_SDK", "Error trying execute the request {0}. message={1}", description, e.getMessage(), e);
        }

        // Holds the task's result only if call returned normally; that result may itself be null.
        return defaultValue;
    }

}
