package app.parcel;

/** Stand-in for a plain key/value entry of a string table, looked up by key. */
public final class RegisterState {
    public final Object key;
    public final Object value;

    public RegisterState(Object key, Object value) {
        this.key = key;
        this.value = value;
    }
}
