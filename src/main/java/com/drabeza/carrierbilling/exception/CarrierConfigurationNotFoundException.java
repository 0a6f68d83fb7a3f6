/*
 * Checked exception with no state or behaviour of its own; its four constructors just forward the
 * message and cause to Exception.
 */
package com.drabeza.carrierbilling.exception;

public class CarrierConfigurationNotFoundException extends Exception {

    public CarrierConfigurationNotFoundException() {
        super();
    }

    public CarrierConfigurationNotFoundException(String message) {
        super(message);
    }

    public CarrierConfigurationNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public CarrierConfigurationNotFoundException(Throwable cause) {
        super(cause);
    }
}
