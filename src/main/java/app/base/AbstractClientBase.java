package app.base;

/**
 * Supplies null or zero for every superclass constructor argument.
 */
public abstract class AbstractClientBase extends com.google.android.gms.common.internal.a_2 {
    protected AbstractClientBase() {
        super(null, null, 0, null, null, null);
    }
}
