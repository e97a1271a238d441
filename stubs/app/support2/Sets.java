package app.support2;

import app.collections.SetBuilder;

/** Stands in for the collections helper that finishes a set being built. */
public final class Sets {
    private Sets() {
    }

    public static SetBuilder build(SetBuilder builder) {
        builder.frozen = true;
        return builder;
    }
}
