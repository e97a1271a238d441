/*
 * Final subclass of StatusException; its message is code, colon, status message.
 */
package app.compat;

import com.google.android.gms.common.api.Status;

public final class StatusFailure extends StatusException {

    public StatusFailure(Status status) {
        super(status);
    }
}
