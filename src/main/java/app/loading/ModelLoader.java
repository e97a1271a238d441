package app.loading;

/** Makes loads for targets. */
public interface ModelLoader {
}
