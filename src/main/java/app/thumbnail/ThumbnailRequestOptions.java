package app.thumbnail;

import android.content.res.Resources;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
<p>
This class is used for generating the options for the thumbnail creation.
</p>
<p>
It is an extension of the {@link RequestOptions} class whose chained calls return an instance of this class.
</p>
*/
public final class ThumbnailRequestOptions extends RequestOptions {

  /**
   * Each override casts the superclass result to this class, so chained calls keep returning this
   * type; if the superclass ever returned another type, the cast would throw ClassCastException.
   */
  @Override
  public ThumbnailRequestOptions autoClone() {
    return (ThumbnailRequestOptions) super.autoClone();
  }


  /**
  <p>
  Copies the content of the given parameter object.
  </p>
  @param options Object to be copied.
  @return The resulting options.
  */
  public ThumbnailRequestOptions apply(final RequestOptions options) {
    // The copy goes through the superclass apply, so the result is the same instance that it
    // returns, cast to this class.
    return (ThumbnailRequestOptions) super.apply(options);
  }


  @Override
  public ThumbnailRequestOptions apply(BaseRequestOptions other) {
    return (ThumbnailRequestOptions) super.apply(other);
  }

  @Override
  public ThumbnailRequestOptions clone() {
    return (ThumbnailRequestOptions) super.clone();
  }

  @Override
  public ThumbnailRequestOptions centerCrop() {
    return (ThumbnailRequestOptions) super.centerCrop();
  }

  @Override
  public ThumbnailRequestOptions lock() {
    // Locks these options and returns this same instance.
    return (ThumbnailRequestOptions) super.lock();
  }

  @Override
  public ThumbnailRequestOptions decode(Class clazz) {
    return (ThumbnailRequestOptions) super.decode(clazz);
  }

  @Override
  public ThumbnailRequestOptions diskCacheStrategy(DiskCacheStrategy strat) {
    return (ThumbnailRequestOptions) super.diskCacheStrategy(strat);
  }

  @Override
  public ThumbnailRequestOptions downsample(DownsampleStrategy strategy) {
    // The strategy is stored as the option DownsampleStrategy.OPTION through set, so it passes
    // through the set override below instead of super.downsample.
    return (ThumbnailRequestOptions) set(DownsampleStrategy.OPTION, strategy);
  }

  @Override
  public ThumbnailRequestOptions override(int nr, int nr2) {
    return (ThumbnailRequestOptions) super.override(nr, nr2);
  }

  @Override
  public ThumbnailRequestOptions placeholder(int nr) {
    return (ThumbnailRequestOptions) super.placeholder(nr);
  }

  @Override
  public ThumbnailRequestOptions priority(Priority priority) {
    return (ThumbnailRequestOptions) super.priority(priority);
  }

  @Override
  public ThumbnailRequestOptions set(Option option, Object value) {
    return (ThumbnailRequestOptions) super.set(option, value);
  }

  @Override
  public ThumbnailRequestOptions transform(Transformation transformation) {
    return (ThumbnailRequestOptions) super.transform(transformation);
  }

  @Override
  public ThumbnailRequestOptions centerInside() {
    return (ThumbnailRequestOptions) super.centerInside();
  }


  @Override
  public ThumbnailRequestOptions fitCenter() {
    return (ThumbnailRequestOptions) super.fitCenter();
  }


  @Override
  public ThumbnailRequestOptions theme(Resources.Theme theme) {
    return (ThumbnailRequestOptions) super.theme(theme);
  }

  @Override
  public ThumbnailRequestOptions circleCrop() {
    return (ThumbnailRequestOptions) super.circleCrop();
  }

  @Override
  public ThumbnailRequestOptions dontAnimate() {
    return (ThumbnailRequestOptions) super.dontAnimate();
  }


}
