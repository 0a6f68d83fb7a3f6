package app.billing;

/**
 * Subtype of SyncException2 that passes its reason string on as the message.
 */
public class SyncFailedException extends SyncException2 {

    public SyncFailedException(String reason) {
        super(reason);
    }
}
