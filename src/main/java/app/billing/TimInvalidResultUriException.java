/*
 * Checked exception for a Tim result URI that lacks a status or cannot be parsed.
 */
package app.billing;

import android.support.annotation.NonNull;

public class TimInvalidResultUriException extends Exception {

    public TimInvalidResultUriException(@NonNull final String message) {

        super(message);

    }

}
