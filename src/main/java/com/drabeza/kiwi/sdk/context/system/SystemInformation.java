package com.drabeza.kiwi.sdk.context.system;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.UUID;

import app.billing.KiwiException;
import app.billing.SdkConfig;

/**
 * Manages application's OS context information.
 * Is responsible to checkConfiguration the current configuration of the app against kiwi's needings.
 * That is, it verifies that the given applicationKey is on a valid format according to {@link UUID}
 * and verifies that the required permissions to access the internet
 * were granted to the app.
 * <p/>
 * This class also handles if the user device has Internet connectivity.
 * When the relevant permissions are not available, it
 * will work with the worst case scenario, that is, it will assume that exists
 * connectivity to the internet.
 */
@Keep
public class SystemInformation {

    public static final String TAG = "KIWI_SDK";

    private final Context context;

    public SystemInformation(Context context) {
        this.context = context;
    }

    /**
     * Verifies that the application key is a valid UUID and that the required permissions are granted.
     *
     * @return True if the configuration is valid.
     */
    public boolean checkConfiguration() {
        //Checks the applicationKey to be on the proper uuid format
        boolean configurationIsValid = false;
        // A missing key reaches isValidUuid, which catches the failure and reports it as invalid.
        String kiwiKey = SdkConfig.getInstance(context).getApplicationKey();
        // The checks stop at the first failure, so only one problem is logged per call, in the
        // order key, INTERNET, WAKE_LOCK.
        if (!isValidUuid(kiwiKey)) {
            KLog.e(this, TAG, "ApplicationKey is not a valid UUID or is missing.");
            KLog.e(this, TAG, "You can fix this by adding the following line model to your AndroidManifest.xml file:" +
                            "\n<meta-data" +
                            "            android:name=\"com.drabeza.kiwi.sdk.applicationKey\"" +
                            "            android:value=\"YOUR_APPLICATION_KEY\" />"

            );
        } else if (!checkPermission(Manifest.permission.INTERNET)) {
            KLog.e(this, TAG, "You can fix this by adding the following line model your AndroidManifest.xml file:\n" +
                    "<uses-permission android:name=\"{0}\" />", Manifest.permission.INTERNET);
        } else if (!checkPermission(Manifest.permission.WAKE_LOCK)) {
            KLog.e(this, TAG, "You can fix this by addind the following line model to your AndroidManifest.xml file:\n" +
                    "<uses-permission android:name=\"{0}\" />", Manifest.permission.WAKE_LOCK);
        } else {
            // RECEIVE_BOOT_COMPLETED is optional: without it the configuration still counts as
            // valid and only a warning is logged.
            configurationIsValid = true;
            if (!checkPermission(Manifest.permission.RECEIVE_BOOT_COMPLETED)) {
                KLog.w(this, TAG, "Missing RECEIVE_BOOT_COMPLETED permission. SyncBuffer events will not be" +
                        " initiated if the user does not start the app again");
            }
        }

        return configurationIsValid;
    }

    /**
     * Checks if the given permission is granted
     * to the application context.
     *
     * @param permission The name of the permission that will be verified.
     * @return True/False if the permission was granted or not.
     */
    public boolean checkPermission(String permission) {
        boolean granted = false;

        // From API 23 (M) only the app's own grant is checked; older versions use
        // checkCallingOrSelfPermission, which also counts the calling process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                KLog.w(this, TAG, "Package does not self have permission {0}", permission);
            } else {
                granted = true;
            }
        } else {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                KLog.w(this, TAG, "Package does not have permission {0}", permission);
            } else {
                granted = true;
            }
        }

        return granted;
    }

    /**
     * Validates if an given {@link String} is a valid UUID.
     *
     * @param value The {@link String} to be validated.
     * @return and {@link java.lang.Boolean} value indicading
     * if the given {@link String} is a valid UUID.
     */
    private boolean isValidUuid(String value) {
        boolean validUuid = false;

        try {
            // UUID.fromString throws on null or badly formed input and never returns null, so the
            // catch block decides the false result.
            if (UUID.fromString(value) != null) {
                validUuid = true;
            }
        } catch (Exception e) {
            KLog.e(this, TAG, "Error validating kiwi application key. message={0}", e.getMessage(), e);
        }
        return validUuid;
    }

    /**
     * Check if there is Internet connectivity. If there is no internet connectivity it
     * will throw a {@link KiwiException}. If the app is not granted permission to access
     * Network state, or the check fails, it will assume that exists
     * Internet connectivity.
     *
     * @throws KiwiException
     */
    public void assertConnectivity() throws KiwiException {
        try {
            // Without ACCESS_NETWORK_STATE the method returns without throwing, so "no permission"
            // counts as "connected".
            if (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
                    != PackageManager.PERMISSION_GRANTED) {

                KLog.i(this, TAG, "Application can not access network state. KiwiSDK will assume that " +
                        "device is connected!");

                return;
            }

            ConnectivityManager connManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Only Wi-Fi and mobile are checked; a device reachable through any other network type
            // falls through and the method throws.
            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // If getNetworkInfo returns null for a missing radio, the NullPointerException is
            // caught below and the device counts as connected.
            if (mWifi.isConnected()) {
                KLog.d(this, TAG, "Device is connected on wi-fi network.");
                return;
            }

            NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mMobile.isConnected()) {
                KLog.d(this, TAG, "Device is connected on mobile network.");
                return;
            }

        } catch (Exception e) {

            // Every failure during the check is treated as connectivity, so this method only
            // throws when both networks are positively reported as disconnected.
            KLog.w(this, TAG, "Could not verify if device is connected. KiwiSDK will assume that device is connected.");
            return;
        }

        // Reached only when the permission is granted and neither Wi-Fi nor mobile reports a
        // connection.
        KLog.d(this, TAG, "Device is not connected on network.");
        throw new KiwiException();
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS; any other result code, or an exception from
     * the check, gives false.
     */
    public boolean isGooglePlayServicesAvailable() {
        boolean connectionResult = false;
        try {
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
            if (resultCode == ConnectionResult.SUCCESS) {
                KLog.d(this, TAG, "GooglePlayServices is available.");
                connectionResult = true;
            } else {
                KLog.e(this, TAG, "GooglePlayServices not available. connectionResult='{0}'", resultCode);
            }
        } catch (Exception e) {
            KLog.e(this, TAG, "Error checking if GooglePlayServices are available. message={0}", e.getMessage(), e);
        }

        return connectionResult;
    }


}
