package text.layout;

import com.bumptech.glide.load.engine.g0_2;

public abstract class CacheStrategies {
    /**
     * The flag passed is true for NOT_SHARED and false for SHARED.
     */
    public static final g0_2 NOT_SHARED = new g0_2(true);
    public static final g0_2 SHARED = new g0_2(false);
}
