package app.thumbnail;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.model.MediaStoreFileLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

/**
 * kind decides which models the loader accepts in handles and which fetcher serves them in
 * buildLoadData.
 */
public final class ThumbnailModelLoader implements ModelLoader {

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
  public ModelLoader.LoadData buildLoadData(
      Object model
      , int width
      , int height
      , Options options
  ) {
    switch(kind){
      case KIND_FILE_THUMBNAIL:{
        // For kind 0 the model must be a File; ThumbnailFetcher handles it by extension.
        File mFile = (File)model;
        return new ModelLoader.LoadData(
          new ObjectKey(mFile)
          , new ThumbnailFetcher(context,mFile)
        );
      } /* end KIND_FILE_THUMBNAIL */
      case KIND_MEDIA_STORE:{
        Uri uri=(Uri) model;
        return new ModelLoader.LoadData(
          new ObjectKey(uri)
          , new MediaStoreFileLoader(context).buildLoadData(uri, width, height, options).fetcher
        );
      }
      case KIND_IMAGE_THUMB:{
        Uri uri=(Uri) model;
        // Only small sizes are served from thumbnails.
        if (width != Integer.MIN_VALUE && height != Integer.MIN_VALUE
            && width <= 512 && height <= 384) {
          ContentResolver contentResolver = context.getContentResolver();
          return new ModelLoader.LoadData(
            new ObjectKey(uri)
            , ThumbFetcher.buildImageFetcher(context, uri)
          );
        }
        return null;
      }
      default:{
        Uri uri=(Uri) model;
        // Only small sizes are served from thumbnails.
        if (width != Integer.MIN_VALUE && height != Integer.MIN_VALUE
            && width <= 512 && height <= 384) {
          // A video thumbnail is served only when the frame option is present and equals -1. If
          // the option is absent, the result is null.
          Long frame = (Long) options.get(VideoDecoder.TARGET_FRAME);
          if (frame != null && frame.longValue() == -1L) {
            ContentResolver contentResolver = context.getContentResolver();
            return new ModelLoader.LoadData(
              new ObjectKey(uri)
              , ThumbFetcher.buildVideoFetcher(context, uri)
            );
          }
        }
        return null;
      }
    }
  } /* end buildLoadData() */


  @Override
  public boolean handles(final Object model) {
    switch(kind){
      case KIND_IMAGE_THUMB:{
        Uri uri=(Uri) model;
        //
        return (MediaStoreUtil.isMediaStoreUri(uri))
          &&(!uri.getPathSegments().contains(
              "video"
            ))
        ;
      }
      case KIND_MEDIA_STORE:{
        return MediaStoreUtil.isMediaStoreUri((Uri)model);
      }
      case KIND_FILE_THUMBNAIL:{
        File file=(File) model;
        //
        if(!file.isDirectory()){
          final String lowercase=file.getAbsolutePath().toLowerCase();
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
        Uri uri=(Uri) model;
        //
        return (MediaStoreUtil.isMediaStoreUri(uri))
          &&(
            uri.getPathSegments().contains(
              "video"
            )
          )
        ;
      }
    }
  } /* end handles() */




}
