package app.support2;

/**
 * Links a nested list to the row of its parent list that holds it (kind 15: the adapter of the
 * category groups and the group's row holder), or a screen part to the view it acts on (kind 12).
 */
public final class BackendFactoryProvider {

    public final Object adapter;
    public final Object holder;
    public final int kind;
    public final boolean flag;

    public BackendFactoryProvider(Object adapter, Object holder, int kind, boolean flag) {
        this.adapter = adapter;
        this.holder = holder;
        this.kind = kind;
        this.flag = flag;
    }
}
