// Stand-in for Google Play services' ApiException (com.google.android.gms.common.api).
package com.google.android.gms.common.api;

/**
 * A failed call to a Play services API, with its status code; the message starts with the code.
 */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
