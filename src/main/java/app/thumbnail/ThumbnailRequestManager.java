package app.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
<p>
This class is used for generating custom request objects for the image creation and handling.
</p>
<p>
It creates {@link ThumbnailRequestBuilder} objects and wraps plain request options into {@link ThumbnailRequestOptions}.
</p>
@see ThumbnailRequestOptions
*/
public final class ThumbnailRequestManager extends RequestManager {


  /**
  <p>
  Constructor: Generates the manager with default components.
  </p>
  @param glide The glide generic object.
  @param lifecycle The lifecycle the manager is bound to.
  @param treeNode The node used for traversing the request manager hierarchy.
  @param context The current Android context.
  */
  public ThumbnailRequestManager(
      final Glide glide
      , final Lifecycle lifecycle
      , final RequestManagerTreeNode treeNode
      , final Context context
  ) {
    super(glide, lifecycle, treeNode, context);
  }



  @Override
  public RequestBuilder asDrawable() {
    // Drawable requests go through as, so the result is a ThumbnailRequestBuilder.
    return (ThumbnailRequestBuilder) as(Drawable.class);
  }

  /**
  <p>
  Sets the given options; options of another type are first copied into a new {@link ThumbnailRequestOptions}.
  </p>
  @param options The request options.
  */
  @Override
  protected synchronized
  void setRequestOptions(final RequestOptions options) {
    // Options that are already ThumbnailRequestOptions are stored unchanged. Any other options are
    // first copied into a new ThumbnailRequestOptions, so the stored options are always of this
    // class.
    if(options instanceof ThumbnailRequestOptions) {
      super.setRequestOptions(options);
      return;
    }
    super.setRequestOptions(
      new ThumbnailRequestOptions().apply(options)
    );
  }



  /**
  <p>
  Links the provided class with the thumbnail icon request builder.
  </p>
  @param clazz The class of the resource to load.
  @return A new {@link ThumbnailRequestBuilder}.
  */
  @Override
  public RequestBuilder as(Class clazz) {
    // A new builder is created on every call and bound to this manager. The casts in the methods
    // below depend on the superclass returning builders of this class.
    return new ThumbnailRequestBuilder(glide, this, clazz, context);
  }

  @Override
  public RequestBuilder asBitmap() {
    return (ThumbnailRequestBuilder) super.asBitmap();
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
    return (ThumbnailRequestBuilder) super.load(file);
  }

  @Override
  public RequestBuilder load(String path) {
    return (ThumbnailRequestBuilder) super.load(path);
  }


}
