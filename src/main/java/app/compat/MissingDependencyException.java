/*
 * Unchecked exception that carries the missing Play services Feature; its message is "Missing "
 * plus that feature's string form.
 */
package app.compat;

import com.google.android.gms.common.Feature;

public final class MissingDependencyException extends UnsupportedOperationException {

    public final Feature missing;

    public MissingDependencyException(Feature missing) {
        this.missing = missing;
    }

    @Override
    public final String getMessage() {
        return "Missing " + missing;
    }
}
