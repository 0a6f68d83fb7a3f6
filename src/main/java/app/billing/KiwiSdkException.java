/*
 * Checked exception for SDK errors that carries only a message.
 */
package app.billing;

public class KiwiSdkException extends Exception {

    public KiwiSdkException(String message) {
        super(message);
    }
}
