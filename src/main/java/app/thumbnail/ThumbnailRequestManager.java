package app.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.m_2;
import com.bumptech.glide.manager.g_2;
import com.bumptech.glide.p_2;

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
public final class ThumbnailRequestManager extends p_2 {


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
      final com.bumptech.glide.b_2 glide
      , final g_2 lifecycle
      , final com.bumptech.glide.manager.m_2 treeNode
      , final Context context
  ) {
    super(glide, lifecycle, treeNode, context);
  }



  @Override
  public m_2 n() {
    // Drawable requests go through l, so the result is a ThumbnailRequestBuilder.
    return (ThumbnailRequestBuilder) l(Drawable.class);
  }

  /**
  <p>
  Sets the given options; options of another type are first copied into a new {@link ThumbnailRequestOptions}.
  </p>
  @param options The request options.
  */
  @Override
  public
  void w(final com.bumptech.glide.request.e_2 options) {
    // Options that are already ThumbnailRequestOptions are stored unchanged. Any other options are
    // first copied into a new ThumbnailRequestOptions, so the stored options are always of this
    // class.
    if(options instanceof ThumbnailRequestOptions) {
      super.w(options);
      return;
    }
    super.w(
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
  public m_2 l(Class clazz) {
    // A new builder is created on every call and bound to this manager. The casts in the methods
    // below depend on the superclass returning builders of this class.
    return new ThumbnailRequestBuilder(c, this, clazz, d);
  }

  @Override
  public m_2 m() {
    return (ThumbnailRequestBuilder) super.m();
  }

  @Override
  public m_2 q(Bitmap bmp) {
    return (ThumbnailRequestBuilder) super.q(bmp);
  }

  @Override
  public m_2 r(Uri uri) {
    return (ThumbnailRequestBuilder) super.r(uri);
  }

  @Override
  public m_2 s(File file) {
    return (ThumbnailRequestBuilder) super.s(file);
  }

  @Override
  public m_2 t(String path) {
    return (ThumbnailRequestBuilder) super.t(path);
  }


}
