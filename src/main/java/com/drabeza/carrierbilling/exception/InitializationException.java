/*
 * Checked exception that can build its message with String.format and prints only that message.
 */
package com.drabeza.carrierbilling.exception;

public class InitializationException extends Exception {

    InitializationException() {}

    public InitializationException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Formats before delegating, so ("code %d", 5) yields the message "code 5".
     */
    public InitializationException(final String detailMessageFormat, Object... detailMessageArgs) {
        this(String.format(detailMessageFormat, detailMessageArgs));
    }

    public InitializationException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    InitializationException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Drops the class name that Exception.toString would add; with the no-argument constructor
     * this returns null.
     */
    @Override
    public String toString() {
        return getMessage();
    }
}
