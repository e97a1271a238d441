package app.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.appcompat.widget.AudioCover;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

import zip.ZipArchive;
import zip.ZipArchiveEntry;

/**
<p>
This class is used for generating individual images and bitmaps for the thumbnails.
</p>
<p>
Instead of using a file as a result of the request, this fetcher fetches individual image data from the provided file and delivers bitmaps that are used by the glide framework.
</p>
<p>
It also loads a file into a {@link ByteBuffer} or delivers the model itself, depending on its kind.
</p>
*/
public final class ThumbnailFetcher implements DataFetcher {

  /// Delivers a thumbnail bitmap of a file.
  private static final int KIND_THUMBNAIL = 0;
  /// Delivers the content of a file as a byte buffer.
  private static final int KIND_BYTE_BUFFER = 1;

  /**
   * kind selects the branch in getDataClass, getDataSource and loadData. 0 delivers a thumbnail bitmap, 1 a byte buffer, and any
   * other value delivers the model itself.
   */
  public final int kind;
  public final Object model;


  /**
  <p>
  Constructor.
  </p>
  @param context The android context.
  @param mdl The file whose thumbnail is fetched.
  */
  public ThumbnailFetcher(
    Context context
    , File mdl
  ) {
    // The context argument is not stored, and the model must be a File.
    kind=KIND_THUMBNAIL;
    model=mdl;
  } /* end of dedicated constructor */


  /**
  <p>
  Constructor.
  </p>
  @param type The kind of the fetcher.
  @param mdl The model that is delivered.
  */
  public ThumbnailFetcher(int type, Object mdl) {
    kind=type;
    model=mdl;
  }


  private void setUpLoader(){
  } /* end of setUpLoader() */

  private void tearDown(){
  } /* end of tearDown() */




  private void onSuccess(){
  } /* end of onSuccess() */

  private void onFailure(){
  } /* end of onFailure() */


  private void onStarted(){
  } /* end of onStarted() */

  private void onFinished(){
  } /* end of onFinished() */



  @Override
  public Class getDataClass() {
    switch (kind) {
      case KIND_THUMBNAIL: {
        return Bitmap.class;
      }
      case KIND_BYTE_BUFFER: {
        return ByteBuffer.class;
      }
      default: {
        // For other kinds the data class is the runtime class of the model, so a null model throws
        // NullPointerException here.
        return model.getClass();
      }
    }
  } /* end of getDataClass() */


  /**
   * Nothing is released here. Each branch of loadData hands its result to the callback before returning,
   * and the PDF branch closes its resources in its own try block.
   */
  @Override
  public void cleanup() {
  } /* end of cleanup() */


  @Override
  public void cancel() {
  } /* end of cancel() */


  @Override
  public DataSource getDataSource() {
    // Every kind reports DataSource.LOCAL.
    switch (kind) {
      case KIND_THUMBNAIL: {
        return DataSource.LOCAL;
      }
      default: {
        return DataSource.LOCAL;
      }
    }
  } /* end of getDataSource() */


  @Override
  public void loadData(
      final Priority priority
      , final DataFetcher.DataCallback callback
  ) {
    switch (kind) {
      case KIND_THUMBNAIL: {
        File mFile = (File)model;
        // Preventing more runs for optimization reasons
        final String lowercase = mFile.getAbsolutePath().toLowerCase();
        // bitmap stays null for unknown extensions and when a branch fails, and that null is still
        // passed to callback.onDataReady.
        Bitmap bitmap = null;
        //
        // APK archives.
        //
        if (lowercase.endsWith(".apk")) {
          try {
            Bitmap icon = null;
            try (ZipArchive objFileZip = new ZipArchive(mFile)) {
              List lstEntries = objFileZip.getEntries();
              // With a single entry nothing is removed. With 5 entries, only the first 4 are
              // scanned.
              if (lstEntries.size() > 1) {
                // Leave out the last entry of the archive.
                lstEntries.remove(
                    lstEntries.size() - 1
                );
              }
              //
              { // Pick the largest PNG entry of the archive.
                //
                ZipArchiveEntry zipFile = null;
                for (Object entry : lstEntries) {
                  ZipArchiveEntry item = (ZipArchiveEntry) entry;
                  if (item.getName().toLowerCase().endsWith(".png")) {
                    if (zipFile == null) {
                      // Take the first item that is found which has
                      // the required type.
                      zipFile = item;
                    } /* end if: initialize the first element of the iteration. */
                    // The comparison is strict, so among PNG entries of equal size the earliest
                    // one is kept.
                    if (item.getData().length
                        > zipFile.getData().length
                    ) {
                      // Take the item if its data are bigger.
                      zipFile = item;
                    } /* end if: trace the biggest item of the iteration. */
                  }
                }
                // The zipFile variable contains the biggest icon among all iterated images.
                if(zipFile != null) {
                  final byte[] byteBuffer = zipFile.getData();
                  // decodeByteArray returns null for data it cannot decode, so icon can remain
                  // null.
                  icon = BitmapFactory.decodeByteArray(
                      byteBuffer
                      , 0
                      , byteBuffer.length
                  );
                } /* end if: decode the extracted image */
              }
            }
            bitmap = icon;
          } /* end of apk-archive block */
          catch (final Throwable err) {
            // Any Throwable, including OutOfMemoryError, is printed here and leaves bitmap null
            // instead of failing the load.
            err.printStackTrace();
          } /* end of apk-archive exception handler */
        } /* end if: delivered file is an apk. */
        //
        // PDF files.
        //
        else if (lowercase.endsWith(".pdf")) {
          try {
            Bitmap pageBitmap;
            // The resources close in reverse order: the page first, then the renderer, then the
            // descriptor. openPage(0) throws for a PDF with no pages, and the catch below handles
            // it.
            try (
                ParcelFileDescriptor pfd = ParcelFileDescriptor.open(mFile,ParcelFileDescriptor.MODE_READ_ONLY);
                PdfRenderer pdfr=new PdfRenderer(pfd);
                // render the first page of the PDF
                PdfRenderer.Page page=pdfr.openPage(0)) {
              // create thumbnail from PDF PAGE
              pageBitmap = Bitmap.createBitmap(page.getWidth() / 2, page.getHeight() / 2, Bitmap.Config.ARGB_8888);
              Canvas canvas = new Canvas(pageBitmap);
              // set the canvas in a solid white color
              canvas.drawColor(Color.WHITE);
              canvas.drawBitmap(pageBitmap, 0, 0, null);
              // The page is rendered over the white fill, so transparent areas of the page come
              // out white.
              page.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            } /* end ParcelFileDescriptor, PdfRenderer and page block */
            // The bitmap is kept after the page and renderer have been closed.
            bitmap = pageBitmap;
          } /* end of pdf render and bitmap generator block */
          catch(final Throwable err) {
            err.printStackTrace();
          }
        } /* end else if: pdf handling */
        //
        // Audio files.
        //
        else if (
          (lowercase.endsWith(".ogg")
          ||lowercase.endsWith(".m4a")
          ||lowercase.endsWith(".mp3")
          ||lowercase.endsWith(".opus"))
          && Build.VERSION.SDK_INT
              >= Build.VERSION_CODES.Q
        ) {
          // The cover is read from the file's own path: the lower-cased copy only picks the branch.
          bitmap = AudioCover.read(mFile.getAbsolutePath());
        } /* end else if: process an audio file */
        //
        // Deliver a null result if there is a problem / it cannot be processed for a new file type.
        callback.onDataReady(bitmap);
        return;
      } /* end KIND_THUMBNAIL */
      case KIND_BYTE_BUFFER: {
        try {
          // The model must be a File. Only IOException is reported through callback.onLoadFailed; other
          // exceptions propagate out of f.
          callback.onDataReady(ByteBufferUtil.fromFile((File) model));
        } catch (IOException e) {
          // The message is written only when the tag is loggable at DEBUG level.
          if (Log.isLoggable("ByteBufferFileLoader", Log.DEBUG)) {
            Log.d("ByteBufferFileLoader", "Failed to obtain ByteBuffer for file", e);
          }
          callback.onLoadFailed(e);
        }
        return;
      } /* end KIND_BYTE_BUFFER */
      default: {
        // The model is delivered unchanged, matching the model class reported by getDataClass.
        callback.onDataReady(model);
        return;
      } /* end default */
    }
  } /* end loadData() */



}
