/*
 * Checked exception with the four usual constructors, each passing its message and cause straight
 * to Exception, so callers must catch or declare it.
 */
package com.drabeza.carrierbilling.exception;

public class CarrierBillingSdkNotInitializedException extends Exception {

    public CarrierBillingSdkNotInitializedException() {
        super();
    }

    public CarrierBillingSdkNotInitializedException(String message) {
        super(message);
    }

    public CarrierBillingSdkNotInitializedException(String message, Throwable cause) {
        super(message, cause);
    }

    public CarrierBillingSdkNotInitializedException(Throwable cause) {
        super(cause);
    }
}
