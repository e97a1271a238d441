package app.thumbnail;

import android.content.res.Resources;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.n_2;

import r2.f_2;

import z2.l_2;

/**
<p>
This class is used for generating the options for the thumbnail creation.
</p>
<p>
It is an extension of the {@link com.bumptech.glide.request.e_2} class whose chained calls return an instance of this class.
</p>
*/
public final class ThumbnailRequestOptions extends com.bumptech.glide.request.e_2 {

  /**
   * Each override casts the superclass result to this class, so chained calls keep returning this
   * type; if the superclass ever returned another type, the cast would throw ClassCastException.
   */
  @Override
  public com.bumptech.glide.request.a_2 C() {
    return (ThumbnailRequestOptions) super.C();
  }


  /**
  <p>
  Copies the content of the given parameter object.
  </p>
  @param options Object to be copied.
  @return The resulting options.
  */
  public ThumbnailRequestOptions apply(final com.bumptech.glide.request.e_2 options) {
    // The copy goes through the superclass b, so the result is the same instance that b returns,
    // cast to this class.
    return (ThumbnailRequestOptions) super.b(options);
  }


  @Override
  public com.bumptech.glide.request.a_2 b(com.bumptech.glide.request.a_2 other) {
    return (ThumbnailRequestOptions) super.b(other);
  }

  @Override
  public com.bumptech.glide.request.a_2 d_3() {
    return (ThumbnailRequestOptions) super.d_3();
  }

  @Override
  public Object clone() {
    // clone does not call super.clone; it returns the same result as d_3.
    return (ThumbnailRequestOptions) super.d_3();
  }

  @Override
  public com.bumptech.glide.request.a_2 c() {
    return (ThumbnailRequestOptions) super.c();
  }

  @Override
  public com.bumptech.glide.request.a_2 m() {
    // Sets p directly and returns this same instance without calling the superclass.
    p = true;
    return this;
  }

  @Override
  public com.bumptech.glide.request.a_2 e(Class clazz) {
    return (ThumbnailRequestOptions) super.e(clazz);
  }

  @Override
  public com.bumptech.glide.request.a_2 g(n_2 strat) {
    return (ThumbnailRequestOptions) super.g(strat);
  }

  @Override
  public com.bumptech.glide.request.a_2 h(l_2 strategy) {
    // The strategy is stored as the option z2.l_2.g through w, so it passes through the w override
    // below instead of super.h.
    return (ThumbnailRequestOptions) w(z2.l_2.g, strategy);
  }

  @Override
  public com.bumptech.glide.request.a_2 r(int nr, int nr2) {
    return (ThumbnailRequestOptions) super.r(nr, nr2);
  }

  @Override
  public com.bumptech.glide.request.a_2 s(int nr) {
    return (ThumbnailRequestOptions) super.s(nr);
  }

  @Override
  public com.bumptech.glide.request.a_2 t(Priority priority) {
    return (ThumbnailRequestOptions) super.t(priority);
  }

  @Override
  public com.bumptech.glide.request.a_2 w(f_2 option, Object value) {
    return (ThumbnailRequestOptions) super.w(option, value);
  }

  @Override
  public com.bumptech.glide.request.a_2 x(r2.d_2 transformation) {
    return (ThumbnailRequestOptions) super.x(transformation);
  }

  @Override
  public com.bumptech.glide.request.a_2 n() {
    return (ThumbnailRequestOptions) super.n();
  }


  @Override
  public com.bumptech.glide.request.a_2 p() {
    return (ThumbnailRequestOptions) super.p();
  }


  @Override
  public com.bumptech.glide.request.a_2 z(Resources.Theme theme) {
    return (ThumbnailRequestOptions) super.z(theme);
  }

  @Override
  public com.bumptech.glide.request.a_2 o() {
    return (ThumbnailRequestOptions) super.o();
  }

  @Override
  public com.bumptech.glide.request.a_2 y() {
    return (ThumbnailRequestOptions) super.y();
  }


}
