package app.inject;

/** Stand-in for the injection provider interface: hands out an instance on each call. */
public interface InstanceProvider {
    Object get();
}
