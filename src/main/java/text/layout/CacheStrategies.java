/*
 * Holds two AnyStrong constants, one built with true and one with false.
 */
package text.layout;

public abstract class CacheStrategies {
    public static final AnyStrong NOT_SHARED = new AnyStrong(true);
    public static final AnyStrong SHARED = new AnyStrong(false);
}
