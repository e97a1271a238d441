package app.viewmodel;

/**
 * Stand-in for the lifecycle library's view-model initializer entry (newer than the lifecycle
 * version the project uses): the view-model class one initializer makes.
 */
public class InitializerEntry {
    public final Class modelClass;

    public InitializerEntry(Class modelClass) {
        this.modelClass = modelClass;
    }
}
