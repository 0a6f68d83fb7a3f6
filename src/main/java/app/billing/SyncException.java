/*
 * Checked exception carrying only a message; SyncSubscriptionTask wraps its response-handling
 * failures in it.
 */
package app.billing;

public class SyncException extends Exception {
    public SyncException(String message) {
        super(message);
    }
}
