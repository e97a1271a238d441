package app.thumbnail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
<p>
This class is used for creating the request builder for the thumbnail icon images.
</p>
<p>
It is an extension of the {@link RequestBuilder} class which is created in the {@link ThumbnailRequestManager#as(Class)} method.
</p>
<p>
Every chained call returns an instance of this class.
</p>
@see ThumbnailRequestManager
*/
public final class ThumbnailRequestBuilder extends RequestBuilder {

  /**
  <p>
  Constructor: Initializes the state with the given parameters.
  </p>
  @param glide Generic object that is related to the glide framework.
  @param requestManager Request manager that creates this builder.
  @param resourceClass The class of the images to load.
  @param context The context.
  */
  public ThumbnailRequestBuilder(
    Glide glide
    , RequestManager requestManager
    , Class resourceClass
    , Context context
  ) {
    // The builder keeps the request manager that created it, so a builder always belongs to one
    // manager.
    super(glide, requestManager, resourceClass, context);
  }


  @Override
  public BaseRequestOptions autoClone() {
    // Each override casts the superclass result to this class, so chained calls keep returning
    // this type; a superclass result of another type would throw ClassCastException.
    return (ThumbnailRequestBuilder) super.autoClone();
  }

  @Override
  public RequestBuilder apply(final BaseRequestOptions options) {
    return (ThumbnailRequestBuilder) super.apply(options);
  }

  @Override
  public RequestBuilder clone() {
    return (ThumbnailRequestBuilder) super.clone();
  }


  @Override
  public RequestBuilder load(Bitmap bmp) {
    return (ThumbnailRequestBuilder) super.load(bmp);
  }

  @Override
  public RequestBuilder load(Uri uri) {
    return (ThumbnailRequestBuilder) super.load(uri);
  }

  @Override
  public RequestBuilder load(File file) {
    // File, String and other models all go through the same model-setting path of the superclass.
    return (ThumbnailRequestBuilder) super.load(file);
  }

  @Override
  public RequestBuilder load(String string) {
    return (ThumbnailRequestBuilder) super.load(string);
  }

  @Override
  public RequestBuilder load(Object source) {
    return (ThumbnailRequestBuilder) super.load(source);
  }


  @Override
  public RequestBuilder listener(final RequestListener listener) {
    // listener replaces the listeners, addListener adds one (the file rows pass a ThumbnailUpdater).
    return (ThumbnailRequestBuilder) super.listener(listener);
  }

  @Override
  public RequestBuilder addListener(RequestListener listener) {
    return (ThumbnailRequestBuilder) super.addListener(listener);
  }


  @Override
  public BaseRequestOptions centerCrop() {
    return (ThumbnailRequestBuilder) super.centerCrop();
  }

  @Override
  public BaseRequestOptions lock() {
    // Locks this builder and returns this same instance.
    return (ThumbnailRequestBuilder) super.lock();
  }

  @Override
  public BaseRequestOptions decode(Class clazz) {
    return (ThumbnailRequestBuilder) super.decode(clazz);
  }

  @Override
  public BaseRequestOptions diskCacheStrategy(DiskCacheStrategy strat) {
    return (ThumbnailRequestBuilder) super.diskCacheStrategy(strat);
  }

  @Override
  public BaseRequestOptions downsample(DownsampleStrategy strategy) {
    // The strategy is stored as the option DownsampleStrategy.OPTION through the set override, not
    // through super.downsample.
    return (ThumbnailRequestBuilder) set(DownsampleStrategy.OPTION, strategy);
  }

  @Override
  public BaseRequestOptions override(int nr, int nr2) {
    return (ThumbnailRequestBuilder) super.override(nr, nr2);
  }

  @Override
  public BaseRequestOptions placeholder(int nr) {
    return (ThumbnailRequestBuilder) super.placeholder(nr);
  }

  @Override
  public BaseRequestOptions priority(Priority priority) {
    return (ThumbnailRequestBuilder) super.priority(priority);
  }

  @Override
  public BaseRequestOptions set(Option option, Object value) {
    return (ThumbnailRequestBuilder) super.set(option, value);
  }

  @Override
  public BaseRequestOptions transform(Transformation transformation) {
    return (ThumbnailRequestBuilder) super.transform(transformation);
  }

  @Override
  public BaseRequestOptions centerInside() {
    return (ThumbnailRequestBuilder) super.centerInside();
  }


  @Override
  public BaseRequestOptions fitCenter() {
    return (ThumbnailRequestBuilder) super.fitCenter();
  }


  @Override
  public BaseRequestOptions theme(Resources.Theme theme) {
    return (ThumbnailRequestBuilder) super.theme(theme);
  }

  @Override
  public BaseRequestOptions circleCrop() {
    return (ThumbnailRequestBuilder) super.circleCrop();
  }

  @Override
  public BaseRequestOptions dontAnimate() {
    return (ThumbnailRequestBuilder) super.dontAnimate();
  }


}
