/*
 * Abstract BaseGmsClient subclass whose constructor passes null or zero for all six superclass
 * arguments.
 */
package app.base;

public abstract class AbstractClientBase extends com.google.android.gms.common.internal.BaseGmsClient {
    protected AbstractClientBase() {
        super(null, null, 0, null, null, null);
    }
}
