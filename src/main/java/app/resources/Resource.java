package app.resources;

/** A loaded value. */
public interface Resource {
    Object get();
}
