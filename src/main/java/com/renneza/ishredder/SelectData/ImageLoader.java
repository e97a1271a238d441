package com.renneza.ishredder.SelectData;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renneza.ishredder.R;

import java.io.File;

/**
 * Loads the thumbnail of a file into a row's icon, off the UI thread and cached. A file that is
 * no image shows the plain file icon.
 */
public class ImageLoader {
    private Context context;

    public ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void DisplayImage(File file, ImageView imageView) {
        Glide.with(imageView)
                .load(file)
                .placeholder(R.mipmap.ic_file)
                .error(R.mipmap.ic_file)
                .centerCrop()
                .into(imageView);
    }

    /**
     * Frees the thumbnails held in memory.
     */
    public void clearCache() {
        Glide.get(context).clearMemory();
    }
}
