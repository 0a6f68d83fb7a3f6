package app.billing;

/**
 * The server's outcome of an account context update.
 */
public enum UpdateAccountContextOperationStatus {
    /**
     * Only two outcomes are modelled; a new one needs a constant here.
     */
    SUCCESS,
    ERROR_INVALID_TOKEN
}
