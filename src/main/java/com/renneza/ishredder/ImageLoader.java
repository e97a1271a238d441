package com.renneza.ishredder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.Locale;

/**
 * Shows the thumbnail of an image or video file in a row's icon, loaded off the UI thread and
 * cached. Until it is loaded, and for any other file, the placeholder icon is shown with the given
 * padding, tinted with the given colour when one is given; a loaded thumbnail fills the icon
 * without padding or tint.
 */
public class ImageLoader {
    private final Context context;

    public ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void DisplayImage(File file, ImageView imageView, int placeholder, int padding) {
        display(Uri.fromFile(file), file.getName(), imageView, placeholder, padding, 0);
    }

    public void DisplayImage(File file, ImageView imageView, int placeholder, int padding, int color) {
        display(Uri.fromFile(file), file.getName(), imageView, placeholder, padding, color);
    }

    public void DisplayImage(DocumentFile file, ImageView imageView, int placeholder, int padding) {
        display(file.getUri(), file.getName(), imageView, placeholder, padding, 0);
    }

    public void DisplayImage(DocumentFile file, ImageView imageView, int placeholder, int padding, int color) {
        display(file.getUri(), file.getName(), imageView, placeholder, padding, color);
    }

    private void display(Uri uri, String name, final ImageView imageView, int placeholder, int padding, int color) {
        Glide.with(imageView).clear(imageView);
        imageView.setImageResource(placeholder);
        imageView.setPadding(padding, padding, padding, padding);
        if (color != 0) {
            imageView.setColorFilter(ContextCompat.getColor(context, color));
        } else {
            imageView.clearColorFilter();
        }

        if (!hasThumbnail(name)) {
            return;
        }

        Glide.with(imageView)
                .load(uri)
                .placeholder(placeholder)
                .error(placeholder)
                .centerCrop()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imageView.setPadding(0, 0, 0, 0);
                        imageView.clearColorFilter();
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Only images and videos have a thumbnail; the type is read from the name's extension.
     */
    private static boolean hasThumbnail(String name) {
        if (name == null || !name.contains(".")) {
            return false;
        }
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mime != null && (mime.startsWith("image/") || mime.startsWith("video/"));
    }

    /**
     * Frees the thumbnails held in memory.
     */
    public void clearCache() {
        Glide.get(context).clearMemory();
    }
}
