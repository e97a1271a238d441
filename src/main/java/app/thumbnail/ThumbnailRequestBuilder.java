package app.thumbnail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;

import app.fileselector.ThumbnailUpdater;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.n_2;
import com.bumptech.glide.m_2;

import java.io.File;

import r2.f_2;

import z2.l_2;

/**
<p>
This class is used for creating the request builder for the thumbnail icon images.
</p>
<p>
It is an extension of the {@link m_2} class which is created in the {@link ThumbnailRequestManager#l(Class)} method.
</p>
<p>
Every chained call returns an instance of this class.
</p>
@see ThumbnailRequestManager
*/
public final class ThumbnailRequestBuilder extends com.bumptech.glide.m_2 {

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
    com.bumptech.glide.b_2 glide
    , com.bumptech.glide.p_2 requestManager
    , Class resourceClass
    , Context context
  ) {
    // The builder keeps the request manager that created it, so a builder always belongs to one
    // manager.
    super(glide, requestManager, resourceClass, context);
  }


  @Override
  public com.bumptech.glide.request.a_2 C() {
    // Each override casts the superclass result to this class, so chained calls keep returning
    // this type; a superclass result of another type would throw ClassCastException.
    return (ThumbnailRequestBuilder) super.C();
  }

  @Override
  public m_2 E_2(final com.bumptech.glide.request.a_2 options) {
    return (ThumbnailRequestBuilder) super.E_2(options);
  }

  @Override
  public m_2 G_2() {
    return (ThumbnailRequestBuilder) super.G_2();
  }


  @Override
  public m_2 K(Bitmap bmp) {
    return (ThumbnailRequestBuilder) super.K(bmp);
  }

  @Override
  public m_2 L(Uri uri) {
    return (ThumbnailRequestBuilder) super.L(uri);
  }

  @Override
  public m_2 M(File file) {
    // File, String and q2.d_2 models all go through P instead of their superclass versions, so the
    // three inputs share one model-setting path.
    return (ThumbnailRequestBuilder) P(file);
  }

  @Override
  public m_2 N(String string) {
    return (ThumbnailRequestBuilder) P(string);
  }

  @Override
  public m_2 O(q2.d_2 source) {
    return (ThumbnailRequestBuilder) P(source);
  }


  @Override
  public m_2 J(final ThumbnailUpdater listener) {
    // J and D take a ThumbnailUpdater as the listener type.
    return (ThumbnailRequestBuilder) super.J(listener);
  }

  @Override
  public m_2 D(ThumbnailUpdater listener) {
    return (ThumbnailRequestBuilder) super.D(listener);
  }


  @Override
  public com.bumptech.glide.request.a_2 b(com.bumptech.glide.request.a_2 other) {
    // Options are applied through the superclass E_2, not super.b, so b and E_2 follow the same
    // path on this builder.
    return (ThumbnailRequestBuilder) super.E_2(other);
  }

  @Override
  public com.bumptech.glide.request.a_2 d_3() {
    // d_3 and clone both return the superclass G_2 result, so both copy in the same way.
    return (ThumbnailRequestBuilder) super.G_2();
  }

  @Override
  public Object clone() {
    // clone does not call super.clone; it gives the same result as d_3.
    return (ThumbnailRequestBuilder) super.G_2();
  }

  @Override
  public com.bumptech.glide.request.a_2 c() {
    return (ThumbnailRequestBuilder) super.c();
  }

  @Override
  public com.bumptech.glide.request.a_2 m() {
    // Sets p directly and returns this same instance without calling the superclass.
    p = true;
    return this;
  }

  @Override
  public com.bumptech.glide.request.a_2 e(Class clazz) {
    return (ThumbnailRequestBuilder) super.e(clazz);
  }

  @Override
  public com.bumptech.glide.request.a_2 g(n_2 strat) {
    return (ThumbnailRequestBuilder) super.g(strat);
  }

  @Override
  public com.bumptech.glide.request.a_2 h(l_2 strategy) {
    // The strategy is stored as the option z2.l_2.g through the w override, not through super.h.
    return (ThumbnailRequestBuilder) w(z2.l_2.g, strategy);
  }

  @Override
  public com.bumptech.glide.request.a_2 r(int nr, int nr2) {
    return (ThumbnailRequestBuilder) super.r(nr, nr2);
  }

  @Override
  public com.bumptech.glide.request.a_2 s(int nr) {
    return (ThumbnailRequestBuilder) super.s(nr);
  }

  @Override
  public com.bumptech.glide.request.a_2 t(Priority priority) {
    return (ThumbnailRequestBuilder) super.t(priority);
  }

  @Override
  public com.bumptech.glide.request.a_2 w(f_2 option, Object value) {
    return (ThumbnailRequestBuilder) super.w(option, value);
  }

  @Override
  public com.bumptech.glide.request.a_2 x(r2.d_2 transformation) {
    return (ThumbnailRequestBuilder) super.x(transformation);
  }

  @Override
  public com.bumptech.glide.request.a_2 n() {
    return (ThumbnailRequestBuilder) super.n();
  }


  @Override
  public com.bumptech.glide.request.a_2 p() {
    return (ThumbnailRequestBuilder) super.p();
  }


  @Override
  public com.bumptech.glide.request.a_2 z(Resources.Theme theme) {
    return (ThumbnailRequestBuilder) super.z(theme);
  }

  @Override
  public com.bumptech.glide.request.a_2 o() {
    return (ThumbnailRequestBuilder) super.o();
  }

  @Override
  public com.bumptech.glide.request.a_2 y() {
    return (ThumbnailRequestBuilder) super.y();
  }


}
