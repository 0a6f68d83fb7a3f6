/*
 * A checked exception that carries only a message, passed straight to Exception.
 */
package app.billing;

public class SyncBufferFailureException extends Exception {

    public SyncBufferFailureException(String message) {
        super(message);
    }
}
