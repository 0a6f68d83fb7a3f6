/*
 * Checked exception told apart only by its type; each of its four constructors hands the given
 * message and cause unchanged to Exception.
 */
package com.drabeza.carrierbilling.exception;

public class ConfigurationFileNotUpdatedException extends Exception {

    public ConfigurationFileNotUpdatedException() {
        super();
    }

    public ConfigurationFileNotUpdatedException(String message) {
        super(message);
    }

    public ConfigurationFileNotUpdatedException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConfigurationFileNotUpdatedException(Throwable cause) {
        super(cause);
    }
}
