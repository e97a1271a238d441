package app.compat;

import com.google.android.gms.common.api.Status;

/**
 * Builds the message from the status fields.
 */
public class StatusException extends Exception {
    public StatusException(Status status) {
        // A null message is shown as an empty string, so the message never ends in "null".
        super(status.getStatusCode() + ": " + (status.getStatusMessage() == null ? "" : status.getStatusMessage()));
    }
}
