/*
 * Checked exception for a UOL result URI missing required parameters.
 */
package app.billing;

public class UolInvalidResultUriException extends Exception {

    public UolInvalidResultUriException(final String message) {

        super(message);

    }

}
