package app.billing;

/**
 * Checked exception whose reason string becomes the exception message.
 */
public class SyncException2 extends Exception {

    public SyncException2(String reason) {
        super(reason);
    }
}
