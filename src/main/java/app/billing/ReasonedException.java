/*
 * Checked exception that carries a SyncBufferItem, read back through getReason, and no message.
 */
package app.billing;

public class ReasonedException extends Exception {

    private final SyncBufferItem reason;

    public ReasonedException(SyncBufferItem reason) {
        this.reason = reason;
    }

    public SyncBufferItem getReason() {
        return reason;
    }
}
