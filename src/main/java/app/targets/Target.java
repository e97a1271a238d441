package app.targets;

/** Receives a load's failure. */
public interface Target {
    void onException(Exception exception);
}
