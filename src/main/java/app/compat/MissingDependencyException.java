package app.compat;

import common.RequiredFeature;

public final class MissingDependencyException extends UnsupportedOperationException {

    public final RequiredFeature missing;

    public MissingDependencyException(RequiredFeature missing) {
        this.missing = missing;
    }

    /**
     * The message is rebuilt on each call from the feature's string form.
     */
    @Override
    public final String getMessage() {
        return "Missing " + missing;
    }
}
