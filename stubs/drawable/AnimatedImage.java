/*
 * Wraps a decoded AnimatedImageDrawable as a Glide resource, counted at eight bytes per pixel.
 */
package drawable;

import android.graphics.drawable.AnimatedImageDrawable;

import com.bumptech.glide.load.engine.Resource;

/**
 * Stand-in for Glide's animated-image resource: holds the AnimatedImageDrawable a decode made.
 */
public final class AnimatedImage implements Resource {
    public final int kind;
    public final AnimatedImageDrawable drawable;

    public AnimatedImage(int kind, AnimatedImageDrawable drawable) {
        this.kind = kind;
        this.drawable = drawable;
    }

    @Override
    public Class getResourceClass() {
        return android.graphics.drawable.Drawable.class;
    }

    @Override
    public Object get() {
        return drawable;
    }

    @Override
    public int getSize() {
        return drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4 * 2;
    }

    @Override
    public void recycle() {
        drawable.stop();
        drawable.clearAnimationCallbacks();
    }
}
