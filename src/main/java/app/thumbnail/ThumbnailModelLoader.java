package app.thumbnail;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;

import r2.g_2;

import w2.k_2;
import w2.n_2;
import w2.o_2;

import z2.c0_2;

/**
 * kind decides which models the loader accepts in a and which fetcher serves them in b.
 */
public final class ThumbnailModelLoader implements o_2 {

  /// Thumbnails of apk, pdf and audio files.
  private static final int KIND_FILE_THUMBNAIL = 0;
  /// Media store uris.
  private static final int KIND_MEDIA_STORE = 1;
  /// Image thumbnails of media store uris.
  private static final int KIND_IMAGE_THUMB = 2;
  /// Video thumbnails of media store uris.
  private static final int KIND_VIDEO_THUMB = 3;

  private final int kind;

  /**
  <p>
  The context that is handed to the fetchers.
  </p>
  */
  private final Context context;


  /**
  <p>
  Constructor.
  </p>
  @param context The android context; its application context is kept.
  @param type The kind of the loader.
  */
  public ThumbnailModelLoader(
    final Context context
    , final int type
  ) {
    kind=type;
    // Both branches keep the application context, so the loader never holds the caller's own
    // context.
    switch(type){
      case KIND_VIDEO_THUMB:{
        this.context=context.getApplicationContext();
        return;
      } /* end KIND_VIDEO_THUMB */
      default:{
        this.context=context.getApplicationContext();
        return;
      } /* end default */
    }
  }


  /**
  <p>
  Constructor that keeps the given context.
  </p>
  @param context The android context.
  @param type The kind of the loader.
  @param keepContext Selects this constructor.
  */
  public ThumbnailModelLoader(
    final Context context
    , final int type
    , final boolean keepContext
  ) {
    kind=type;
    // The given context is kept as it is; the boolean value itself is never read.
    this.context=context;
  }



  @Override
  public n_2 b(
      Object model
      , int width
      , int height
      , g_2 options
  ) {
    switch(kind){
      case KIND_FILE_THUMBNAIL:{
        // For kind 0 the model must be a File; ThumbnailFetcher handles it by extension.
        File mFile = (File)model;
        return new n_2(
          new j3.d_2(mFile)
          , new ThumbnailFetcher(context,mFile)
        );
      } /* end KIND_FILE_THUMBNAIL */
      case KIND_MEDIA_STORE:{
        Uri obj=(Uri) model;
        return new n_2(
          new j3.d_2(obj)
          , new k_2(context, 0, obj)
        );
      }
      case KIND_IMAGE_THUMB:{
        Uri obj=(Uri) model;
        // Only small sizes are served from thumbnails.
        if (width != Integer.MIN_VALUE && height != Integer.MIN_VALUE
            && width <= 512 && height <= 384) {
          ContentResolver contentResolver = context.getContentResolver();
          return new n_2(
            new j3.d_2(obj)
            , s2.c_2.c(context, obj, new s2.b_2(contentResolver, 0))
          );
        }
        return null;
      }
      default:{
        Uri obj=(Uri) model;
        // Only small sizes are served from thumbnails.
        if (width != Integer.MIN_VALUE && height != Integer.MIN_VALUE
            && width <= 512 && height <= 384) {
          // A video thumbnail is served only when the frame option is present and equals -1. If
          // the option is absent, the result is null.
          Long frame = (Long) options.c(c0_2.d);
          if (frame != null && frame.longValue() == -1L) {
            ContentResolver contentResolver = context.getContentResolver();
            return new n_2(
              new j3.d_2(obj)
              , s2.c_2.c(context, obj, new s2.b_2(contentResolver, 1))
            );
          }
        }
        return null;
      }
    }
  } /* end buildLoadData() */


  @Override
  public boolean a(final Object model) {
    switch(kind){
      case KIND_IMAGE_THUMB:{
        Uri obj=(Uri) model;
        //
        return (g9.c_2.m(obj))
          &&(!obj.getPathSegments().contains(
              "video"
            ))
        ;
      }
      case KIND_MEDIA_STORE:{
        return g9.c_2.m((Uri)model);
      }
      case KIND_FILE_THUMBNAIL:{
        File obj=(File) model;
        //
        if(!obj.isDirectory()){
          final String lowercase=obj.getAbsolutePath().toLowerCase();
          if(
            ((lowercase.endsWith(".apk"))
              || (lowercase.endsWith(".pdf"))
              //
              // Audio files.
              || (lowercase.endsWith(".ogg"))
              || (lowercase.endsWith(".m4a"))
              || (lowercase.endsWith(".mp3"))
              || (lowercase.endsWith(".opus"))
            )
          ){
            return true;
          } /* end if: there is a valid file */
        }
        return false;
      }
      default:{
        // This branch covers kind 3 and any other kind value, and casts the model to Uri.
        Uri obj=(Uri) model;
        //
        return (g9.c_2.m(obj))
          &&(
            obj.getPathSegments().contains(
              "video"
            )
          )
        ;
      }
    }
  } /* end handles() */




}
