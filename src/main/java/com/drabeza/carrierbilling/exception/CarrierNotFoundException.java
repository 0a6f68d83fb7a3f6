/*
 * Checked exception whose constructors only forward an optional message and cause to Exception, so
 * it differs by type alone.
 */
package com.drabeza.carrierbilling.exception;

public class CarrierNotFoundException extends Exception {

    public CarrierNotFoundException() {
        super();
    }

    public CarrierNotFoundException(String message) {
        super(message);
    }

    public CarrierNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public CarrierNotFoundException(Throwable cause) {
        super(cause);
    }
}
