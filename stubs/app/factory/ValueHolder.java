package app.factory;

/** Stand-in for the injection library's instance factory: holds one given value. */
public final class ValueHolder {
    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }

    public Object get() {
        return value;
    }
}
